package synevia.collections;

import java.util.Enumeration;

/**
 * wrapping all elements in an enumeration this is a stream-pattern. The
 * implemented method wrap is called whenever the next element is requested.
 * 
 * <pre>
 *     NCEnumerationWrapper f = new NCEnumerationWrapper(someEnum)
 * {
 *         public Object wrap(Object o) 
 * 		{ 
 * 			//transforms each element
 *			Object[] args = new Object[2];
 *			args[0] = new Integer(2);
 *			args[1] = o;
 * 			return NCMessage.send(args); 
 * 		}
 * };
 * </pre>
 */
public abstract class NCEnumerationWrapper implements Enumeration {
	public Enumeration base;
	Object nextBuffer;

	public NCEnumerationWrapper(Enumeration base) {
		this.base = base;
	}

	/**
	 * looks whether there are more wrapped elements and buffers the eventually
	 * detected next element
	 */
	public boolean hasMoreElements() {
		// Consumes base elements until wrap yields a non-null result. Elements whose wrapper is
		// null are skipped, and a buffered wrapper is kept until it is taken.
		while (base.hasMoreElements() && (nextBuffer == null)) {
			Object o = base.nextElement();
			nextBuffer = wrap(o);
		}
		if (nextBuffer != null) return true;
		return false;
	}

	/**
	 * Returns the wrapper buffered by hasMoreElements and clears it. Call hasMoreElements first,
	 * or null comes back.
	 */
	public Object nextElement() {
		Object r = nextBuffer;
		nextBuffer = null;
		return r;
	}

	/**
	 * override this wrap function e.g.
	 * <pre>
	 * public Object wrap(Object o)
	 * {
	 * 		NCDoubleBuffer b = new NCDoubleBuffer(1);
	 *		b.setAt(0,((Double) o).doubleValue()*2);
	 *		return b;
	 * }
	 * </pre>
	 * 
	 * @return the wrapper of the element
	 */
	public abstract Object wrap(Object o);
}
