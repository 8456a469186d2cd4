/*
 * Orders Number and Character values by converting each to a double, with a char taken by its char
 * code, so mixed kinds compare; for example, 'A' (65) is bigger or equal to Integer 60.
 */
package synevia.collections;

/**
 * impl. of NCComparator for Integer, Number and Character objects
 */
public class NCNumberComparator extends
		NCComparator {
	public boolean isBiggerOrEqual(Object a, Object b) {
		double n1 = Double.MIN_VALUE, n2 = Double.MIN_VALUE;
		try {
			n1 = ((Number) a).doubleValue();
		} catch (Exception e) {
			n1 = ((Character) a).charValue();
		};
		try {
			n2 = ((Number) b).doubleValue();
		} catch (Exception e) {
			n2 = ((Character) b).charValue();
		};
		if (n1 >= n2) return true;
		return false;
	}

}
