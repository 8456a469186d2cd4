/*
 * Ordered collection stored in a Vector, plus static sorting helpers that work on any
 * JOrderedCollection. An ISortFunc supplies only a greater-or-equal test; QuickSort applies it in
 * both directions around the middle element and swaps through at and setAt. The factories give
 * ordering by toString, its reverse, and a case-folded variant. sort() uses the case-sensitive
 * order, while the one-argument QuickSort uses the case-folded one.
 */
package DalbeRen;

import java.util.Enumeration;
import java.util.Vector;

public class JArray extends JCollectionImp implements JOrderedCollection {

    public static ISortFunc StringSortFunc() {
        return new ISortFunc() {
            public boolean isGreaterOrEqual(Object o1, Object o2) {
                if (o1.toString().compareTo(o2.toString()) < 0) return false;
                return true;
            }
        };
    }

    public static ISortFunc StringSortFuncInverse() {
        return new ISortFunc() {
            public boolean isGreaterOrEqual(Object o1, Object o2) {
                if (o1.toString().compareTo(o2.toString()) > 0) return false;
                return true;
            }
        };
    }


    /**
     * Folds case by setting bit 0x20 on each char. This turns ASCII capitals into lowercase but
     * also changes some non-letters; for example '@' becomes '`'. It returns the difference of the
     * first differing folded chars, otherwise the length difference: "abc" vs "ABD" compares 'c'
     * with 'd' and returns -1.
     */
    public static int compareToIgnoreCase(String str1, String str2) {
        int len1 = str1.length();
        int len2 = str2.length();
        int min = Math.min(len1, len2);
        int i = 0;
        while (min-- != 0) {
            char c1 = str1.charAt(i);
            c1 |= 0x20;
            char c2 = str2.charAt(i++);
            c2 |= 0x20;
            if (c1 != c2) {
                return c1 - c2;
            }
        }
        return len1 - len2;
    }

    public static ISortFunc UpperCaseStringSortFunc() {
        return new ISortFunc() {
            public boolean isGreaterOrEqual(Object o1, Object o2) {
                if (compareToIgnoreCase(o1.toString(), o2.toString()) < 0) return false;
                return true;
            }
        };
    }


    public static void QuickSort(JOrderedCollection a) {
        QuickSort(a, 0, a.size() - 1, UpperCaseStringSortFunc());
    }

    public static void QuickSort(JOrderedCollection a, ISortFunc gef) {
        QuickSort(a, 0, a.size() - 1, gef);

    }

    /**
     * Partitions the inclusive range lo0..hi0; a range of one element or none does nothing, so
     * size 0 gives hi0 = -1 and returns at once. Example in toString order on "3","1","2": the
     * pivot is "1", lo stops at 0, hi moves to 1, the swap gives "1","3","2", and only the range
     * 1..2 is recursed.
     */
    static void QuickSort(JOrderedCollection a, int lo0, int hi0, ISortFunc gef) {
        int lo = lo0;
        int hi = hi0;
        if (hi0 > lo0) {
            Object mid = a.at((lo0 + hi0) / 2);
            while (lo <= hi) {
                while ((lo < hi0) && !gef.isGreaterOrEqual(a.at(lo), mid)) ++lo;
                while ((hi > lo0) && !gef.isGreaterOrEqual(mid, a.at(hi))) --hi;
                if (lo <= hi) {
                    swap(a, lo, hi);
                    ++lo;
                    --hi;
                }
            }
            if (lo0 < hi) QuickSort(a, lo0, hi, gef);
            if (lo < hi0) QuickSort(a, lo, hi0, gef);
        }
    }

    private static void swap(JOrderedCollection a, int i, int j) {
        Object T = a.at(i);
        a.setAt(i, a.at(j));
        a.setAt(j, T);
    }

    public static void reverse(JOrderedCollection a) {
        // Runs (size + 1) / 2 swaps. Size 5 swaps 0 with 4, 1 with 3, and the middle with itself;
        // size 4 swaps 0 with 3 and 1 with 2.
        for (int i = 0; i < (a.size() + 1) / 2; i++) {
            swap(a, i, a.size() - i - 1);
        }
    }

    public void reverse() {
        reverse(this);
    }

    /**
     * Returns the stored element equal to o, whereas the inherited find returns the argument.
     */
    public Object find(Object o) {
        int pos = v.indexOf(o);
        if (pos < 0) return null;
        return at(pos);
    }

    Vector v;

    public JArray() {
        v = new Vector();
    }

    public JArray(int sz) {
        v = new Vector(sz);
    }

    /**
     * Wraps the given Vector without copying, so changes made through either one are shared;
     * getVector likewise exposes the live Vector.
     */
    public JArray(Vector v) {
        this.v = v;
    }

    public Vector getVector() {
        return v;
    }

    public void add(Object o) {
        v.addElement(o);
    }

    public void sortBy(ISortFunc gef) {
        QuickSort(this, gef);
    }

    public void rem(Object o) {
        v.removeElement(o);
    }

    public void remAll() {
        v.removeAllElements();
    }

    public int size() {
        return v.size();
    }

    public Enumeration enumerate() {
        return v.elements();
    }

    public Enumeration cloneAndEnumerate() {
        // Enumerates a shallow clone, so adds and removals on this array during the walk do not
        // affect it.
        Vector iv = (Vector)v.clone();
        return iv.elements();
    }

    public void setAt(int i, Object o) {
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

    public void sort() {
        QuickSort(this, StringSortFunc());
    }


    /**
     * Matches by toString rather than equals and returns the first match, or -1.
     */
    public int indexOfByString(Object o) {
        for (int i = 0; i < v.size(); i++) {
            if (o.toString().equals(v.elementAt(i).toString())) {
                return i;
            }
        }
        return -1;
    }


    public int indexOf(Object o) {
        return v.indexOf(o);
    }
}
