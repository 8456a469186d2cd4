/*
 * A checkbox control that holds one boolean, renders it as an HTML checkbox input, and sets it
 * when its name comes back in a posted form. The int and string accessors map that boolean to 1/0
 * and "true"/"false", replacing HtmlControl's text-based versions.
 */
package de.synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

public class HtmlCheckbox extends HtmlControl {
	boolean checked;
	String label;
	
	public HtmlCheckbox(String id) {
		this(id,null,false);
	}
	
	public HtmlCheckbox(String id, String label) {
		this(id,label,false);
	}
	
	public HtmlCheckbox(String id, String label, boolean checked) {
		super(id);
		setChecked(checked);
		setLabel(label);
	}
	
	public int getInt() {
		return getChecked() ? 1 : 0;
	}
	public void setInt(int value) {
		 // Any nonzero value checks the box, so setInt(5) followed by getInt() gives 1.
		 setChecked(value !=0 ? true : false);
	}
	public void setString(String string) {
		checked="true".equals(string);
	}
	public String getString() {
		return String.valueOf(checked);
	}
	
	public void writeHtml(String name, HtmlContext context) 
		throws ServletException, IOException
	{
		if (!isVisible()) return;
		ServletOutputStream out=context.getOutputStream();

		out.println();
		out.print("<input type=checkbox");

		if (getChecked()) out.print(" checked");

		out.println(" name=\""+name+"$"+getId()+"\""
			+ " value=\"true\">"+HtmlTextfield.escapeAttribute(getLabel()));
	}
	
	
	public boolean processEvent(
			HtmlEvent event, HtmlContext context
    ) throws ServletException, IOException 
    {
    	// Browsers post only ticked boxes, so any event that reaches this control means it was
    	// checked; unticking arrives as no event at all.
    	setChecked(true);
    	return true;
    }
	
	public void setChecked(boolean checked) {
		this.checked=checked;
	}
	public boolean getChecked() {
		return checked;
	}
	
	public void setLabel(String label) {
		// Null becomes an empty string, so writeHtml can escape and append the label.
		this.label= label==null ? "" : label;
	}
	public String getLabel() {
		return label;
	}
}
