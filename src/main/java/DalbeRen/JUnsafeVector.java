package DalbeRen;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
  A multithreaded non thread safe growable array of objects. Like an array, it 
  contains components that can be accessed using an integer index. However, 
  the size of an Vector can grow or shrink as needed to accommodate 
  adding and removing items after the Vector has been created.
*/

public class JUnsafeVector implements Cloneable, Serializable {

 /** 
    The array buffer into which the components of the vector are 
      stored. 
      The capacity of the vector (the length of this array buffer) is
      at least equal to the size of the vector. 
      When elements are added to a vector whose elementCount exceeds its 
      capacity, the capacity is automatically increased.
  */
  protected Object[] elementData;
  
  /**
   The number of valid components in this Vector object. 
    Components elementData[0] through elementData[elementCount-1] are the 
      actual items.
   */
  protected int elementCount;

 /** 
    The amount by which the capacity of the vector is automatically 
      incremented when its size becomes greater than its capacity. 
      If the capacity increment is less than or equal to zero, 
      the capacity of the vector is doubled each time it needs to grow.
  */
  protected int capacityIncrement;
  
  /**
   * Keeps the stream identifier fixed so serialized vectors stay readable after the class is
   * recompiled.
   */
  private static final long serialVersionUID = -2767605614048989439L;

  /** 
    Constructs an empty vector with the specified initial capacity and 
      capacity increment.
    @param   initialCapacity     the initial capacity of the vector.
    @param   capacityIncrement   the amount by which the capacity is
			     incremented when the vector overflows.
  */
  public JUnsafeVector(int initialCapacity, int capacityIncrement) {
    super();
    // A zero initial capacity is allowed. The first growth then takes the requested minimum, since
    // doubling zero stays zero.
    this.elementData = new Object[initialCapacity];
    this.capacityIncrement = capacityIncrement;
    }

  /** 
    Constructs an empty vector with the specified initial capacity and 
      with its capacity increment equal to zero. 
    @param   initialCapacity   the initial capacity of the vector.
  */
  public JUnsafeVector(int initialCapacity) {
    this(initialCapacity, 0);

    }

  /** 
    Constructs an empty vector so that its internal data array
      has size <tt>10</tt> and its standard capacity increment is
      zero.
  */
  public JUnsafeVector() {
    this(10);

    }

  /** 
    Copies the components of this vector into the specified array. 
      The array must be big enough to hold all the objects in this vector.
  */
  public final void copyInto(Object anArray[]) {
    // Copies from the last index down, so an array shorter than the vector fails on the first
    // write, before any element is copied.
    int i = elementCount;
    while (i-- > 0) {
        anArray[i] = elementData[i];
	}

    }

  /** 
    Trims the capacity of this vector to be the vector's current
      size. If the capacity of this vector is larger than its current 
      size, then the capacity is changed to equal the size by replacing
      its internal data array, kept in the field <tt>elementData</tt>,
      with a smaller one.
  */
  public final void trimToSize() {
    int oldCapacity = elementData.length;
    // An empty vector ends up with a zero-length array; later growth still works through the
    // minimum-capacity rule.
    if (elementCount < oldCapacity) {
        Object oldData[] = elementData;
	    elementData = new Object[elementCount];
		System.arraycopy(oldData, 0, elementData, 0, elementCount);
        }

    }

