package synevia.collections;

import java.util.Enumeration;

/**
 *  A map from keys to values. enumerate gives the values, enumerateKeys the keys; put returns the map itself.
 */
public interface INCMappingCollection extends INCEnumerateable
{
	public Object get (Object key);
	public INCMappingCollection put (Object key, Object value);
	public Object rem (Object key);
	public void remAll ();
	public int size ();
	public Enumeration enumerate ();
	public Enumeration enumerateKeys ();
}
