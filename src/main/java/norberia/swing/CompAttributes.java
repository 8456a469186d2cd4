/*
 * Per-component record kept by the layout editor: factory name, id, bean name, layout string, min
 * and max bounds, events, and the attributes read from the form. The bounds setters store copies
 * of their arguments. The getters return the stored rectangles themselves, so changes made through
 * them alter the record.
 */
package norberia.swing;

import DalbeRen.JSet;
import DalbeRen.JUnsafeTable;

import java.awt.Rectangle;

import norberia.Copyable;

public class CompAttributes implements Copyable {
	public JUnsafeTable modifiedAttributes = new JUnsafeTable(7);
	public String name = "";
	public String instantiationName;
        public String layoutString;
	public String beanName;
	public Rectangle minBounds = new Rectangle();
	public Rectangle maxBounds = new Rectangle(0,0,0,0);
        JSet events = new JSet(10);

	public JSet getEvents(){return events;}
	
	public CompAttributes() {
	}
	
	public CompAttributes(String instantiationName){
		this.instantiationName = instantiationName;
	}

	/**
	 * The copy carries over the attribute table, cloned, plus the three names. Bounds,
	 * layoutString and events start at their defaults in the copy.
	 */
	public Copyable createCopy() {
            CompAttributes result = new CompAttributes();
            result.modifiedAttributes = (JUnsafeTable)this.modifiedAttributes.clone();
	    result.name = name;
	    result.instantiationName = instantiationName;
	    result.beanName = beanName;
	    return result;
	}
            
        public Object clone() {
            return createCopy();
        }
	
	public void setMinBounds(Rectangle newBounds)
	{
	    minBounds = new Rectangle(newBounds);
	}
        
	public Rectangle getMinBounds(){
	    return minBounds;
	}
	
	public void setMaxBounds(Rectangle newBounds)
	{
	    maxBounds = new Rectangle(newBounds);
	}
	
	public Rectangle getMaxBounds(){
	    return maxBounds;
	}

}
