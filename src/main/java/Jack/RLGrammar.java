/*
 * Collects right-linear scanner rules (symbol, terminal character, next symbol) and turns them
 * into a deterministic acceptor by subset construction. addOredRules expands each start-symbol
 * definition into single-character RLRules, chaining multi-character terminals through generated
 * symbols. buildAcceptor uses the top-level rules as its start state, explores each state's
 * successor on every terminal, and identifies states by RuleSet.stringId. It then links the
 * AcceptorNodes by index and marks the ignored and pushback symbols.
 */
package Jack;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class RLGrammar {
    Vector rules= new Vector();
    Hashtable ruleIndex=new Hashtable();
    Vector nodes= new Vector();
    Hashtable nodeIndex= new Hashtable();
    Hashtable ignoredNodes= new Hashtable();
    Hashtable pushbackNodes= new Hashtable();
    
    /**
     * rules[0] is the symbol, optionally prefixed by '%' (not a start rule) or '#' (ignored), then
     * by one '<' per pushback step. The rest are terminal/next-symbol pairs, so the array length
     * must be odd. Example: "#<<ws" registers "ws" as ignored with pushback 2.
     */
    public void addOredRules(String[] rules) {
         String sym= rules[0];
         boolean isTop= true; 
         if(sym.charAt(0)=='%') {sym=sym.substring(1); isTop=false;} else
         if(sym.charAt(0)=='#') {sym=sym.substring(1); ignoredNodes.put(sym.replaceAll("^<+",""),Boolean.TRUE);}
         int n= 0; while(sym.charAt(0)=='<') {sym=sym.substring(1); n++;}
         if(n>0) setPushback(sym,n);
         for(int i=1;i<rules.length;i+=2) {
              String s= rules[i];
              // A "|." prefix makes each following character a separate alternative leading to the
              // same next symbol, instead of a sequence.
              if(s.length()>1 && s.substring(0,2).equals("|.")) addOrRule(sym,s.substring(2),rules[i+1],isTop); 
              else addRule(sym,s,rules[i+1],isTop);
         }
    }
    public void addOrRule(String sym,String term,String nextSym,boolean isTop) {
        for(int i=0;i<term.length();i++) addRule(sym,term.charAt(i),nextSym,isTop);
    }
    /**
     * Shared counter for generated intermediate symbol names, so names stay distinct across calls.
     */
    char idChar=1;
    /**
     * Splits a terminal string into one rule per character; only the first rule keeps isTop. The
     * names come from int arithmetic: idChar+1+'_' is a number, so with idChar at 1 both the first
     * link and the next rule's name are "97" followed by the symbol. The chain then continues with
     * 98, 99 and so on. An empty terminal string throws.
     */
    public void addRule(String symbol,String terminals,String nextRule,boolean isTop) {
            if(terminals.length()==1) {
              addRule(new RLRule(symbol,terminals.charAt(0),nextRule,isTop));
              return;
            }
            addRule(new RLRule(symbol,terminals.charAt(0),idChar+1+'_'+symbol,isTop));
            idChar++;
            int i;
            for(i=1;i<terminals.length()-1;i++) {
              addRule(new RLRule(idChar+'_'+symbol,terminals.charAt(i),idChar+1+'_'+symbol,false));
              idChar++;
            }
            addRule(new RLRule(idChar+'_'+symbol,terminals.charAt(i),nextRule,false));
    }
    public void addRule(String symbol,char terminal,String nextRule,boolean isTop) {
            addRule(new RLRule(symbol,terminal,nextRule,isTop));
    }
    /**
     * Despite the parameter name, the second argument is used as the terminal string. The chain
     * ends with no link, so reading its last character accepts.
     */
    public void addRule(String symbol,String nextRule) {
        addRule(symbol,nextRule,null,true);
    }

    void addRule(RLRule rule) {
      // Turns a "*X" link into an inverse marker before the rule is stored.
      rule.checkInverse();
      rules.addElement(rule);
    }
    void ignore(String sym) {
    	ignoredNodes.put(sym,new Boolean(true));
    }
    void setPushback(String sym,int cnt) {
        pushbackNodes.put(sym,new Integer(cnt));
    }
    /**
     * Distinct terminal characters in Hashtable order. buildAcceptor computes this once, so each
     * terminal's index t stays fixed throughout.
     */
    Character[] getAllTerminals() {
       Hashtable h= new Hashtable();
       for(int i=0;i<rules.size();i++) {
         RLRule r= (RLRule)rules.elementAt(i);
         h.put(r.terminal,r.terminal);
       }
       Character[] Result= new Character[h.size()];
       Enumeration enumeration= h.keys();
       int i=0;
       while(enumeration.hasMoreElements()) {
         Result[i++]= (Character)enumeration.nextElement();
       }
      return Result;
    }
    RuleSet buildStartSymbols() {
    	RuleSet Result= new RuleSet();
    	for(int i=0;i<rules.size();i++) {
            if(((RLRule)rules.elementAt(i)).isTop)
              Result.addRule((RLRule)rules.elementAt(i));
        }
      return Result;
    }
    void buildRuleIndex() {
      for(int i=0;i<rules.size();i++) {
        RLRule r= (RLRule)rules.elementAt(i);
        // The key joins rule name and terminal in the same form buildAcceptor looks up, so
        // alternatives with the same name and terminal share one list.
        String k=r.name+ "+"+ r.terminal;
        if ( ruleIndex.get(k)==null) {
           ruleIndex.put(k,new Vector(3));
        }
        ((Vector)ruleIndex.get(k)).addElement(r);
      }

    }
    public Acceptor buildAcceptor() {
        Hashtable tab= new Hashtable();
        Character[] allTerminals= this.getAllTerminals();
        addRuleSetIfNotContained(this.buildStartSymbols());
        Point actPoint= new Point(0,0);
        this.buildRuleIndex();
        // nodes grows inside this loop, so it works as a queue until no new state appears.
        for(int i=0;i<nodes.size();i++) {
           Enumeration enumeration= ((RuleSet)nodes.elementAt(i)).elements();
           while(enumeration.hasMoreElements()) {
            RLRule r= (RLRule)enumeration.nextElement();
            for(int t=0;t<allTerminals.length;t++) {
                actPoint.x=t;
                actPoint.y=i;
                // actPoint is mutable and used only for lookups; a new Point is stored as the key,
                // since Point hashes by x and y.
                RuleSet newSet= (RuleSet)tab.get(actPoint);
                if(newSet==null) {
                    newSet= new RuleSet();
                    tab.put(new Point(t,i),newSet);
                }
                /* matching rules */
                Vector matches= (Vector)ruleIndex.get(r.name+ "+"+ allTerminals[t]);
                if(matches!=null) {
                   for(int mi=0;mi<matches.size();mi++) {
                           RLRule m= (RLRule)matches.elementAt(mi);
                           // A matching rule with no link ends a token, so the successor accepts
                           // the top symbol this path started from. Otherwise the successor gets
                           // the link symbol, with the same origin and no terminal.
                           if(m.linkSymbol==null) {
                                newSet.isAccepting(r.derivedFrom);
                                newSet.isInversing(m.inverse);
                           } else {
                              newSet.addRule(new RLRule(m.linkSymbol,null,null,false,r.derivedFrom));
                           }
                  }
                }
              }
         }
       for(int t=0;t<allTerminals.length;t++) {
         actPoint.x=t;
         actPoint.y=i;
         RuleSet newSet= (RuleSet)tab.get(actPoint);
         if(newSet!=null) addRuleSetIfNotContained(newSet);
       }
       }
       // Numbers every state: nodeTab maps stringId to index, and idTab maps index to node.
       Hashtable nodeTab = new Hashtable(nodes.size()*2);
       Hashtable idTab= new Hashtable(nodes.size()*2);
       for(int i=0;i< nodes.size() ;i++) {
         Integer ii=new Integer(i);
         RuleSet rs= (RuleSet)nodes.elementAt(i);
         nodeTab.put(rs.stringId(),ii);
         idTab.put(ii,JackFactory.CreateAcceptorNode(ii.intValue(),rs.accepts,rs.inverse));
       }
       int transitions=0;
       for(int i=0;i< nodes.size() ;i++) {
         Integer ii=new Integer(i);
         for(int t=0;t<allTerminals.length;t++) {
           actPoint.x=t;
           actPoint.y=i;
           RuleSet newRuleSet= (RuleSet)tab.get(actPoint);
           // Empty successors that accept nothing get no transition.
           if(newRuleSet!=null && (newRuleSet.size()!=0 || newRuleSet.accepts!=null)) {
                Integer re= (Integer)nodeTab.get( newRuleSet.stringId() );
                ((AcceptorNode)idTab.get(ii)).addSymbolicTransition(allTerminals[t].charValue(),re);
                transitions++;
           } 
         }
       }
       for(int i=0;i< nodes.size() ;i++) {
         AcceptorNode an= (AcceptorNode)idTab.get(new Integer(i));
         // Replaces indices with node references, then flags nodes whose symbolName addOredRules
         // marked as ignored or pushback.
         an.resolveSymbolicTransitionIn(idTab);
         if(an.symbolName!=null && ignoredNodes.containsKey(an.symbolName)) an.ignored=true;
         if(an.symbolName!=null && pushbackNodes.containsKey(an.symbolName)) an.pushback=(Integer)pushbackNodes.get(an.symbolName);
       }
      System.out.println("** Acceptor created, "+idTab.size()+ " nodes, "+ allTerminals.length+" terminals and "+transitions+ " transitions **");
    return new Acceptor(idTab);
   }
   void addRuleSetIfNotContained(RuleSet rs) {
      if(nodeIndex.get(rs.stringId())!=null) return;
      nodeIndex.put(rs.stringId(),rs);
      nodes.addElement(rs);
   }
}
