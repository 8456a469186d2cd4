package synevia.collections;

import java.util.Enumeration;

/****************************************************************************************/
/*										*/
/*  NCSet										*/
/*										*/
/*  Each element is stored as key and value of a mapping collection, so it is held once.	*/
/*										*/
/****************************************************************************************/

public class NCSet extends NCBasicCollection implements INCCollection
{
	protected INCMappingCollection ht;

	public NCSet (INCMappingCollection m)
	{
		ht=m;
	}

	public NCSet (int capacity)
	{
		ht=new NCHashtable (capacity);
	}

	public NCSet (int capacity, NCComparator c)
	{
		ht=new NCHashtable (capacity, c);
		comparator=c;
	}

	public INCCollection add (Object ob)
	{
		ht.put (ob, ob);
		return this;
	}

	public Object rem (Object ob)
	{
		return ht.rem (ob);
	}

	public void remAll ()
	{
		ht.remAll();
	}

	public void addAll (Enumeration en)
	{
		while (en.hasMoreElements()) add (en.nextElement());
	}

	public int size ()
	{
		return ht.size();
	}

	public boolean contains (Object ob)
	{
		return ht.get (ob)!=null;
	}

	public Enumeration enumerate ()
	{
		return ht.enumerateKeys();
	}

	/**
	 * The copy shares the mapping collection; copyDeep gives it its own.
	 */
	public INCEnumerateable copyShallow ()
	{
		try {
			return (INCEnumerateable)clone();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public INCEnumerateable copyDeep ()
	{
		NCSet newColl=(NCSet)copyShallow();
		if (ht instanceof NCBasicCollection)
			newColl.ht=(INCMappingCollection)((NCBasicCollection)ht).copyDeep();
		else {
			// a mapping collection of another kind is copied into a hashtable of its own
			newColl.ht=new NCHashtable (ht.size()*2+1);
			newColl.addAll (ht.enumerateKeys());
		}
		return newColl;
	}
}
