package synevia.collections;

/**
 *  An indexed collection that can grow and shrink at any position.
 */
public interface INCDynArray extends INCIndexed, INCCollection
{
	public INCDynArray insAt (int idx, Object ob);
	public void remAt (int idx);
}