  /** 
    Increases the capacity of this vector, if necessary, to ensure 
      that it can hold at least the number of components specified by 
      the minimum capacity argument. 
    @param   minCapacity   the desired minimum capacity.
  */
  public final synchronized void ensureCapacity(int minCapacity) {
    // Only this method is synchronized; the other methods take no lock.
    int oldCapacity = elementData.length;
    if (minCapacity > oldCapacity) {
        Object oldData[] = elementData;
	    // For example, capacity 10 grows to 20 with increment 0, or to 15 with increment 5. A
	    // larger minCapacity wins over both.
	    int newCapacity = (capacityIncrement > 0) ? 
			(oldCapacity + capacityIncrement) : (oldCapacity * 2);
    	if (newCapacity < minCapacity) {
    	    newCapacity = minCapacity;
	    	}
	    elementData = new Object[newCapacity];

	    // Prints a trace line each time the buffer grows past 2000 slots.
	    if (newCapacity>2000) {
	      System.out.println("MMMMMM JUnsafeVector:"+hashCode()+" "+newCapacity+" MMMMMM");
	    }
	    // Only the live elements are copied; the rest of the new array stays null.
	    System.arraycopy(oldData, 0, elementData, 0, elementCount);

        }
    }

  /** 
    This method changes the size of this vector. If the new size is 
      greater than the current size, new <code>null</code> items are 
      added to the end of the vector. If the new size is less
      than the current size, all components at index 
      <code>newSize</code> and greater are discarded.
    @param   newSize   the new size of this vector.
  */
  public final void setSize(int newSize) {
    // Slots at and beyond elementCount are always null, so growing the size exposes null elements
    // without any clearing.
    if (newSize > elementCount) {
        ensureCapacity(newSize);
        } else {
	    // Dropped slots are nulled to keep that rule and to release the references.
	    for (int i = newSize ; i < elementCount ; i++) {
	        elementData[i] = null;
		    }
	        }
	elementCount = newSize;

    }

  /** 
    Returns the current capacity of this vector. 
    @return  the current capacity (the length of its internal
	      data array, kept in the field <tt>elementData</tt>
	      of this vector).
  */
  public final int capacity() {
    return elementData.length;

    }

  /** 
    Returns the number of components in this vector.
    @return  the number of components in this vector.
  */
  public final int size() {
    return elementCount;

    }

  /** 
    Tests if this vector has no components.
    @return  <code>true</code> if this vector has no components;
	     <code>false</code> otherwise.
  */
  public final boolean isEmpty() {
    if (elementCount!=0) return false;
    return true;

    }

  /** 
    Returns an enumeration of the components of this vector.
    The returned <tt><b>Enumeration</b></tt> object will generate all items in
      this vector. The first item generated is the item at index <tt>0</tt>, then
      the item at index <tt>1</tt>, and so on. 
    @return  an enumeration of the components of this vector.
    @see     Enumeration
  */
  public final Enumeration elements() {
    return new JVectorEnumerator(this);

    }

  /** 
    Tests if the specified object is a component in this vector.
    @param   obj   an object.
    @return  <code>true</code> if the specified object is the same as a
	     component in this vector, as determined by the
	     <code>equals</code> method; <code>false</code> otherwise.
  */
  public final boolean contains(Object obj) {
    if (indexOf(obj, 0)<0) return false;
    return true;

    }

  /** 
    Searches for the first occurence of the given argument, testing 
    for equality using the <code>equals</code> method. 
    @param   elem   an object.
    @return  the index of the first occurrence of the argument in this
	     vector, that is, the smallest value <tt>i</tt> such that
	     <tt>elem.equals(elementData[i])</tt>, or <tt>-1</tt> if there
	     is no such index.
  */
  public final int indexOf(Object elem) {
    return indexOf(elem, 0);

    }

  /** 
    Searches for the first occurence of the given argument, testing 
      for equality using the <code>equals</code> method. 
  	Starts the search at the specified index, and ends the search at the last
  	index of the vector. 
    @param   elem    an object.
    @param   index   the non-negative index to start searching from.
    @return  the index of the first occurrence of the object argument in
	     this vector at position <tt>index</tt> or later in the
	     vector, that is, the smallest value <tt>i</tt> such that
	     <tt>elem.equals(elementData[i])</tt> and <tt>i&gt;=index</tt>,
	     or <tt>-1</tt> if there is no such index.
  */
  public final int indexOf(Object elem, int index) {
    // elem must not be null. Null components are skipped, since equals(null) is false. A negative
    // index throws ArrayIndexOutOfBoundsException.
    for (int i = index ; i < elementCount ; i++)
	    if (elem.equals(elementData[i])) {
            return i;
            }
    return -1;

    }

