package synevia.collections;

import java.util.Enumeration;

/**
 *  A collection that can be added to and removed from. add returns the collection itself.
 */
public interface INCCollection
{
	public INCCollection add (Object ob);
	public Object rem (Object ob);
	public void remAll ();
	public void addAll (Enumeration en);
	public int size ();
}
