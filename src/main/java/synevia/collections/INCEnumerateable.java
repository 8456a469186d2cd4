package synevia.collections;

import java.util.Enumeration;

/**
 *  Anything that can enumerate its contents.
 */
public interface INCEnumerateable
{
	public Enumeration enumerate ();
}
