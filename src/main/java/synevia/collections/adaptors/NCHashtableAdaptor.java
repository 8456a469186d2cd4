/*
 * Each call forwards to one java.util.Hashtable method; enumerate yields the values and
 * enumerateKeys the keys, which NCSet reads as its members.
 */
package synevia.collections.adaptors;

import java.util.Enumeration;
import java.util.Hashtable;

import synevia.collections.INCMappingCollection;

/**
 * INCMappingCollection over a java.util.Hashtable.
 */
public class NCHashtableAdaptor implements INCMappingCollection {
	Hashtable ht;

	public NCHashtableAdaptor(int size) {
		ht = new Hashtable(size);
	}

	public Object get(Object key) {
		return ht.get(key);
	}

	/**
	 * Hashtable throws NullPointerException for a null key or value, so neither can be stored.
	 */
	public INCMappingCollection put(Object key, Object value) {
		ht.put(key, value);
		return this;
	}

	public Object rem(Object key) {
		return ht.remove(key);
	}

	public void remAll() {
		ht.clear();
	}

	public int size() {
		return ht.size();
	}

	public Enumeration enumerate() {
		return ht.elements();
	}

	public Enumeration enumerateKeys() {
		return ht.keys();
	}
}
