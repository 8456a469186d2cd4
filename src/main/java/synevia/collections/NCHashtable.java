package synevia.collections;

import java.util.Enumeration;
import java.util.Hashtable;

import synevia.collections.adaptors.NCHashtableAdaptor;

/*
 open addressing hash table, keys and values are stored alternately in one array
 -added inverseMap (for easy back-indexing)
 -added automatic and copying resize
 */
public class NCHashtable extends
		NCBasicHash {
	/**
	 * Slot i keeps its key at keyVal[2*i] and its value at keyVal[2*i+1]; a null key marks a free
	 * slot.
	 */
	Object[] keyVal;

	NCHashtable() {
	}

	public NCHashtable(int size) {
		// At least 3 slots, so size 10 gives a 20-cell array.
		keyVal = new Object[Math.max(3, size) * 2];
	}

	public NCHashtable(int size, NCComparator c) {
		keyVal = new Object[Math.max(3, size) * 2];
		setComparator(c);
	}

	/**
	 * Counts probe steps over all tables; main prints it.
	 */
	static int coll = 0;

	/**
	 * searches the index of the specified value using the open addressing
	 * strategy with linear probing. if no entry for the given value exists the
	 * first free index is returned.
	 * 
	 * @param growIfNotFound
	 *            whether the table may be enlarged before searching
	 */
	public int locateIndex(final Object o, boolean growIfNotFound) {
		if (growIfNotFound) {
			// force to do resize not at last free position
			// otherwise this could lead to an endless loop (if all positions
			// are in use)
			if (size * 4 >= keyVal.length) {
				try {
					ensureCapacity(size * 4);
				} catch (NotSupportedException e) {
					// If enlarging is refused, continues unless the table is one entry short of
					// full.
					if (size + 1 == getCapacity()) throw new RuntimeException("unable to enlarge underlying collection "
							+ size);
				}
			}
		}
		// Scrambles the hash, masks the sign bit so the remainder is non-negative, and doubles it
		// to reach a key cell. With 10 slots and a remainder of 3, probing starts at cell 6. o
		// must not be null.
		int offset = 2 * (((o.hashCode() * 7621) & 0x7fffffff) % (keyVal.length >> 1));
		int probes = 0;
		// Linear probing one slot (two cells) at a time, wrapping at the end; stops at an equal
		// key or a free slot.
		while (((keyVal[offset] != null) && (!comparator.isEqual(o, keyVal[offset])))) {
			probes++;
			coll++;
			offset = ((offset + 2) % (keyVal.length));
		}
		// Returns a slot index, not a cell index.
		return (offset >> 1);
	}

	void setKeyValue(int i, Object key, Object value) {
		keyVal[i << 1] = key;
		keyVal[(i << 1) + 1] = value;
	}

	Object keyAt(int i) {
		return keyVal[i << 1];
	}

	Object valueAt(int i) {
		return keyVal[(i << 1) + 1];
	}

	public int getCapacity() {
		return (keyVal.length >> 1);
	}

	/**
	 * n counts slots. Positions depend on the array length, so every entry is put again into the
	 * new array, with size restarting at 0.
	 */
	void ensureCapacity(int n) {
		if (keyVal.length <= n << 1) {
			Object[] tmp = keyVal;

			keyVal = new Object[n << 1];
			size = 0;
			for (int i = tmp.length - 2; i >= 0; i -= 2) {
				if (tmp[i] != null) {
					put(tmp[i], tmp[i + 1]);
				}
			}
		}
	}

	public Enumeration enumerate() {
		return new NCHashtableEnumerator(this, false);
	}

	public Enumeration enumerateKeys() {
		return new NCHashtableEnumerator(this, true);
	}

	/**
	 * Values become keys. Values equal under the comparator collapse to one entry.
	 */
	public NCHashtable inverseMap() {
		NCHashtable ret = new NCHashtable(size() * 2);
		Enumeration e = enumerateKeys();
		while (e.hasMoreElements()) {
			Object k = e.nextElement();
			ret.put(get(k), k);
		}
		return ret;
	}

	/** clone pattern */
	public INCEnumerateable copyDeep() {
		// Copies the slot array only; keys and values are the same objects in both tables.
		NCHashtable ret = new NCHashtable();
		ret.keyVal = new Object[keyVal.length];
		System.arraycopy(keyVal, 0, ret.keyVal, 0, keyVal.length);
		ret.size = size;
		ret.comparator = comparator;
		return ret;
	}

	/** clone pattern */
	public INCEnumerateable copyShallow() {
		try {
			return (INCEnumerateable) clone();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Benchmark over 15000 keys, repeated five times: each map is filled, read back and emptied.
	 */
	public static void main(String args[]) {
		int n = 15000;
		for (int ii = 0; ii < 5; ii++) {
			if (true) {
				INCMappingCollection m = new NCHashtableAdaptor(n / 2);
				long tim = System.currentTimeMillis();
				// schreiben
				for (int i = 0; i < n; i++)
					m.put(new TestInt(i), new TestInt(i));
				// lesen
				for (int i = 0; i < n; i++) {
					if (((TestInt) m.get(new TestInt(i))).intValue() != i) {
						System.out.println("error at index " + i);
					}
				}
				// löschen
				for (int i = 0; i < n; i++) {
					m.rem(new TestInt(i));
				}
				System.out.println("util.Hashtable mit Wrapper tim="
						+ (System.currentTimeMillis() - tim));
			}
			if (true) {
				INCMappingCollection m = new NCHashtable(n / 2);
				long tim = System.currentTimeMillis();
				// schreiben
				for (int i = 0; i < n; i++)
					m.put(new TestInt(i), new TestInt(i));
				// lesen
				for (int i = 0; i < n; i++) {
					if (((TestInt) m.get(new TestInt(i))).intValue() != i) {
						System.out.println("error at index " + i);
					}
				}
				// löschen
				for (int i = 0; i < n; i++) {
					m.rem(new TestInt(i));
				}
				System.out.println("NCHashtable tim="
						+ (System.currentTimeMillis() - tim) + " " + coll);
			}
			if (true) {
				Hashtable m = new Hashtable(n / 2);
				long tim = System.currentTimeMillis();
				// schreiben
				for (int i = 0; i < n; i++)
					m.put(new TestInt(i), new TestInt(i));
				// lesen
				for (int i = 0; i < n; i++) {
					if (((TestInt) m.get(new TestInt(i))).intValue() != i) {
						System.out.println("error at index " + i);
					}
				}
				// löschen
				for (int i = 0; i < n; i++) {
					m.remove(new TestInt(i));
				}
				System.out.println("util.Hashtable tim="
						+ (System.currentTimeMillis() - tim));
			}
		}

	}
}
