/*
 * A single-line text input control that keeps its value as a string and renders it as an HTML text
 * input with optional size and maxlength attributes. processEvent takes the posted value back. Its
 * static escapeAttribute is shared with the other controls in the package to escape labels and
 * values.
 */
package de.synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

/**
 * This component mimics the html textfield element.
 */
public class HtmlTextfield extends HtmlControl {
	String string="";
	/**
	 * The defaults are a maxlength of 1024 and a size of 12; setting either to 0 drops that
	 * attribute from the output.
	 */
	int maxLength=1024;
	int prefLength=12;

	public HtmlTextfield(String name) {
		super(name);	
	}
	
	public HtmlTextfield(String name, int prefLength) {
		super(name);
		setPrefLength(prefLength);
	}

	public HtmlTextfield(String name, String text, int prefLength) {
		super(name);
		setString(text);
		setPrefLength(prefLength);
	}

	public void writeHtml(String name, HtmlContext context) 
		throws ServletException, IOException
	{
		if (!isVisible()) return;
		ServletOutputStream out=context.getOutputStream();
			
		out.println();
		
		out.print("<input type=text");

		if (getPrefLength()!=0) out.print(" size="+getPrefLength());
		if (getMaxLength()!=0) out.print(" maxlength="+getMaxLength());
		
		// The field name is the caller's name, a '$' and this id, for example "form$user";
		// HtmlEvent splits it on '$' to route the posted value back to this control.
		out.println( " name=\"" + name + "$" + getId() 
			+ "\" value=\"" + escapeAttribute(getString()) + "\">"
			);
	}
	
	/** Escapes text for use inside a quoted html attribute value. */
	static String escapeAttribute(String text) {
		// A null text becomes the string "null" here instead of throwing.
		String value=String.valueOf(text);
		StringBuffer buff=new StringBuffer(value.length());
		for (int i=0;i<value.length();i++) {
			char c=value.charAt(i);
			// Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Single quotes pass through,
			// so the result belongs in double-quoted attributes, as every caller here writes it.
			switch (c) {
				case '&': buff.append("&amp;"); break;
				case '<': buff.append("&lt;"); break;
				case '>': buff.append("&gt;"); break;
				case '"': buff.append("&quot;"); break;
				default: buff.append(c);
			}
		}
		return buff.toString();
	}
	
    public boolean processEvent(
		HtmlEvent event, HtmlContext context
    ) throws ServletException, IOException 
    {
        if (event.getArg()!=null) {
            setString(event.getArg().toString());
        } else {
            // A missing argument also stores the literal text "null", and the event is claimed in
            // every case.
            setString("null");
        }
		return true;
    }
    
	public void setString(String newString) {
		string=newString;
	}
	public String getString() {
		return string;
	}
	
	public void setPrefLength(int prefLength) {
		this.prefLength=prefLength;
	}
	public void setMaxLength(int maxLength) {
		this.maxLength=maxLength;
	}
	public int getPrefLength() {
		return prefLength;
	}
	public int getMaxLength() {
		return maxLength;
	}
}
