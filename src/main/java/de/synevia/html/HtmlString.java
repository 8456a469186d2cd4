package de.synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This component displays unformatted text to the user.
 * It does not handle any events back from the html page.
 * Use setString / getString to get and set the value.
 */
public class HtmlString extends HtmlControl {
	String string="";
	
    public HtmlString(String name) {
        super(name);	
    }
    
    public HtmlString(String name, String text) {
        super(name);
        // The text is stored as given; null is allowed.
        setString(text);
    }

	public void setString(String newString) {
		string=newString;
	}
	public String getString() {
		return string;
	}
    
    /**
     * Returning false here means events never reach processEvent, and the parent handles them.
     */
    public boolean dispatchEvent(
		HtmlEvent event, HtmlContext context
    ) throws ServletException, IOException 
    {
		return false;
    }
    
    public boolean processEvent(
		HtmlEvent event, HtmlContext context
    ) throws ServletException, IOException 
    {
		return false;
    }
    
    public void writeHtml(String id, HtmlContext context) 
    	throws ServletException, IOException 
    {
    	if (!isVisible()) return;
	    	// The text is escaped, so markup in it shows literally. A null string prints "null".
	    	context.getOutputStream().println(HtmlTextfield.escapeAttribute(getString()));    	
    }
}
