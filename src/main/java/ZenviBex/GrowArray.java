/*
 * Vector with shorter aliases, typed getters and mutators that return the list so calls can be
 * chained.
 */
package ZenviBex;

import java.util.Vector;

public class GrowArray extends Vector {
    public GrowArray(){}
    public GrowArray(int initialCapacity){super(initialCapacity);}
    public GrowArray(int initialCapacity, int capacityIncrement){super(initialCapacity, capacityIncrement);}
    public Object at(int index){return elementAt(index);}
    /**
     * Throws ClassCastException if the element is not an Integer.
     */
    public int intAt(int index){return ((Integer)elementAt(index)).intValue();}
    public float floatAt(int index){return ((Float)elementAt(index)).floatValue();}
    public String stringAt(int index){return (String)elementAt(index);}
    public StringBuffer sBufferAt(int index){return (StringBuffer)elementAt(index);}
    public GrowArray put(int index, Object item){setElementAt(item, index);return this;}
    /**
     * Returns Vector, not GrowArray, unlike the other chaining methods.
     */
    public Vector add_2(Object item){addElement(item);return this;}
    public GrowArray insAt(int index, Object item){insertElementAt(item, index);return this;}
    public GrowArray insertAt(int index, Object item){insertElementAt(item, index);return this;}
    public GrowArray remAt(int index){removeElementAt(index);return this;}
    public GrowArray rem(Object item){removeElement(item);return this;}
    public int length(){return size();}
    /**
     * Reserves room for all of v first, then adds its elements in order.
     */
    public GrowArray append(Vector v){ensureCapacity(v.size() + length()); for (int i=0;i<v.size();i++) add_2(v.elementAt(i)); return this;}
}
