package synevia.collections;

import java.util.Enumeration;

import synevia.collections.adaptors.NCArrayAdaptor;

/**
 * this class enables the concatenation of enumerations to one enumeration e.g.
 * NCEnumConcatenator(a.enumerate(), b.enumerate(), c.enumerate());
 */
public class NCEnumConcatenator implements Enumeration {
	Enumeration enums;
	Enumeration act;

	/**
	 * constructs an enumeration from an enumeration of enumerations
	 */
	public NCEnumConcatenator(Enumeration enums) {
		this.enums = enums;
	}

	/**
	 * concatenates two enumerations
	 */
	public NCEnumConcatenator(Enumeration a, Enumeration b) {
		Object args[] = new Object[] { a, b };
		enums = new NCIndexedEnumerator(new NCArrayAdaptor(args));
	}
	/**
	 * concatenates two enumerateables
	 */
	public NCEnumConcatenator(INCEnumerateable ia,INCEnumerateable ib) {
		Object args[] = new Object[] { ia.enumerate(), ib.enumerate() };
		enums = new NCIndexedEnumerator(new NCArrayAdaptor(args));
	}
	/**
	 * concatenates three enumerateables
	 */
	public NCEnumConcatenator(INCEnumerateable ia, INCEnumerateable ib, INCEnumerateable ic) {
		Object args[] = new Object[] { ia.enumerate(), ib.enumerate(), ic.enumerate() };
		enums = new NCIndexedEnumerator(new NCArrayAdaptor(args));
	}

	/**
	 * Skips spent or empty sub-enumerations until one has elements. Returns false once all are
	 * used up, including when there are none.
	 */
	public boolean hasMoreElements() {
		while ((act == null || !act.hasMoreElements()) && enums.hasMoreElements()) {
			act = (Enumeration) enums.nextElement();
		}
		return act != null && act.hasMoreElements();
	}

	/**
	 * Call hasMoreElements before each call here; only it moves act to the next non-empty
	 * enumeration.
	 */
	public Object nextElement() {
		return act.nextElement();
	}
}
