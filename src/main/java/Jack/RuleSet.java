/*
 * A scanner state: a set of rules keyed by name and origin symbol, plus the symbol it accepts and
 * an optional inverse. stringId gives the textual identity that RLGrammar uses to merge equal
 * states.
 */
package Jack;

import java.util.Enumeration;
import java.util.Hashtable;

class RuleSet {
      Hashtable rules= new Hashtable(3);
      String accepts; 
      String inverse; 
      public int size() {
        return rules.size();
      }
      public void addRule(RLRule r) {
        // The terminal is not part of the key, so rules with the same name and origin collapse
        // into one entry. Lookup by terminal goes through RLGrammar's rule index instead.
        rules.put(r.name+"++"+r.derivedFrom,r);
      } 
      public Enumeration elements() {
        return rules.elements();
      }
      public void isInversing(String inverse) {
	    this.inverse=inverse;
      }
      /**
       * A null origin ends the program. A second, different symbol is reported as an ambiguity,
       * and the first symbol is kept.
       */
      public void isAccepting(String symbol) {
    	if(null==symbol) {
    		System.out.println("fatal internal: underived Terminating Node");
    		System.exit(-1);
    	}
    	if(null!=accepts && !accepts.equals(symbol)) {
    		System.out.println("Ambiguity in Grammar  oldsymbol:"+ accepts+ " new symbol:"+symbol+" id:"+stringId() );
    		return;
    	}
	    accepts=symbol;
      }
      public boolean contains(RLRule r) {
    	if( rules.get(r.name+"++"+r.derivedFrom)!=null) return true;
    	return false; 
      }
      public boolean equals(Object f) {
    	  RuleSet r= (RuleSet)f;
    	  if(r.accepts!=this.accepts) return false;
    	  Enumeration enumeration= r.rules.keys();
    	  while(enumeration.hasMoreElements()) {
    		  if(!rules.containsKey(enumeration.nextElement())) return false;
    	  }
    	  enumeration= rules.keys();
    	  while(enumeration.hasMoreElements()) {
    		  if(!r.rules.containsKey(enumeration.nextElement())) return false;
    	  }
    	  return true;
      }
      /**
       * Rule keys joined by commas, then the accepting symbol; one rule "a" of origin "a" that
       * accepts nothing gives "a++a,a:null;".
       */
      public String stringId() {
    	 Enumeration enumeration= rules.keys();
    	 StringBuffer sb= new StringBuffer(32);
    	 while(enumeration.hasMoreElements()) { sb.append(enumeration.nextElement().toString()); sb.append(",");};
    	 sb.append("a:"+accepts+";");
    	 return sb.toString();
      }
      public void print() {
        System.out.print(stringId());
      }
}
