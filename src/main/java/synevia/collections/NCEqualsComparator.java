/*
 * A comparator that supports equality only, tested with a.equals(b), so a must be non-null; every
 * ordering query throws RuntimeException, so it cannot drive sorting or binary search.
 */
package synevia.collections;

public class NCEqualsComparator extends NCComparator {
	public boolean isBiggerOrEqual(Object a, Object b) {
		throw new RuntimeException("op not supported");
	}

	public boolean isSmallerOrEqual(Object a, Object b) {
		throw new RuntimeException("op not supported");
	}

	public boolean isEqual(Object a, Object b) {
		return (a.equals(b));
	}

	public boolean isBigger(Object a, Object b) {
		throw new RuntimeException("op not supported");
	}

	public boolean isSmaller(Object a, Object b) {
		throw new RuntimeException("op not supported");
	}

}
