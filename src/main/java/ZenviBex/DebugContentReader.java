package ZenviBex;

/**
 * Lists the content of one kind of object (a Hashtable, a JSet, ...) as the child nodes of a
 * DebugFieldNode.
 */
public abstract class DebugContentReader {
	public abstract IListItem[] getContent(Object source);
}