  /** 
    Returns the index of the last occurrence of the specified object in
      this vector. 
    @param   elem   the desired component.
    @return  the largest value <tt>i</tt> such that
	     <tt>elem.equals(elementData[i])</tt>,
	     or <tt>-1</tt> if there is no such index.
  */
  public final int lastIndexOf(Object elem) {
    // On an empty vector the start index is -1, and the result is -1.
    return lastIndexOf(elem, elementCount-1);

    }

  /** 
    Searches backwards for the specified object, starting from the
      specified index, and returns an index to it.
    @param   elem   the desired component.
  @param   index   the index to start searching from.
  @return  the largest value <tt>i</tt> such that
	   <tt>elem.equals(elementData[i])</tt> and <tt>i&lt;=index</tt>,
	   or <tt>-1</tt> if there is no such index.
  */
  public final int lastIndexOf(Object elem, int index) {
    for (int i = index ; i >= 0 ; i--)
	    if (elem.equals(elementData[i])) {
            return i;
            }
    return -1;

    }

  /** 
    Returns the component at the specified index.
    @param      index   an index into this vector.
    @return     the component at the specified index.
    @exception ArrayIndexOutOfBoundsException if an invalid index is given.
  */
  public final Object elementAt(int index) {
    // The index is checked against elementCount rather than the capacity, so spare slots are never
    // returned.
    if (index >= elementCount) {
        throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
		}
	try {
	    return elementData[index];
		}
	catch (ArrayIndexOutOfBoundsException exc) {
	    // Only a negative index reaches this point, since the upper bound was checked above.
	    throw new ArrayIndexOutOfBoundsException(index + " < 0");
 		}
    }

  /** 
    Returns the first component of the vector.
    @return  the first component of the vector, i.e., the component at index
	     <code>0</code>.
    @exception NoSuchElementException if this vector is empty.
  */
  public final Object firstElement() {
    if (elementCount == 0) {
        throw new NoSuchElementException();
		}
	return elementData[0];
    }


  /** 
    Returns the last component of the vector.
    @return  the last component of the vector, i.e., the component at index
	     <code>size()&nbsp;-&nbsp;1</code>.
    @exception NoSuchElementException if this vector is empty.
  */
  public final Object lastElement() {
    if (elementCount == 0) {
        throw new NoSuchElementException();
		}
	return elementData[elementCount - 1];
 	}

  /** 
    Sets the component at the specified <code>index</code> of this
      vector to be the specified object. The previous component at that
      position is discarded.
    The index must be a value less than the current size of the vector.
    @param   obj     what the component is to be set to.
    @param   index   the specified index.
    @exception ArrayIndexOutOfBoundsException if an invalid index is given.
  */
  public final void setElementAt(Object obj, int index) {
    if (index >= elementCount) {
        throw new ArrayIndexOutOfBoundsException(index + " >= " + 
								 elementCount);
	    }
	elementData[index] = obj;

    }

  /** 
    Deletes the component at the specified index. Each component in
      this vector with an index greater or equal to the specified 
      <code>index</code> is shifted downward to have an index one
      smaller than the value it had previously.
    The index must be a value less than the current size of the vector.
    @param   index   the index of the object to remove.
    @exception ArrayIndexOutOfBoundsException if an invalid index is given.
  	@see     JUnsafeVector#size()
  */
  public final void removeElementAt(int index) {
    if (index >= elementCount) {
        throw new ArrayIndexOutOfBoundsException(index + " >= " + 
								 elementCount);
	    }
    else if (index < 0) {
        throw new ArrayIndexOutOfBoundsException(index);
	    }
    // j is the number of elements after index. It is 0 when the last one is removed, so nothing
    // moves.
    int j = elementCount - index - 1;
    if (j > 0) {
        System.arraycopy(elementData, index + 1, elementData, index, j);
        }
    elementCount--;
    elementData[elementCount] = null; /* to let gc do its work */

    }

