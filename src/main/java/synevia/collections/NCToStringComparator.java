package synevia.collections;

/**
 * impl. of NCComparator ordering objects by their toString
 */
public class NCToStringComparator extends
		NCComparator {
	public boolean isBiggerOrEqual(Object a, Object b) {
		if (a.toString().compareTo(b.toString()) >= 0) return true;
		return false;
	}

	public boolean isEqual(Object a, Object b) {
		return a.toString().equals(b.toString());
	}
}
