/*
 * Enumerates a plain Object array from index 0 up to its length, treating a null array as empty.
 */
package synevia.collections;

import java.util.Enumeration;

/****************************************************************************************/
/*                                                                                      */
/*  NCArrayEnumerator                                                                   */
/*                                                                                      */
/*                                                                                      */
/****************************************************************************************/

public class NCArrayEnumerator implements Enumeration {

    Object[] arr;
    int count;

    public NCArrayEnumerator (Object[] ob) {
        arr=ob;
        count=0;
    }

    public boolean hasMoreElements() {
        // A null array yields no elements.
        if (arr==null) return false;
        if (count>=arr.length) return false;
        else return true;
    }
    /**
     * There is no bounds check; calling past the end throws ArrayIndexOutOfBoundsException.
     */
    public Object nextElement () {
        return arr[count++];
    }
}
