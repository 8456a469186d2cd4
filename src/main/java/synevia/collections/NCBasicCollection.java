package synevia.collections;

import java.io.Serializable;
import java.util.Enumeration;

/****************************************************************************************/
/*										*/
/*  NCBasicCollection									*/
/*										*/
/*  This is the base class for all collection classes implemented here.			*/
/*										*/
/*										*/
/****************************************************************************************/

public abstract class NCBasicCollection implements INCEnumerateable, Serializable, Cloneable {


	/**
	 * Defaults to NCEqualsComparator. find, contains and equals all compare through it.
	 */
	protected NCComparator comparator; // used for all collections in common

	/**************************************************************/
	/***************************** Creating ***********************/
	/**************************************************************/

	protected NCBasicCollection ()
	{
		super();
		comparator=new NCEqualsComparator();
	}

	/**************************************************************/
	/************************* Accesing ***************************/
	/**************************************************************/

	/**
	 *  As all collections are open ended, they must all have a means to enumerate their 
	 *  contents.
	 */
	public abstract Enumeration enumerate ();

	/**
	 *  The comparator used for all of the search operations. 
	 */
	public void setComparator (NCComparator a)
	{
		comparator=a;
	}
	public NCComparator getComparator	()
	{
		return comparator;
	}

	/**
	 *  Just as a reimplementation on top of the enumeration interface.
	 */
	public Object find (Object ob) 
	{
		// Returns the stored element, not the argument. contains treats a null result as absent,
		// so a matching null element counts as missing.
		Enumeration en=enumerate();
		Object foo;
		while (en.hasMoreElements()) {
			foo=en.nextElement();
			if (comparator.isEqual (foo,ob)) {
				return foo;
			}
		}
		return null;
	}

	public Object findString (String ix)
	{
		Enumeration en=enumerate();
		Object foo;
		while (en.hasMoreElements()) {
			foo=en.nextElement();
			// Calls toString on each element, so a null element throws NullPointerException.
			if (foo.toString().equals (ix)) return foo;
		}
		return null;
	}

	public boolean contains (Object ob)
	{
		if (find (ob)==null) return false;
		else return true;
	}
	
	public Enumeration select (INCIterationFunc in)
	{
		// Lazy: the predicate runs only as the returned enumeration is consumed, and every tested
		// element is printed.
		return new NCEnumerationFilter (enumerate()) {
			public boolean filter (Object ob) {
				System.out.println ("NCBasicCollection::filter"+ob);
				return in.func (ob);
			}
		};
	}

	public void select (INCIterationFunc in, INCCollection result)
	{
		Enumeration en=enumerate();
		while (en.hasMoreElements()) {
			Object foo=en.nextElement();
			if (in.func (foo)) result.add (foo);
		}
	}

	public int count (INCIterationFunc in)
	{
		// NCCollectionCounter only counts adds, so nothing is stored while counting.
		NCCollectionCounter counter=new NCCollectionCounter();
		select (in, counter);
		return counter.count;
	}

	public boolean equals (Object c)
	{
		// test to see they're the same

		// 1. Get an enumeration for this one.
		Enumeration objects=null;
		// Accepts either an Enumeration or an INCEnumerateable; any other type compares unequal. A
		// passed Enumeration is consumed.
		if (c==null) return false;
		try {
			objects=(Enumeration)c; // maybe this one is just an enumeration?
		} catch (ClassCastException e) {
			try {
				objects=((INCEnumerateable)c).enumerate();
			} catch (ClassCastException e1) { // ok, no way to get an enumeration
				return false;
			}
		}
		Enumeration me=enumerate();

		// 2. Enumerate through both and compare them
		boolean flag=true;
		while (objects.hasMoreElements() && me.hasMoreElements()) {
			Object a=objects.nextElement();
			Object b=me.nextElement();
			if (!comparator.isEqual (a,b)) { 
				flag=false; break; 
			}
		}
		// Equal only if both hold the same number of elements and they match pairwise in order.
		if (flag && (!objects.hasMoreElements() && !me.hasMoreElements())) return true;
		return false;
	}

	/**************************************************************/
	/********************** Generic Operations ********************/
	/**************************************************************/

	/**
	 *  Adds all elements in the current collection to the collection specified in the 
	 *  parameter.
	 */
	public void addAllTo (INCCollection foo)
	{
		Enumeration en=enumerate();
		while (en.hasMoreElements()) {
			foo.add (en.nextElement());
		}
	}

	/**
	 *  Counts the number of elements in the collection by enumerating through all of them.
	 */
	public int countElements ()
	{
		return count (NCCollectionUtil.AlwaysTrue);
	}
	
	/**
	 *  Operation to return a collection of a certain class. All of the elements are
	 *  enumerated through and added to the new retrun value (type INCCollection). 
	 *  Returns the type.
	 */
	public NCArray toNCArray ()
	{
		// Presizing costs one extra full enumeration to count the elements.
		NCArray ar=new NCArray (countElements());
		addAllTo (ar);
		return ar;
	}

	public NCSortedCollection toNCSortedCollection (NCComparator co)
	{
		NCArray raw=toNCArray();
		raw.sortBy (co);
		return new NCSortedCollection (raw, co);
	}

	public NCSortedSet toNCSortedSet (NCComparator co)
	{
		NCArray raw=toNCArray();
		NCSortedSet newColl=new NCSortedSet (new NCArray (raw.size()), co);
		// raw was created with capacity equal to its element count, so array.length matches its
		// size here. Elements are added in reverse order.
		for (int ii=raw.array.length-1; ii>=0; ii--) {
			newColl.add (raw.array[ii]);
		}
		return newColl;
	}

	public NCSortedCollection toNCSortedCollection ()
	{
		return toNCSortedCollection (NCCollectionUtil.ToStringComparator);
	}

	public NCSortedSet toNCSortedSet ()
	{
		return toNCSortedSet (NCCollectionUtil.ToStringComparator);
	}

	public NCSet toNCSet ()
	{
		// Capacity is 1.5 times the element count; e.g. 10 elements give 15 slots.
		NCSet newColl=new NCSet (countElements()*3/2);
		addAllTo (newColl);
		return newColl;
	}

	public NCSet toNCSet (NCComparator c)
	{
		NCSet newColl=new NCSet (countElements()*3/2, c);
		addAllTo (newColl);
		return newColl;
	}

	public Object[] toArray ()
	{
		Object[] ix=new Object[countElements()];
		Enumeration en=enumerate();
		int ii=0;
		while (en.hasMoreElements()) {
			ix[ii++]=en.nextElement();
		}
		return ix;
	}

	public void common (NCBasicCollection in, INCCollection out)
	{
		Enumeration en=enumerate();
		while (en.hasMoreElements()) {
			Object foo=en.nextElement();
			if (in.contains (foo)) out.add (foo);
		}
	}

	public boolean isSorted ()
	{
		return false;
	}

	/**
	 *  Calls the function for each element until it returns true.
	 */
	public void forAll (INCIterationFunc iter)
	{
		// A true result from func ends the loop early, so true means stop, not keep going.
		Enumeration en=enumerate();
		while (en.hasMoreElements()) {
			if (iter.func (en.nextElement())) break;
		}
	}

	abstract public INCEnumerateable copyShallow ();
	abstract public INCEnumerateable copyDeep ();
	
}
