/*
 * Inverts another comparator by swapping its arguments, so sorting with it gives descending order;
 * inverse() returns the wrapped comparator.
 */
package synevia.collections;

public class NCReversingComparator extends
		NCComparator {

	NCComparator toReverse;

	public NCReversingComparator(NCComparator c) {
		toReverse = c;
	}

	public boolean isBiggerOrEqual(Object a, Object b) {
		return toReverse.isBiggerOrEqual(b,a);
	}

	public boolean isSmallerOrEqual(Object a, Object b) {
		return toReverse.isSmallerOrEqual(b,a);
	}

    public boolean isBigger(Object a, Object b) {
        return toReverse.isBigger(b,a);
    }
    public boolean isSmaller(Object a, Object b) {
        // Built on this class's own isBiggerOrEqual rather than delegating, so the result is the
        // negation of toReverse.isBiggerOrEqual(b, a).
        if (this.isBiggerOrEqual(a,b)) return false;
        return true;
    }
    public NCComparator inverse() {
        return toReverse;
    }
}
