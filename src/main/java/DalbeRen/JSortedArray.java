/*
 * Keeps a JOrderedCollection in ascending order under an ISortFunc by inserting each element at
 * the position a binary search finds. Two elements count as equal under the order when each is
 * greater-or-equal to the other. find, rem and the ByEqualness methods use that test to locate
 * such elements before any equals() check. Most methods synchronize on this object; enumerate,
 * getBase and setBase do not.
 */
package DalbeRen;

import java.util.Enumeration;

public class JSortedArray extends JCollectionImp {
    JOrderedCollection base;
    public ISortFunc ge;

    public JSortedArray(int size) {
        this(new JArray(size), JArray.StringSortFunc());
    }

    public JSortedArray(JOrderedCollection base, ISortFunc ge) {
        this.base = base;
        this.ge = ge;
    }

    synchronized public void add(Object obj) {
        int pos = indexOf(obj);
        base.addAt(pos, obj);
    }

    synchronized public Object at(int pos) {
        return base.at(pos);
    }


    synchronized public int indexOf(Object obj) {
        return indexOf(obj, 0, size());
    }

    /**
     * Returns the insertion position by recursive halving. Example on "a","c","e" for "d": the
     * range 0..3 tests "c" (less) and moves to 2..3, then tests "e" (greater or equal) and moves
     * to 2..1, where hi <= lo and base[2] = "e" >= "d" gives 2. An empty base gives 0.
     */
    synchronized int indexOf(Object obj, int lo, int hi) {

        if (hi <= lo) {
            if (lo >= size()) return lo;
            if (ge.isGreaterOrEqual(base.at(lo), obj)) return lo;
            else return lo + 1;
        }

        final int pos = lo + ((hi - lo) / 2);


        if (ge.isGreaterOrEqual(base.at(pos), obj)) {
            return indexOf(obj, lo, pos - 1);
        } else {
            return indexOf(obj, pos + 1, hi);
        }
    }


    public JOrderedCollection getBase() {
        return base;
    }

    synchronized public void remAt(int i) {
        base.remAt(i);
    }

    /**
     * The new base must already be sorted by ge, because the binary search assumes it and nothing
     * re-sorts.
     */
    public void setBase(JOrderedCollection base) {
        this.base = base;
    }


    boolean equal(Object o1, Object o2) {
        if (ge.isGreaterOrEqual(o1, o2) && ge.isGreaterOrEqual(o2, o1)) return true;
        return false;
    }


    synchronized public Object find(final Object obj) {

        final int pos = indexOf(obj);
        if ((pos < 0) || (pos >= size())) return null;
        final Object actual = base.at(pos);

        // Returns the stored element that is equal under the order, which need not equals() obj.
        if (equal(actual, obj)) return actual;
        return null;
    }

    /**
     * Backs up to the first element of the run that is equal to obj under the order, then scans
     * forward for one that equals() it; returns -1 if none does.
     */
    synchronized public int indexOfByEqualness(Object obj) {

        int pos = indexOf(obj);
        if ((pos < 0) || (pos >= base.size())) return -1;

        while ((pos > 0) && equal(base.at(pos - 1), obj)) pos--;

        Object actual;
        while ((pos < base.size()) && equal(actual = base.at(pos), obj)) {
            if (actual.equals(obj)) return pos;
            pos++;
        }
        return -1;
    }

    synchronized public void remByEqualness(Object obj) {

        int pos = indexOf(obj);
        if ((pos < 0) || (pos >= base.size())) return;

        while ((pos > 0) && equal(base.at(pos - 1), obj)) pos--;

        Object actual;
        while ((pos < base.size()) && equal(actual = base.at(pos), obj)) {
            // After a removal pos is not advanced, because the next element shifts into that
            // position.
            if (actual.equals(obj)) {
                base.remAt(pos);
            } else pos++;
        }

    }

    /**
     * Removes only the element at the search position, if it is equal under the order, even when
     * it does not equals() obj.
     */
    synchronized public void rem(Object obj) {
        final int pos = indexOf(obj);
        if ((pos < 0) || (pos >= base.size())) return;

        if (equal(base.at(pos), obj)) base.remAt(pos);
    }

    synchronized public int size() {
        return base.size();
    }

    public Enumeration enumerate() {
        return base.enumerate();
    }
}
