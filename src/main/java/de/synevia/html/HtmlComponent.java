package de.synevia.html;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;

/**
 * This is the basic component class in the HTML components architecture.
 * It displays itself in writeHtml() on a Html Browser and handles
 * events which are sent back from it in processEvent().
 * If you want to write your own component, override both methods.
 */
public class HtmlComponent {
	String id;
	
	/**
	 * Components start enabled and visible.
	 */
	boolean isEnabled=true;
	boolean isVisible=true;
	
	//---------------------------------------------------------
	/**
	 * Used to identify this component when events are dispatched back to it.
	 * @param	the id, used in the html forms.
	 */
	public HtmlComponent(String id) {
		setId(id);
	}	

	//---------------------------------------------------------
	public void writeHtml(String id, HtmlContext context)
			throws ServletException, IOException  
	{
	}

	//---------------------------------------------------------
	public boolean dispatchEvent(
			HtmlEvent event, HtmlContext context
    ) throws ServletException, IOException 
    {
    	// inc() returns a copy one level deeper, so the caller's event keeps its position.
    	return processEvent(event.inc(), context);
    }
    
	//---------------------------------------------------------
    /**
     * Processing events coming back from the html page.
     * Return true, if the event is used. Return false,
     * if you think it is not intended for you.
     */
    public boolean processEvent(
    	HtmlEvent event, HtmlContext context
    ) throws ServletException, IOException 
    {
    	// By default no event is consumed, letting the parent process it instead.
    	return false;	
    }

	//---------------------------------------------------------
    /** 
     * This is the id for this component. It is used for event
     * dispatching when events come back from the html form.
     * Ensure, that the ids are unique in your html page, otherwise
     * you might get unexpected results ...
     */
    public String getId() {return id;}
    public void setId(String id) {this.id=id;}

	//---------------------------------------------------------
    /** 
     * You may switch on/ff the visibility. If a component is invisible
     * it is not displayed to the user, no matter if the page is reloaded.
     */
    public void setVisible(boolean visible) {
    	this.isVisible=visible;
    }
    public boolean isVisible() { return isVisible;}

	//---------------------------------------------------------
    /**
     * Set the component enabled or disabled.
     */
    public void setEnabled(boolean enabled) {
    	this.isEnabled=enabled;
    }
    public boolean isEnabled() {
    	return isEnabled;
    }
    
    //---------------------------------------------------------
    /** Utility function to parse integers */
    public int parseInt(String text) {
    	try {
    	return Integer.parseInt(text.trim());
    	}catch(NumberFormatException e) {
    		// Integer.MIN_VALUE marks unparsable text, so a genuine input of that value cannot be
    		// told apart. Null text throws NullPointerException, because only
    		// NumberFormatException is caught.
    		return Integer.MIN_VALUE;	
    	}
    }
    /** Utility function to parse booleans */
    public boolean parseBoolean(String text) {    	
    	// This is case-sensitive. Null or anything but "true" gives false.
    	return "true".equals(text);
    }
    /** Utility function to parse determals (double precision numbers)*/
	public double parseDouble(String text) {
		try {
			return Double.valueOf(text.trim()).doubleValue();
		} catch (NumberFormatException e) {
			// This uses the same Integer.MIN_VALUE sentinel as parseInt, widened to double.
			return Integer.MIN_VALUE;
		}
	}
    
	/** Utility function to parse date-objects */
	public Date parseDate(String text) {
		try {
			// Text the lenient Date.parse rejects yields null.
			return new Date(Date.parse(text));
		} catch (java.lang.IllegalArgumentException e) {
			return null;
		}
	}
   

}
