/*
 * Walks an INCIndexed by index from 0 and checks size() on every call; past the end, nextElement
 * returns null rather than throwing.
 */
package synevia.collections;

import java.util.Enumeration;

public class NCIndexedEnumerator implements Enumeration {
	INCIndexed arr;
	int count;

	public NCIndexedEnumerator(INCIndexed arr) {
		this.arr = arr;
		count = 0;
	}

	public boolean hasMoreElements() {
		if (count >= arr.size()) return false;
		return true;
	}

	public Object nextElement() {
		if (count < arr.size()) return arr.at(count++);
		return null;
	}
}
