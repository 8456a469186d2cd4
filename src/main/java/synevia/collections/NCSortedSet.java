package synevia.collections;

/****************************************************************************************/
/*										*/
/*  NCSortedSet										*/
/*										*/
/*  Sorted collection without duplicates: an element equal (by the comparator) to the 	*/
/*  one at its insertion position replaces it.						*/
/*										*/
/****************************************************************************************/

public class NCSortedSet extends NCSortedCollection
{
	public NCSortedSet (NCArray sorted, NCComparator co)
	{
		super (sorted, co);
	}

	public INCCollection add (Object ob)
	{
		int ii=insertionIndex (ob);
		if (ii<base.size() && comparator.isEqual (base.at (ii), ob)) base.setAt (ii, ob);
		else base.insAt (ii, ob);
		return this;
	}
}
