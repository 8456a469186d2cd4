package synevia.collections;

import java.util.Enumeration;

/****************************************************************************************/
/*										*/
/*  NCBag										*/
/*										*/
/*  Basically a NCSet with multiple entries. Therefore it can contain objects multiple 	*/
/*  times. If semantics have to be like a set, there's no easy check to check for a 	*/
/*  particular instance in the bag. 							*/
/*										*/
/*										*/
/****************************************************************************************/

public class NCBag extends NCSet implements INCCollection
{

	/**************************************************************/
	/**************************** Creating ************************/
	/**************************************************************/

	public NCBag (INCMappingCollection m)
	{
		super (m);
	}

	public NCBag (int capacity)
	{
		super (capacity);
	}

	/**************************************************************/
	/*************************** Accessing ************************/
	/**************************************************************/

	public int size ()
	{
		// ht holds one entry per distinct object, each mapped to a MyInt count, so this is the
		// number of distinct objects, not total occurrences.
		return ht.size();
	}

	public INCCollection add (Object ob)
	{
		MyInt i=(MyInt)ht.get (ob);
		if (i==null) {
			i=new MyInt (1);
			ht.put (ob, i);
		} else {
			// The counter is changed in place, so no second put is needed.
			i.i++;
		}
		return this;
	}

	public Object rem (Object ob)
	{
		MyInt i=(MyInt)ht.get (ob);
		if (i!=null) {
			i.i--;
			// Returns ob whenever a copy was removed. It returns null only when ob was never
			// present.
			if (i.i==0) {
				i=null;
				ht.rem (ob);
				return ob;
			}
		}
		if (i==null) return null;
		else return ob;
	}

	public void remAll ()
	{
		ht.remAll();
	}

	public Enumeration enumerate ()
	{
		return ht.enumerateKeys(); // will enumerate all entries exactly once
	}
	
	/**************************************************************/
	/**************************** Testing *************************/
	/**************************************************************/
	
	public boolean equals (Object cc)
	{
		Enumeration en;
		if (cc instanceof Enumeration) {
			en=(Enumeration)cc;
		} else if (cc instanceof INCEnumerateable) {
			en=((INCEnumerateable)cc).enumerate();
		} else {
			return false;
		}
		// Equal when cc holds the same elements, each as often as here. A bag is compared by its
		// counts, as its enumeration gives each element once.
		NCBag other;
		if (cc instanceof NCBag) other=(NCBag)cc;
		else {
			other=new NCBag (size()*2+1);
			while (en.hasMoreElements()) other.add (en.nextElement());
		}
		if (other.size()!=size()) return false;
		boolean fullEquals=true;
		en=enumerate();
		while (en.hasMoreElements()) {
			Object foo=en.nextElement();
			if (occurencesOf (foo)!=other.occurencesOf (foo)) {
				fullEquals=false;
				break;
			}
		}
		return fullEquals;
		
	}

	public int occurencesOf (Object ob)
	{
		Object foo=ht.get (ob);
		if (foo==null) return 0;
		return ((MyInt)foo).i;
	}

	public NCComparator getComparator ()
	{
		throw new NotSupportedException ("Can't use a Comparator in NCBag");
	}

	public void setComparator (NCComparator comp)
	{
		throw new NotSupportedException ("Can't use a Comparator in NCBag");
	}

	public INCEnumerateable copyDeep ()
	{
		// Each element gets its own counter, so adding to the copy leaves this bag's counts.
		NCBag newColl=(NCBag)copyShallow();
		newColl.ht=new NCHashtable (size()*2+1);
		for (Enumeration en=enumerate(); en.hasMoreElements();) {
			Object ob=en.nextElement();
			newColl.ht.put (ob, new MyInt (occurencesOf (ob)));
		}
		return newColl;
	}
}
