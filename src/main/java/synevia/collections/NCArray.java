/*
 * Dynamically growing array. The public array holds the storage, and its length is the capacity.
 * The public size counts the used slots at the front. remAt and setSize set freed slots to null.
 * add grows the capacity through ensureCapacity(size+1), which reallocates to exactly one more
 * slot. Insertion and removal shift the tail with System.arraycopy.
 */
package synevia.collections;

import java.util.Enumeration;
import java.util.Vector;

/****************************************************************************************/
/*										*/
/*  NCArray										*/
/*										*/
/*  Provides a dynamically growing array.						*/
/*										*/
/*										*/
/****************************************************************************************/

public class NCArray extends NCIndexedCollection implements INCEnumerateable, INCDynArray
{
	/**
	 * Storage whose length is the capacity; only indices below size hold elements.
	 */
	public Object[] array;
	public int size;

	/**************************************************************/
	/**************************** Creating ************************/
	/**************************************************************/

	public NCArray (int initialCapacity)
	{
		array=new Object[initialCapacity];
		size=0;
	}

	public NCArray (Object[] ob)
	{
		// The starting capacity equals the source length, so adding the source elements does not
		// reallocate.
		this (ob.length);
		addAll (ob);
	}

	/**************************************************************/
	/*********************** Low-Level Implementation *************/
	/**************************************************************/

	public void setCapacity (int iSize)
	{
		// A capacity below size truncates: elements at indices from iSize on are dropped and size
		// becomes iSize.
		Object[] newArray=new Object[iSize];
		size=(size>iSize)?iSize:size; // trim size to capacity
		System.arraycopy (array, 0, newArray, 0, size);
		array=newArray;
	}

	public void ensureCapacity (int iSize)
	{
		if (array.length<iSize) setCapacity (iSize);
	}

	public void setSize (int iSize)
	{
		// Shrinking nulls the freed slots. Growing leaves the new slots null, because they are
		// either fresh array slots or slots cleared earlier. For example, size 5 set to 2 clears
		// indices 2..4.
		if (iSize<=size) for (int ii=iSize; ii<size; ii++) array[ii]=null;
		else ensureCapacity (iSize);
		size=iSize;
	}

	/**************************************************************/
	/*************************** Setting **************************/
	/**************************************************************/

	public Enumeration enumerate ()
	{
		return new ArrayEnumerator (this);
	}
	public INCCollection add (Object ob)
	{
		// Grows to exactly size+1 when full, so each add past the capacity copies the whole array.
		ensureCapacity (size+1);
		array[size++]=ob;
		return this;
	}

	/**
	 * Removes only the first position found by indexOf and returns the stored element; returns
	 * null when the element is not present.
	 */
	public Object rem (Object ob)
	{
		int pos=indexOf (ob);
		if (pos>=0)
		{
			Object ol=at (pos);
			remAt (pos);
			return ol;
		}
		return null;
	}

	public void remAll ()
	{
		setSize (0);
	}
	
	/**************************************************************/
	/*************************** Accessing ************************/
	/**************************************************************/

	public int size ()
	{
		return size;
	}

	public int length ()
	{
		return size;
	}

	/**
	 * Only the upper bound is checked here. For example, with size 4 and pos 1, elements 2..3 move
	 * to 1..2, size becomes 3, and slot 3 is cleared.
	 */
	public void remAt (int pos)
	{
		if (pos>=size) throw new ArrayIndexOutOfBoundsException ("index "+pos+" size "+size);
		System.arraycopy (array, pos+1, array, pos, size-pos-1);
		size--;
		array[size]=null;
	}

	public void setAt (int pos, Object ob)
	{
		if (pos>=size) throw new ArrayIndexOutOfBoundsException ("index "+pos+" size "+size);
		array[pos]=ob;
	}

	public void insAfter (int pos, Object what)
	{
		insAt (pos+1,what);
	}

	public INCDynArray insAt (int pos, Object what)
	{
		// pos equal to size appends. Any other pos inserts before the current element there, so
		// with size 3 and pos 1 the elements at 1..2 move to 2..3.
		if (pos==size) add (what);
		else {
			if (pos>=size) throw new ArrayIndexOutOfBoundsException ("index "+pos+" size "+size);
			ensureCapacity (size+1);
			System.arraycopy (array, pos, array, pos+1, size-pos);
			array[pos]=what;
			size++;
		}
		return this;
	}

	public void push (Object ob)
	{
		add (ob);
	}

	public Object pop ()
	{
		// The last element is removed only when last() returns a non-null value.
		Object ob=last();
		if (ob!=null) remAt (size()-1); // remove the last element
		return ob;
	}

	public Object at (int pos)
	{
		if (pos>=size) throw new ArrayIndexOutOfBoundsException ("index "+pos+" size "+size);
		return array[pos];
	}

	public void addAll (Enumeration en)
	{
		while (en.hasMoreElements()) {
			add (en.nextElement());
		}
	}
	
	public void addAll (Vector v) 
	{
		addAll (v.elements());
	}

	public void addAll (Object[] ob)
	{
		addAll (new NCArrayEnumerator (ob));
	}

	public INCEnumerateable copyDeep ()
	{
		NCArray newColl=(NCArray)copyShallow();
		// The copy gets its own array, so adding to or removing from one collection leaves the
		// other unchanged; the element objects are still shared.
		newColl.array=(Object[])array.clone();
		return newColl;
	}
}
