/*
 * Builds debugger rows for a JSet: a first row giving its size, then one row per enumerated
 * element, labelled with the element's class name and holding the element itself.
 */
package DalbeRen;

import ZenviBex.DebugContentReader;
import ZenviBex.DebugFieldNode;
import ZenviBex.IListItem;

import java.util.Enumeration;

public class SetContentReader extends DebugContentReader {
    public IListItem[] getContent (Object object) {
	JSet s = (JSet) object;
	JArray result = new JArray (s.size()+1);
	try {
	    result.add(new DebugFieldNode("size = "+s.size(),null));
	    for (Enumeration e = s.enumerate(); e.hasMoreElements(); ) {
		Object o = e.nextElement();
		result.add (new DebugFieldNode("<"+o.getClass().getName()+">",o));
	    }
	} catch( Exception e) {
            // Any exception during enumeration is printed, and the rows gathered so far are still
            // returned.
            e.printStackTrace();
        }

	IListItem[] arr = new IListItem[result.size()];

	for (int i = 0; i < arr.length; i++) {
	    arr[i] = (IListItem) result.at(i);
	}

        return arr;
    }

}
