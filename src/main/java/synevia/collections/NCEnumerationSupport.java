package synevia.collections;

import java.util.Enumeration;

/**
 *  Base for classes that lend their enumeration from another collection (base).
 */
public class NCEnumerationSupport implements INCEnumerateable
{
	protected Object base;

	public NCEnumerationSupport ()
	{
	}

	public NCEnumerationSupport (INCEnumerateable base)
	{
		this.base=base;
	}

	public Enumeration enumerate ()
	{
		return ((INCEnumerateable)base).enumerate();
	}
}