  /** 
    Inserts the specified object as a component in this vector at the 
      specified <code>index</code>. Each component in this vector with 
      an index greater or equal to the specified <code>index</code> is 
      shifted upward to have an index one greater than the value it had 
      previously.
    The index must be a value less than or equal to the current size of the vector.
    (If the index is equal to the current size of the vector, the new element 
    is appended to the Vector.)
    @param   obj     the component to insert.
    @param   index   where to insert the new component.
  	@exception ArrayIndexOutOfBoundsException if an invalid index is given.
  */
  public final void insertElementAt(Object obj, int index) {
    // index may equal elementCount, which appends. A negative index is left to System.arraycopy to
    // reject.
    if (index >= elementCount + 1) {
        throw new ArrayIndexOutOfBoundsException(index + " > " + 
							     elementCount);
	    }
	// Room for one more element is ensured before shifting, so the move may write at index
	// elementCount.
	ensureCapacity(elementCount + 1);
	// The ranges overlap; System.arraycopy copies as if through a temporary buffer.
	System.arraycopy(elementData, index, elementData, index + 1, 
			     elementCount - index);
	elementData[index] = obj;
	elementCount++;

    }

  /** 
    Adds the specified component to the end of this vector,
      increasing its size by one. The capacity of this vector is 
      increased if its size becomes greater than its capacity.
    @param   obj   the component to be added.
  */
  public final void addElement(Object obj) {
    ensureCapacity(elementCount + 1);
    // Capacity is ensured before the write, so index elementCount is always in range.
    elementData[elementCount++] = obj;

    }

  /** 
    Removes the first occurrence of the argument from this vector. 
      If the object is found in this vector, each component in the vector
      with an index greater or equal to the object's index is shifted 
      downward to have an index one smaller than the value it had 
      previously.
    @param   obj   the component to be removed.
    @return  <code>true</code> if the argument was a component of this
	     vector; <code>false</code> otherwise.
  */
  public final boolean removeElement(Object obj) {
    int i = indexOf(obj);
    if (i >= 0) {
        removeElementAt(i);
	    return true;
    	}
    return false;

    }

  /** 
    Removes all components from this vector and sets its size to zero.
  */
  public final void removeAllElements() {
    // Capacity is kept; only the references are cleared.
    for (int i = 0 ; i < elementCount ; i++) {
        elementData[i] = null;
		}
	elementCount = 0;

    }

  /** 
    Returns a clone of this vector. The copy will contain a
      reference to a clone of the internal data array, not a reference 
      to the original internal data array of this vector object.
    @return  a clone of this vector.
  */
  public Object clone() {
    try { 
        JUnsafeVector v = (JUnsafeVector)super.clone();
		// The clone's capacity equals the current size, and its elements are shared, not copied.
		// For example, size 3 in capacity 10 gives a clone with capacity 3.
		v.elementData = new Object[elementCount];
		System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
		return v;
		} 
	catch (CloneNotSupportedException e) { 
	        // this shouldn't happen, since we are Cloneable
			throw new InternalError();
			}
    }

  /** 
    Returns a string representation of this vector, containing
      the String representation of each element and separated by commas. 
  */
  public final String toString() {
    // An empty vector gives "[]"; a null component is shown as "null".
    int max = size() - 1;
    StringBuffer buf = new StringBuffer();
    Enumeration e = elements();
    buf.append("[");

    for (int i = 0; i <= max; i++) {
        buf.append(String.valueOf(e.nextElement()));
	    if (i < max) {
    	    buf.append(", ");
        	}
		}
	buf.append("]");
	return buf.toString();

    }

}
