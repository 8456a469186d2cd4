/*
 * One right-linear scanner rule: from symbol name, reading a terminal character, go on to
 * linkSymbol, or end the token when there is no link.
 */
package Jack;

class RLRule {
    String name;
    String derivedFrom;
    Character terminal;
    String linkSymbol;
    boolean isTop= true;
    String inverse;

    public RLRule(String name,char terminal,String linkSymbol,boolean isTop) {
      // Top-level rules are their own origin. Other rules start with none, and only the copies
      // made in RLGrammar.buildAcceptor carry one.
      this(name,new Character(terminal),linkSymbol,isTop,isTop? name:null);
    } 

    public RLRule(String name,Character terminal,String linkSymbol,boolean isTop,String derivedFrom) {
      this.name=name;
      this.terminal=terminal;
      this.linkSymbol=linkSymbol;
      this.isTop=isTop;
      this.derivedFrom=derivedFrom; // name of the Top-Symbol this rule is derived from
    } 
   
    void checkInverse() {
      // Must run before the rule is used, as RLGrammar.addRule does: "*X" sets inverse to X and
      // clears the link, making the rule terminal.
      if(linkSymbol!=null && linkSymbol.charAt(0)=='*') {
          this.inverse=linkSymbol.substring(1);
          linkSymbol=null;
      }
    }
    public boolean equals(Object ob) {
    	RLRule r=(RLRule)ob;
    	// All five fields must match; a null origin or link equals only null.
    	return    (name.equals(r.name) 
    	        && terminal.equals(r.terminal) 
    	        && isTop==r.isTop)
    	        & ((derivedFrom==null)?r.derivedFrom==null: derivedFrom.equals(r.derivedFrom))
    	        & ((linkSymbol==null)?r.linkSymbol==null: linkSymbol.equals(r.linkSymbol));
    }
}
