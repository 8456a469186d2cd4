/*
 * Collection backed by a JUnsafeTable in which each element is stored as both key and value.
 * Lookup, membership and removal go through the table by key, and enumeration returns the table's
 * keys, so the inherited JCollectionImp operations work on those keys.
 */
package DalbeRen;

import java.util.Enumeration;
import java.util.Vector;

public class JSet extends JCollectionImp {
    JUnsafeTable ht;

    public static JSet FromVector(Vector v) {
        JSet js = new JSet(v.size());
        for (int i = 0; i < v.size(); i++) {
            js.add(v.elementAt(i));
        }
        return js;
    }

    public JSet(int initial) {
        ht = new JUnsafeTable(initial);
    }

    public JSet() {
        ht = new JUnsafeTable(15);
    }

    public void add(Object o) {
        ht.put(o, o);
    }

    public void rem(Object o) {
        ht.remove(o);
    }

    /**
     * Returns the element stored under o's key, or null. contains uses the same lookup, so a null
     * result means absent.
     */
    public Object find(Object o) {
        return ht.get(o);
    }

    public boolean containsKeyByIdentity(Object key) {
        return ht.containsKeyByIdentity(key);
    }

    public void clear() {
        ht.clear();
    }

    public boolean contains(Object o) {
        if (ht.get(o) == null) return false;
        return true;
    }

    public Enumeration enumerate() {
        return ht.keys();
    }

    public int size() {
        return ht.size();
    }
}
