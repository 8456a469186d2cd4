package DalbeRen;

import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;

/**
 multithreaded non safe Hashtable 

**/

public class JUnsafeTable extends Dictionary implements Cloneable, Serializable {

  // array of keys and values alternating
  Object[] keyVal;
  /**
   * size counts keys in use, not slots; each slot takes two array cells, a key followed by its
   * value.
   */
  int size;

  /**
   * The table has at least 3 slots, and the array is twice as long because keys and values
   * alternate. For example, initialCapacity 10 gives a 20-element array.
   */
  public JUnsafeTable (int initialCapacity, float loadFactor) {
    keyVal = new Object[2*Math.max(3,initialCapacity)];
  }

  public JUnsafeTable(int initialCapacity) {
    keyVal = new Object[2*Math.max(3,initialCapacity)];
  }

  public JUnsafeTable() {
    this (3);
  }

  /**
   * Returns the slot holding key, or else the first free slot on its probe path. The key must not
   * be null. The probe ends only on an empty or equal slot, so at least one slot must stay free.
   */
  int locateIndex (Object key, boolean ensureSpace) {
    // The table grows once size reaches half the slots. With 3 slots (length 6) and size 2, 8 >= 6
    // holds, and the table grows to 8 slots.
    if (ensureSpace && size*4 >= keyVal.length) {
      try {
	ensureCapacity (size*4);
      } catch (Exception e) { e.printStackTrace(); }
    }

    // The home slot is the non-negative hash modulo the slot count. i is an array index, so it
    // moves by 2 per slot and wraps around.
    for (int i = 2*(((key.hashCode()&0x7fffffff) % (keyVal.length>>1))); ; i = (i+2) % keyVal.length) {
      if (keyVal[i] == null || key.equals (keyVal[i])) {
	return i>>1;
      }
    }
  }

  /** 
  Returns the number of keys in this hashtable.
  **/
  public int size() {
    return size;
  }
      
  /** 
  Tests if this hashtable maps no keys to values.
  **/
  public boolean isEmpty() {
    if (size != 0) {
      return false;
    }

    return true;
  }
      
  /** 
  Returns an enumeration of the keys in this hashtable.
  **/
  public Enumeration keys() {
    return new JHashtableEnumerator (this,true);
  }
  /** 
  Returns an enumeration of the values in this hashtable.
  Use the Enumeration methods on the returned object to fetch the elements
  sequentially.
  **/
  public Enumeration elements() {
    return new JHashtableEnumerator (this,false);
  }

  public boolean contains (Object element) {
    for (Enumeration e = elements(); e.hasMoreElements(); ) {
      if (e.nextElement().equals(element)) {
	return true;
      }
    }

    return false;
  }

  public boolean containsKeyByIdentity (Object element) {
    for (Enumeration e = keys(); e.hasMoreElements(); ) {
      if (e.nextElement() == element) {
	return true;
      }
    }

    return false;
  }

  public boolean containsKey (Object key) {
    // A key mapped to null reads as absent; put expects non-null values.
    if (get (key) == null) {
      return false;
    }

    return true;
  }
      
  /** 
  Returns the value to which the key is mapped in this hashtable.
  @param key a key in the hashtable.
  @return the value to which the key is mapped in this hashtable;
	  <code>null</code> if the key is not mapped to any value in
	  this hashtable.
  @see    JUnsafeTable#put(Object, Object)
  **/
  public Object get (Object key) {
    // Lookup never grows the table; the free slots that put keeps end the probe.
    int i = locateIndex (key,false);

    if (keyAt(i) != null) {
      return valueAt(i);
    }

    return null;
  }
      
  /** 
  Maps the specified <code>key</code> to the specified
  <code>value</code> in this hashtable. Neither the key nor the
  value can be <code>null</code>. 
  <p>
  The value can be retrieved by calling the <code>get</code> method
  with a key that is equal to the original key.
    @param      key     the hashtable key.
    @param      value   the value.
    @return     the previous value in the hashtable if the key was already present.
    @see     JUnsafeTable#get(Object)
  **/
  public Object put (Object key, Object value) {
    // Find the slot of the key, or the free slot where it goes.
    int i = locateIndex (key,true);
    // Only a new key raises size; replacing a value leaves it unchanged.
    if (keyAt (i) == null) {
      size++;
    }
    Object oldValue = valueAt(i);
    setKeyValue (i,key,value);
    return oldValue;
  }
      
  /** 
  Removes the key (and its corresponding value) from this 
  hashtable. This method does nothing if the key is not present
  in the hashtable.
  @param   key   the key that needs to be removed.
  @return  the value to which the key had been mapped in this hashtable,
	   or <code>null</code> if the key did not have a mapping.
  **/
  public Object remove (Object key) {
    // This is a lookup only, so removing never grows the table.
    int i = locateIndex  (key,false);

    // safety...
    if (keyAt(i) == null) {
      return null;
    }

    Object removedKey = key;
    Object removedValue = valueAt(i);

    setKeyValue (i,null,null);
    size--;

    // fix holes:
    for (int rmvPosition = i, fillCandidate = rmvPosition;;) {
      // increment with wrap-around and exit on empty key
      rmvPosition = (fillCandidate + 1) % getCapacity();
      // A free slot ends the cluster, and entries beyond it cannot have probed past the hole.
      if (keyAt(rmvPosition) == null) {
	break;
      }

      fillCandidate = rmvPosition;
      // save element and ...
      Object valueMv = valueAt(fillCandidate);
      Object keyMv = keyAt(fillCandidate); 

      // put it into table in the place where it should be
      if((keyMv.hashCode()&0x7fffffff) % getCapacity() !=  fillCandidate) {
	// An entry outside its home slot may have probed past the emptied slot, so it is taken out and
	// put back. The decrement offsets the increment in put.
	size--;
	setKeyValue(fillCandidate,null,null);
	put (keyMv,valueMv);
      }
    }

    return removedValue;
      
  }
      
  /** 
  Clears this hashtable so that it contains no keys.
  **/
  public void clear() {
    // An empty table returns at once; the capacity is kept either way.
    if (size == 0) {
      return;
    }

    size = 0;
    for (int i = getCapacity()-1; i >= 0; i--) {
      setKeyValue(i,null,null);
    }
  }

  public Object clone() {
    // The array is then replaced by a copy of the same length, so slot positions stay valid. Keys
    // and values are shared, not copied.
    JUnsafeTable t = new JUnsafeTable (size);
    t.keyVal = new Object[keyVal.length];
    System.arraycopy(keyVal,0,t.keyVal,0,keyVal.length);
    t.size = size;
    return t;
  }

  Object keyAt (int i) {
    return keyVal[i<<1];
  }

  void ensureCapacity (int capacity) {
    // For example, capacity 8 needs an array longer than 16.
    if (keyVal.length > (capacity<<1)) {
      return;
    }

    Object[] tmp = keyVal;
    keyVal = new Object [capacity<<1];
    // Slot positions depend on the capacity, so every entry is reinserted. size restarts at 0
    // because put counts each entry again.
    size = 0;
    for (int i = tmp.length-2; i >= 0; i-=2) {
      if (tmp[i] != null) {
	put (tmp[i],tmp[i+1]);
      }
    }
  }

  Object valueAt (int i) {
    return keyVal[(i<<1)+1];
  }

  void setKeyValue (int i, Object key, Object value) {
    keyVal[(i<<1)] = key;
    keyVal[(i<<1)+1] = value;
  }

  public int getCapacity() {
    return keyVal.length>>1;
  }
}
