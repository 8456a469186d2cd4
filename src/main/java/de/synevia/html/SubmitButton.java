/*
 * A form submit button whose stored string is its label, rendered as an HTML submit input with
 * optional src and align attributes. It never claims an event, so a click falls through to the
 * enclosing container's own processEvent.
 */
package de.synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

/** 
 * The buttons in a form.  Clicking a button causes the 
 * submit event on the html page.
 */
	public class SubmitButton extends HtmlControl {
		String label;
		String image;
		String align;
		
		public SubmitButton(String name, String label) {
			super(name);
			// The label is held through setString, so getString and the rendered value both return
			// it.
			setString(label);
		}

		public void writeHtml(String name, HtmlContext context) 
			throws ServletException, IOException
		{
			ServletOutputStream out=context.getOutputStream();
			out.println();
			out.print("<input type=submit");
			
			// Each optional attribute is written only when it is set; both stay null until their
			// setters are called.
			if (getImage()!=null) out.print(" src="+getImage());				
			if (getAlign()!=null) out.print(" align="+getAlign());				

			out.println( " name=\"" + name + "$" + getId() 
				+ "\" value=\"" + HtmlTextfield.escapeAttribute(getString()) + "\">"
				);
		}
		
	    public boolean processEvent(
				HtmlEvent event, HtmlContext context
	    ) throws ServletException, IOException 
	    {
			return false;
	    }
		
		public void setString(String label) {
			this.label=label;
		}
		
		public String getString() {
			return label;
		}
		
		public void setImage(String s) {
			this.image=s;
		}
		public String getImage() {
			return image;
		}

		public void setAlign(String s) {
			this.align=s;
		}
		public String getAlign() {
			return align;
		}

	}
