package synevia.collections;

import java.util.Enumeration;

/**
 *  A node of a tree walked by NCHierarchyEnumerator: getContent enumerates its child nodes.
 */
public interface INCHierarchyNode
{
	public Enumeration getContent ();
	public boolean hasContent ();
}
