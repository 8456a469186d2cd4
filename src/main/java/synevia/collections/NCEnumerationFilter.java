package synevia.collections;

import java.util.Enumeration;

/**
 * filters out some elements of an enumeration this is a stream-pattern. The
 * implemented method filter is called whenever the next element is requested.
 * 
 * <pre>
 *     NCEnumerationFilter f = new NCEnumerationFilter(someEnum)
 * {
 *         public boolean filter(Object o) 
 * 		{ 
 * 			// only return some elements
 * 			return (NCUtil.random(0,1)>0.5); 
 * 		}
 * };
 * </pre>
 */
public abstract class NCEnumerationFilter implements Enumeration {
	public Enumeration base;
	Object nextBuffer;

	public NCEnumerationFilter(Enumeration base) {
		this.base = base;
	}

	/**
	 * looks whether there are more filtered elements and buffers the eventually
	 * detected next element
	 */
	public boolean hasMoreElements() {
		// A null buffer means nothing is buffered, so a null element is never delivered even if
		// filter accepts it. Buffered elements wait until nextElement takes them.
		while (base.hasMoreElements() && (nextBuffer == null)) {
			Object o = base.nextElement();
			if (filter(o)) nextBuffer = o;
		}
		if (nextBuffer != null) return true;
		return false;
	}

	/**
	 * Hands over the element buffered by hasMoreElements and clears the buffer. Without a prior
	 * hasMoreElements call this returns null.
	 */
	public Object nextElement() {
		Object r = nextBuffer;
		nextBuffer = null;
		return r;
	}

	/**
	 * override this filter function
	 * @return true if the element should be returned by this enumeration
	 */
	public abstract boolean filter(Object o);

}
