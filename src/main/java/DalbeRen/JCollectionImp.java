/*
 * Builds the general collection operations from four abstract primitives, rem, size, enumerate and
 * add, which subclasses implement over their own storage. Searches, set union and difference, bulk
 * adds and conversions to JSet, JArray, arrays and Vectors all walk enumerate(), so their order is
 * whatever the subclass enumerates. JArray, JSet and JSortedArray replace find with versions based
 * on their own storage.
 */
package DalbeRen;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public abstract class JCollectionImp implements JCollection, Serializable {


    public abstract void rem(Object o);

    public abstract int size();

    public abstract Enumeration enumerate();

    public abstract void add(Object o);

    /**
     * Removes every element by first copying the elements and then removing each copy; JArray
     * overrides this with a direct clear.
     */
    public void remAll() {
        // Taking the array first means rem never runs while enumerate() is in progress.
        Object[] all = asObjectArray();
        for (int i = 0; i < all.length; i++) {
            rem(all[i]);
        }
    }


    /**
     * When an equal element is found, returns the argument itself, not the stored element. Null
     * elements are skipped, so find(null) returns null.
     */
    public Object find(Object obj) {

        for (Enumeration e = enumerate(); e.hasMoreElements();) {
            final Object actual = e.nextElement();

            if ((actual != null) && actual.equals(obj)) {
                return obj;
            }
        }
        return null;
    }

    public Object findByIdentity(Object obj) {
        for (Enumeration e = enumerate(); e.hasMoreElements(); ) {
            if (e.nextElement() == obj) return obj;
        }
        return null;
    }

    public void union(JCollection iter) {

        // The callbacks in union and minus always return false, so forAll visits every element of
        // iter.
        iter.forAll(new JIterationFunc() {

            public boolean func(Object o) {
                add(o);
                return false;
            }
        });
    }

    public void minus(JCollection iter) {
        iter.forAll(new JIterationFunc() {
            public boolean func(Object o) {
                rem(o);
                return false;
            }
        });
    }


    /**
     * Stops at the first element for which ifunc returns true and reports true; false means every
     * element was visited.
     */
    public boolean forAll(JIterationFunc ifunc) {
        for (Enumeration e = enumerate(); e.hasMoreElements();) {
            if (ifunc.func(e.nextElement())) return true;
        }
        return false;

    }

    public void addAll(JCollection jc) {
        for (Enumeration e = jc.enumerate(); e.hasMoreElements();) {
            add(e.nextElement());
        }
    }


    public void addAll(Enumeration ee) {
        for (; ee.hasMoreElements();) {
            add(ee.nextElement());
        }
    }

    public void addAll(Object[] o) {
        for (int i = 0; i < o.length; i++) {
            add(o[i]);
        }
    }


    public JSet asSet() {
        JSet js = new JSet(size());

        for (Enumeration e = enumerate(); e.hasMoreElements();) {
            js.add(e.nextElement());
        }
        return js;
    }


    public JArray asJArray() {
        JArray ar = new JArray(size() + 1);

        for (Enumeration e = enumerate(); e.hasMoreElements();) {
            ar.add(e.nextElement());
        }
        return ar;
    }

    /**
     * Relies on find, so null is never reported as contained.
     */
    public boolean contains(Object o) {
        if (find(o) == null) return false;
        return true;
    }

    public Object[] asObjectArray() {

        // The array is sized from size() before the walk, so size() must equal the number of
        // enumerated elements.
        Object[] oa = new Object[size()];
        int pos = 0;

        for (Enumeration e = enumerate(); e.hasMoreElements();) {
            oa[pos] = e.nextElement();
            pos++;
        }
        return oa;
    }

    public Vector asVector() {

        Vector oa = new Vector(size());

        for (Enumeration e = enumerate(); e.hasMoreElements();) {
            oa.addElement(e.nextElement());
        }
        return oa;
    }


}
