package synevia.collections;

import java.util.Enumeration;

/**
 * this class implements some functions which are useful for indexed collections
 * like sort, indexof etc.
 */
public abstract class NCIndexedCollection extends
		NCBasicCollection implements INCIndexed, Cloneable {

	public abstract Object at(int idx);

	public abstract int size();

	public abstract void setAt(int idx, Object o);

	/** quicksort an indexable collection */
	public static void QuickSort(INCIndexed a, NCComparator c) {
		// An empty collection gives hi = -1 and nothing is sorted.
		QuickSort(a, 0, a.size() - 1, c);
	}

	/** quicksort an indexable collection */
	public static void QuickSort(INCIndexed a, int lo0, int hi0,
			NCComparator c) {
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0) {
			//			
			// Arbitrarily establishing partition element as the midpoint of
			// the array.
			//
			Object pivot = a.at((lo0 + hi0) / 2);

			// loop through the array until indices cross
			while (lo <= hi) {
				//				
				// find the first element that is greater than or equal to
				// the partition element starting from the left Index.
				//
				while ((lo < hi0) && !(c.isBiggerOrEqual(a.at(lo), pivot))) {
					++lo;
				}
				//				
				// find an element that is smaller than or equal to
				// the partition element starting from the right Index.
				//
				while ((hi > lo0) && !(c.isBiggerOrEqual(pivot, a.at(hi)))) {
					--hi;
				}

				// if the indexes have not crossed, swap
				if (lo <= hi) {
					// Both indices move past the swapped pair, so runs of equal elements cannot
					// stall the loop.
					Swap(a, lo, hi);
					++lo;
					--hi;
				}
			}

			//			
			// If the right index has not reached the left side of array
			// must now sort the left partition.
			//
			if (lo0 < hi)
				QuickSort(a, lo0, hi, c);

			//			
			// If the left index has not reached the right side of array
			// must now sort the right partition.
			//
			if (lo < hi0)
				QuickSort(a, lo, hi0, c);
		}
	}

	/** auxiliary swap method used by quicksort */
	public static void Swap(INCIndexed a, int i, int j) {
		Object T;
		T = a.at(i);
		a.setAt(i, a.at(j));
		a.setAt(j, T);
	}

	/** sort collection with the given comparator */
	public void sortBy(NCComparator cmp) {
		QuickSort(this, cmp);
	}

	public void sort() {
		sortBy(comparator);
	}

	/**
	 * indexOf gives -1 when absent. If at throws for that index, null is returned.
	 */
	public Object find(Object obj) {
		int idx = indexOf(obj);
		try {
			return at(idx);
		} catch (Exception e) {
			return null;
		}
	}

	public int lastIndexOf(Object o) {
		int ret = size() - 1;
		// Null elements are skipped, never compared, so searching for null yields -1.
		while (ret >= 0 && (at(ret) == null || !comparator.isEqual(at(ret), o)))
			ret--;
		return ret;
	}

	public boolean contains(Object o) {
		if (indexOf(o) < 0) return false;
		return true;
	}

	public int firstIndexOf(Object o) {
		return indexOf(o, 0);
	}

	public int indexOf(Object o, int start) {
		int ret = start;
		while (ret < size() && (at(ret) == null || !comparator.isEqual(at(ret), o)))
			ret++;
		if (ret >= size()) return -1;
		return ret;
	}

	/**
	 * gets index of last occurence of o
	 */
	public int indexOf(Object o) {
		return lastIndexOf(o);
	}

	public int countElements() {
		return size();
	}

	/**
	 * checks whether this collection starts with elements in 'pattern'
	 */
	public boolean startsWith(INCIndexed pattern) {
		if (pattern.size() > size()) return false;
		int i = 0, n = pattern.size();
		while (i < n && comparator.isEqual(pattern.at(i), at(i)))
			i++;
		if (i != n) return false;
		return true;
	}

	/**
	 * checks whether the last part of this collection contains elements in
	 * 'pattern'
	 */
	public boolean endsWith(INCIndexed pattern) {
		if (pattern.size() > size()) return false;
		// With size 5 and pattern size 2, n = 3: at(4) is compared with pattern.at(1), then at(3)
		// with pattern.at(0). A full match leaves i = 2.
		int i = size() - 1, n = size() - pattern.size();
		while (i >= n && comparator.isEqual(pattern.at(i - n), at(i)))
			i--;
		if (i != n - 1) return false;
		return true;
	}

	/**
	 * returns true if o is an INCIndexed and both contain the same elements
	 * returns false otherwise
	 */
	public boolean equals(Object o) {
		INCIndexed a;
		try {
			a = (INCIndexed) o;
		} catch (ClassCastException e) {
			return false;
		}
		if (a == null) return false;
		// Elements are compared with this collection's comparator, from the end backwards.
		if (a.size() != size()) return false;
		int n = size() - 1;
		while (n >= 0 && comparator.isEqual(a.at(n), at(n)))
			--n;
		if (n >= 0) return false;
		return true;
	}

	public int locateInsertionIndexWhenSorted(Object o) {
		return locateInsertionIndexWhenSorted(o, 0, size(), comparator);
	}

	/**
	 * only use this method to efficiently add an element to a sorted array.
	 * This function performs a binary search and returns the 'insertion index'
	 * of the specified element which is the index where this element should be
	 * inserted into this collection when sorting ascending with the specified
	 * comparator.
	 * 
	 * @return the index where this object should be inserted into this sorted
	 *         array to keep the order.
	 */
	public int locateInsertionIndexWhenSorted(Object key, int lo, int hi,
			NCComparator c) {
		if (hi <= lo) {
			if (lo >= size()) return lo;
			if (!c.isBiggerOrEqual(at(lo), key)) return lo + 1;
			return lo;
		}
		int mid = lo + (hi - lo) / 2;
		if (c.isBiggerOrEqual(at(mid), key))
			return locateInsertionIndexWhenSorted(key, lo, mid - 1, c);
		return locateInsertionIndexWhenSorted(key, mid + 1, hi, c);
	}

	/**
	 * swaps the space of elements at idx1 and idx2
	 */
	public void swap(int idx1, int idx2) {
		Object tmp = at(idx1);

		setAt(idx1, at(idx2));
		setAt(idx2, tmp);
	}

	/**
	 * swaps elements for reversing the order of elements
	 */
	public void reverse() {
		int l = 0, h = size() - 1;
		while (l < h) {
			swap(l++, h--);
		}
	}

	public Object reverseAt(int idx) {
		// reverseAt(0) is the last element.
		return at(size() - idx - 1);
	}

	public void reverseSetAt(int idx, Object o) {
		setAt(size() - idx - 1, o);
	}

	public boolean isEmpty() {
		if (size() > 0) return false;
		return true;
	}

	public void replaceAll(Object val, Object with) {
		// Replaces every matching element, not only the first.
		for (int i = 0; i < size(); i++)
			if (comparator.isEqual(at(i), val)) setAt(i, with);
	}

	/**
	 * Null both when empty and when the last element is null.
	 */
	public Object last() {
		if (size() == 0) return null;
		return at(size() - 1);
	}

	public Object first() {
		if (size() == 0) return null;
		return at(0);
	}

	public Enumeration enumerate() {
		return new NCIndexedEnumerator(this);
	}

	public INCEnumerateable copyShallow() {
		try {
			return (INCEnumerateable) clone();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
