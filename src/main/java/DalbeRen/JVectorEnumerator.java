/*
 * Walks a JUnsafeVector by reading its elementData and elementCount fields directly, with count as
 * the next index. Because elementCount is read again on each call, elements added or removed
 * during the walk change where it stops.
 */
package DalbeRen;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerator of JUnsafeVector.elements(). The vector's count is read on every call.
 */
class JVectorEnumerator implements Enumeration {
    JUnsafeVector vector;
    int count;

    JVectorEnumerator(JUnsafeVector v) {
        vector = v;
        count = 0;
    }

    public boolean hasMoreElements() {
        return count < vector.elementCount;
    }

    public Object nextElement() {
        if (count < vector.elementCount) {
            return vector.elementData[count++];
        }
        throw new NoSuchElementException("JVectorEnumerator");
    }
}
