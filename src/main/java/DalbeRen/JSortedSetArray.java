/*
 * Sorted array whose add replaces the element at the binary-search position when that element
 * equals() the new object, and inserts otherwise.
 */
package DalbeRen;

public class JSortedSetArray extends JSortedArray {
    public JSortedSetArray(JOrderedCollection base, ISortFunc ge) {
        super(base, ge);
    }

    public JSortedSetArray(int initialSize) {
        this(new JArray(initialSize), JArray.StringSortFunc());
    }

    public synchronized void add(Object obj) {
        final int pos = indexOf(obj);
        // The pos < size() check covers an object that sorts after every element.
        if ((pos < size()) && obj.equals(at(pos))) {
            base.setAt(pos, obj);
        } else {
            base.addAt(pos, obj);
        }
    }

}
