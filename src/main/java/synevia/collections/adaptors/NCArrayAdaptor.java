/*
 * Reads, writes and the size go straight to the wrapped Object[], so its length is the size;
 * copyDeep wraps a clone of the array whose elements stay shared.
 */
package synevia.collections.adaptors;

import synevia.collections.INCEnumerateable;
import synevia.collections.NCIndexedCollection;

/**
 * Indexed view of an Object[]; setAt writes through to the array.
 */
public class NCArrayAdaptor extends
		NCIndexedCollection {
	Object[] array;

	public NCArrayAdaptor(Object[] array) {
		this.array = array;
	}

	public Object at(int idx) {
		return array[idx];
	}

	public int size() {
		return array.length;
	}

	public void setAt(int idx, Object o) {
		array[idx] = o;
	}

	public INCEnumerateable copyDeep() {
		return new NCArrayAdaptor((Object[]) array.clone());
	}
}
