/*
 * Enumerates the keys, or the values, of a JUnsafeTable by scanning its keyVal array, reading a
 * key at each even index and its value at the next index. hasMoreElements and nextElement share
 * the cursor idx and the prefetched key next. count tracks returned entries and ends the scan once
 * it reaches the table's size field.
 */
package DalbeRen;

import java.util.Enumeration;

class JHashtableEnumerator implements Enumeration {
    /**
     * Starts at -2 so that the first += 2 lands on index 0.
     */
    int idx = -2;
    Object next;
    JUnsafeTable ht;
    boolean keys;
    int count;


    JHashtableEnumerator(JUnsafeTable ht, boolean keys) {
        this.ht = ht;
        this.keys = keys;
    }

    void privateNext() {
        // Skips empty key slots. The scan also ends past the array or when count reaches the size,
        // which leaves next null so hasMoreElements returns false.
        do {
            idx += 2;
        } while ((count < ht.size) &&
                 ((idx < ht.keyVal.length) ?
                  ((next = ht.keyVal[idx]) == null) : false));
    }

    public boolean hasMoreElements() {
        if (next == null) privateNext();
        if (next == null) return false;
        return true;
    }

    public Object nextElement() {
        if (next == null) privateNext();
        if (keys) {

            final Object ret = next;
            count++;
            next = null;
            return ret;
        } else {
            // In value mode the element is read from idx + 1, while next still marks the non-null
            // key there.
            if (idx < ht.keyVal.length) {

                final Object ret = ht.keyVal[idx + 1];
                count++;
                next = null;
                return ret;
            }
            else
                return null;
        }
    }
}
