/*
 * Keeps an index-addressable collection in one JUnsafeVector held in v and hands each operation to
 * it, so positions are the vector's element indices.
 */
package DalbeRen;

import java.util.Enumeration;

/**
 * JArray on an unsynchronized JUnsafeVector.
 */
public class JUnsafeArray extends JCollectionImp implements JOrderedCollection {

    JUnsafeVector v;

    public JUnsafeArray() {
        v = new JUnsafeVector();
    }

    public JUnsafeArray(int sz) {
        v = new JUnsafeVector(sz);
    }

    public void add(Object o) {
        v.addElement(o);
    }

    /**
     * Reversal is done by the static JArray.reverse on this object, not on v directly.
     */
    public void reverse() {
        JArray.reverse(this);
    }

    public void rem(Object o) {
        v.removeElement(o);
    }

    /**
     * Clears directly.
     */
    public void remAll() {
        v.removeAllElements();
    }

    public int size() {
        return v.size();
    }

    public Enumeration enumerate() {
        return v.elements();
    }

    public void setAt(int i, Object o) {
        // The arguments are swapped into the vector's element-first order; addAt does the same
        // with insertElementAt.
        v.setElementAt(o, i);
    }

    public void addAt(int i, Object o) {
        v.insertElementAt(o, i);
    }

    public void setSize(int s) {
        v.setSize(s);
    }

    public void remAt(int i) {
        v.removeElementAt(i);
    }

    public Object at(int i) {
        return v.elementAt(i);
    }
}
