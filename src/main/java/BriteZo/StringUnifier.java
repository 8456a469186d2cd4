/*
 * Gives each distinct string a positive int id, counting up from 1, and keeps the pairs in one
 * JUnsafeTable. saveToStream writes the entry count and then each string with its id.
 * loadFromStream replaces the table with one keyed by id, which is the form deUnify reads.
 */
package BriteZo;

import DalbeRen.JUnsafeTable;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Enumeration;

public class StringUnifier {
    JUnsafeTable ht;
    int idCnt;

    public StringUnifier (int size) {
	ht = new JUnsafeTable (size);
	idCnt = 1;
    }

    public StringUnifier () {
	this (3);
    }

    public int unify (String s) {
	Object i;

	if ((i = ht.get(s)) == null) {
	    // A new string takes the next id: "a" gets 1, "b" gets 2, and "a" again gets 1.
	    ht.put (s, i = new Integer (idCnt++));
	}

	return ((Integer)i).intValue();
    }

    public String deUnify (int i) {
	return (String) ht.get(new Integer(i));
    }

    public void saveToStream (DataOutput out) {
	try {
	    Enumeration keys = ht.keys();
	    out.writeInt(ht.size());
	    while (keys.hasMoreElements()) {
		Object k = keys.nextElement();
		String s = (k instanceof Integer) ? (String) ht.get(k) : (String) k;
		out.writeUTF(s);
		// For a string key, unify only returns the id already stored, so the table does not change
		// during the enumeration.
		out.writeInt((k instanceof Integer) ? ((Integer) k).intValue() : unify(s));
	    }
	} catch (Exception e) { e.printStackTrace(); throw new RuntimeException(e); }
    }

    public void loadFromStream (DataInput in) {
	try {
	    int cnt = in.readInt();
	    // The new table is sized to half again the saved count, so 10 entries give room for 15.
	    ht = new JUnsafeTable (cnt*3/2);
	    for (int i = 0; i < cnt; i++) {
		String s = in.readUTF();
		int nr = in.readInt();
		ht.put (new Integer(nr), s);
	    }
	} catch (Exception e) { e.printStackTrace(); throw new RuntimeException(e); }
    }
	
}
