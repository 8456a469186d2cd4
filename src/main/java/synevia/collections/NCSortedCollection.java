/*
 * Rem, at, size and enumerate pass straight to the wrapped array, so add is the only method that
 * uses the comparator; rem finds its element with base.indexOf instead of a binary search.
 */
package synevia.collections;

import java.util.Enumeration;

/****************************************************************************************/
/*										*/
/*  NCSortedCollection								*/
/*										*/
/*  Keeps an NCArray in the order of its comparator; add inserts at the binary-searched	*/
/*  position. The array handed in must already be sorted by that comparator.		*/
/*										*/
/****************************************************************************************/

public class NCSortedCollection extends NCBasicCollection implements INCCollection
{
	protected NCArray base;

	public NCSortedCollection (NCArray sorted, NCComparator co)
	{
		base=sorted;
		comparator=co;
	}

	/**
	 * Searches the whole range 0 to size of base with the comparator; add here and add in
	 * NCSortedSet both place elements at this position.
	 */
	protected int insertionIndex (Object ob)
	{
		return base.locateInsertionIndexWhenSorted (ob, 0, base.size(), comparator);
	}

	public INCCollection add (Object ob)
	{
		base.insAt (insertionIndex (ob), ob);
		return this;
	}

	/**
	 * Returns the element stored in the array, which can be a different object than ob, or null
	 * when indexOf finds no match.
	 */
	public Object rem (Object ob)
	{
		int ii=base.indexOf (ob);
		if (ii<0) return null;
		Object ol=base.at (ii);
		base.remAt (ii);
		return ol;
	}

	public void remAll ()
	{
		base.remAll();
	}

	public void addAll (Enumeration en)
	{
		while (en.hasMoreElements()) add (en.nextElement());
	}

	public int size ()
	{
		return base.size();
	}

	public Object at (int idx)
	{
		return base.at (idx);
	}

	public Enumeration enumerate ()
	{
		return base.enumerate();
	}

	/**
	 * Always true, since add puts every element at its sorted position in an array that was sorted
	 * to begin with.
	 */
	public boolean isSorted ()
	{
		return true;
	}

	public INCEnumerateable copyShallow ()
	{
		try {
			return (INCEnumerateable)clone();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The clone from copyShallow still shares base; giving it base.copyDeep lets the copy and the
	 * original change independently.
	 */
	public INCEnumerateable copyDeep ()
	{
		NCSortedCollection newColl=(NCSortedCollection)copyShallow();
		newColl.base=(NCArray)base.copyDeep();
		return newColl;
	}
}
