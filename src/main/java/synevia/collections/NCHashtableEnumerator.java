package synevia.collections;

import java.util.Enumeration;

class NCHashtableEnumerator implements Enumeration {
	/**
	 * Starts at -2 so the first advance lands on cell 0.
	 */
	int idx = -2;
	NCHashtable ht;
	boolean keys;
	Object next;
	int count;

	/**
	 * enumerates the keys or the values of the given hashtable; this
	 * enumeration is not concurrent safe
	 */
	NCHashtableEnumerator(NCHashtable ht, boolean keys) {
		this.ht = ht;
		this.keys = keys;
	}

	/**
	 * Steps two cells to the next non-null key. Once count reaches size, it stops without scanning
	 * trailing free slots.
	 */
	void privateNext() {
		do
			idx += 2;
		while (count < ht.size && idx < ht.keyVal.length && (next = ht.keyVal[idx]) == null);
	}

	public boolean hasMoreElements() {
		if (next == null) privateNext();
		if (next == null) return false;
		return true;
	}

	public Object nextElement() {
		if (next == null) privateNext();
		if (keys) {
			Object ret = next;
			count++;
			next = null; // for hasMoreElements()
			return ret;
		} else {
			if (idx < ht.keyVal.length) {
				// The value sits in the cell after the key.
				Object ret = ht.keyVal[idx + 1];
				count++;
				next = null; // for hasMoreElements()
				return ret;
			} else {
				return null;
			}
		}
	}
}
