package synevia.collections;

import java.util.Enumeration;

/**  This class is the superclass of all hashes to make it possible to reuse a lot of the
 *   code from the basic hash implementation
 */

public abstract class NCBasicHash extends NCBasicCollection implements INCMappingCollection {

	protected int size;

	/**************************************************************/
	/**************************** Creating ************************/
	/**************************************************************/

	public Object get (Object key)
	{
		// This is open addressing with linear probing, and a null key marks an empty slot, so a
		// null keyAt here means not found.
		int idx=locateIndex (key, false);
		if (keyAt (idx)!=null) {
			return valueAt (idx);
		}
		return null;
	}

	public INCMappingCollection put (Object key, Object value)
	{
		// put increments size only when the slot was empty, so overwriting an existing key leaves
		// the count alone.
		int idx=locateIndex (key, true); // will grow it when too full
		if (keyAt (idx)==null) size++; // if this is a new entry, we have to add to the size of the hashtable (overwriting wouldn't count)
		setKeyValue (idx, key, value);
		return this;
	}

	public Object rem (Object item)
	{
		int idx=locateIndex (item, false);
		if (keyAt (idx)==null) { // trying to remove a non existent entry
			return null;
		}

		// we're certain that we want to remove this entry, but we have to rehash the table
		Object oldKey=item; // we know that this is the value to remove (its removed in a couple of lines) and we're just interested in the value
		Object ol=valueAt (idx);
		Object nullObj=null;
		setKeyValue (idx, null, null);
		size--; // decrease our idea of the size because we removed an element
		// Entries after the cleared slot, up to the next empty one, are re-placed. Otherwise a
		// probe from their home slot would stop at the new gap.
		idx++;
		idx=idx % getCapacity();
		Object moveKey;
		while ((moveKey=keyAt (idx))!=null) {
			Object moveVal=valueAt (idx);
			// Must match the index formula in locateIndex. size is lowered first because put
			// raises it again.
			int oldTableIndex=((int)((moveKey.hashCode()*7621)&0x7fffffff)) % getCapacity();
			if (oldTableIndex!=idx) { // if this item is supposed to be elsewhere we move it
				size--; // decrease our count for the element
				setKeyValue (idx, null, null);
				put (moveKey, moveVal); // add it again
			}
			idx++;
			idx=idx % getCapacity();
		}
		return (Object)ol;
	}
	
	public void remAll ()
	{
		if (size==0) return;
		size=0;
		for (int ii=getCapacity()-1; ii>=0; ii--) {
			setKeyValue (ii, null, null);
		}
	}

	/**************************************************************/
	/*************************** Accessing ************************/
	/**************************************************************/

	/**
	 *    the number of elements in the hashtable
	 */
	public int size ()
	{
		return size;
	}

	 /**
	 *  allows access to the element in slot idx
	 *
	 *  if idx is not a valid access (already removed
	 *  or not a valid slot) null will be returned
	 */
	abstract Object keyAt (int idx);
	abstract Object valueAt (int idx);

	 /**
	 *  find the first free slot starting with the
	 *  slot of the key
	 */
	 protected int locateIndex (Object key, boolean insert)
	{
		 // Grows at about two-thirds full; e.g. capacity 12 grows when size reaches 8 (3*8/2 =
		 // 12), to 2*size = 16.
		 if (insert && ((3*size)/2)>=getCapacity()) {
			try {
				ensureCapacity (2*size);
			 } catch (NotSupportedException ne) {
				// If growing is not supported, this throws only once a single free slot is left.
				// The probe loop needs an empty slot to end.
				if ((size+1)==getCapacity())
					throw new RuntimeException ("unable to enlarge underlying collection "+size);
			}
		}
		int sss=0;
		// int multiplication may wrap; masking clears the sign bit, so the slot is never negative.
		// E.g. hashCode 3 gives 22863, and with capacity 10 that is slot 3. key must be non-null.
		int idx=((int)((key.hashCode()*7621)&0x7fffffff)) % getCapacity();
		while (keyAt (idx)!=null && !comparator.isEqual (key,keyAt (idx))) {
			idx++;
			idx=idx % getCapacity();
			sss++;
		}
		return idx;
	}

	abstract void ensureCapacity (int newcap);
	abstract void setKeyValue (int idx, Object key, Object value);
	public abstract int getCapacity(); 

	/**************************************************************/
	/*************************** Accessing ************************/
	/**************************************************************/

	public abstract Enumeration enumerate (); 
	public abstract Enumeration enumerateKeys();
}
