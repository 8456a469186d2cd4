package synevia.collections;

/**
 *  Access by index; what the sort and search helpers of NCIndexedCollection and Algorithms work on.
 */
public interface INCIndexed
{
	public Object at (int idx);
	public int size ();
	public void setAt (int idx, Object ob);
}
