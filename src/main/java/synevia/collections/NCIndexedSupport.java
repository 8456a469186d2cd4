/*
 * Forwards at, size and setAt to the base given to the constructor.
 */
package synevia.collections;

import java.util.Enumeration;

/**
 *  Decorator that passes indexed access on to its base.
 */
public class NCIndexedSupport extends NCEnumerationSupport implements INCIndexed
{
	public NCIndexedSupport (INCIndexed base)
	{
		this.base=base;
	}

	public Object at (int idx)
	{
		return ((INCIndexed)base).at (idx);
	}

	public int size ()
	{
		return ((INCIndexed)base).size();
	}

	public void setAt (int idx, Object ob)
	{
		((INCIndexed)base).setAt (idx, ob);
	}

	/**
	 * Overridden because base here need only be INCIndexed, which the inherited cast to
	 * INCEnumerateable would reject.
	 */
	public Enumeration enumerate ()
	{
		return new NCIndexedEnumerator (this);
	}
}
