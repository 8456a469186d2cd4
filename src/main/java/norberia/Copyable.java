package norberia;

/**
 * An object that can hand out a copy of itself (the attributes attached to a component).
 */
public interface Copyable
{
	public Copyable createCopy();
}
