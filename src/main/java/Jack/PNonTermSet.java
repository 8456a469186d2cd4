package Jack;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Set of nonterminal ids (Integer). Equal by content, so it can key the symbol tree cache. The
 * enumeration stays valid while the set grows.
 */
class PNonTermSet {
  Hashtable ht = new Hashtable();

  public PNonTermSet() {
  }

  public void add(int id) {
    ht.put(Integer.valueOf(id), Boolean.TRUE);
  }
  public void add(Integer id) {
    if (id != null) ht.put(id, Boolean.TRUE);
  }
  public void add(PNonTermSet s) {
    if (s == null) return;
    for (Enumeration e = s.enum_(); e.hasMoreElements();) add((Integer) e.nextElement());
  }
  public Enumeration enum_() {
    return ht.keys();
  }
  public int size() {
    return ht.size();
  }
  public String toString(ISymbolTranslator t) {
    StringBuffer b = new StringBuffer("{ ");
    for (Enumeration e = enum_(); e.hasMoreElements();) b.append(t.symbolFor(((Integer) e.nextElement()).intValue())).append(" ");
    return b.append("}").toString();
  }
  public boolean equals(Object o) {
    return (o instanceof PNonTermSet) && ht.keySet().equals(((PNonTermSet) o).ht.keySet());
  }
  public int hashCode() {
    return ht.keySet().hashCode();
  }
}
