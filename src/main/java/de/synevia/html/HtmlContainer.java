package de.synevia.html;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;

/**
 * This component is a container for multiple components.
 * If you need more than one html element on a page, you
 * must put all them on a container. Just drop the container
 * on you page also, then.
 */
public class HtmlContainer extends HtmlComponent {
	protected Vector components;
	boolean isForm=false;
	/**
	 * An empty separator writes nothing between children.
	 */
	String separatingHtml="";
	
	//---------------------------------------------------------
	public HtmlContainer(String name) {
		super(name);
		components= new Vector(5);
	}

	//---------------------------------------------------------
	/**
	 * Add the component for rendering and event storing.
	 * If you use more than one component per page, be sure
	 * to use a container element!
	 * @param component
	 */
	public void addComponent(HtmlComponent component) {
		components.addElement(component);
	}
	
	//---------------------------------------------------------
	/**
	 * removes some component from the container.
	 * Once a component is removed it is not displayed anymore.
	 */
	public void removeComponent(HtmlComponent component) {
		// Only the first element equal to the component is removed.
		components.removeElement(component);
	}
	
	//---------------------------------------------------------
	public void removeAll() {
		components.removeAllElements();
	}
	/**
	 * Get number of component elements.
	 * @return elements in this container.
	 */
	public int getComponentSize() {
		return components.size();
	}
	//---------------------------------------------------------
	/**
	 * Returns one element from the container.
	 * @return HtmlComponent
	 * @param index element within the container
	 */
	public HtmlComponent getComponentAt(int index) {
		return (HtmlComponent)components.elementAt(index);
	}
	//---------------------------------------------------------
	/**
	 * Specifiy a html string which should be
	 * inserted between the elements.
	 * Defaults to an empty string.
	 */
	public void setSeparatingHtml(String sep) {	
		this.separatingHtml=sep;
	}
	public String getSeparatingHtml() {
		return this.separatingHtml; 
	}
	//---------------------------------------------------------
	/**
	 * all components in the container is part of a form, if this is true.
	 */
	public void setIsForm(boolean isForm) { 
		this.isForm=isForm;
	}
	public boolean isForm() { 
		return this.isForm; 
	}

	//---------------------------------------------------------
	/** Get some component by id */
	public HtmlComponent getComponent(String id) {
		for (int i=0;i<components.size();i++) {	
			// The first child with the id wins, so a later child with the same id never receives
			// events.
			if (getComponentAt(i).getId().equals(id))
				return getComponentAt(i);	
		}
		return null;
	}
	
    //---------------------------------------------------------
    /** Write html of all contained components to stream. */
    public void writeHtml(String name, HtmlContext context) 
    	throws ServletException, IOException 
    {
		// When this is a form, the form tag wraps all children, and its action is built from the
		// same name.
		if (isForm()) context.writeFormStart(name,this);
		
    	for (int i=0;i<getComponentSize();i++) {
    		getComponentAt(i).writeHtml(name,context);
    		// The separator follows every child except the last.
    		if (i<getComponentSize()-1)
    			context.getOutputStream().print(this.getSeparatingHtml());
    	}
    	
		if (isForm()) context.writeFormEnd(name,this);
    }
    /**
     * Delegates the event downward to its components.
     * If no component handled the event, processEvent is
     * called in this object.
     */
    public boolean dispatchEvent(HtmlEvent event, HtmlContext context) 
    	throws ServletException, IOException 
    {
		// Advancing one level makes getCurrentId name the child segment that follows this
		// container's own segment.
		event=event.inc();
    	HtmlComponent dest=this.getComponent(event.getCurrentId());
    	// Only the direct child whose id matches is tried. If it declines, or there is none, the
    	// container handles the event itself.
    	if ((dest != null) && dest.dispatchEvent(event, context)) return true;
    		return processEvent(event, context);
    }
    
	/**
	 * Traverses the hierarchie and returns the selected component.
	 */
	public HtmlComponent getComponentRecursive(String key) {
		// Direct children are checked before nested containers, so a direct match wins over a
		// deeper one with the same id.
		HtmlComponent retval = getComponent(key);
		if (retval==null) 
			for (int i=0; i<getComponentSize();i++) 
				if (getComponentAt(i) instanceof HtmlContainer) {
					HtmlComponent found=((HtmlContainer)getComponentAt(i)).getComponentRecursive(key);
					// Nested containers are searched in component order, and the first hit is
					// returned.
					if (found!=null) return found;
				}
		return retval;
	}
}
