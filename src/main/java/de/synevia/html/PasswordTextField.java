/*
 * A text field variant that renders as an HTML password input; storing the value, escaping and
 * handling events all come from HtmlTextfield.
 */
package de.synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

public class PasswordTextField extends HtmlTextfield {
	public PasswordTextField(String name) {
		super(name);	
	}
	
	public PasswordTextField(String name, int prefLength) {
		super(name, prefLength);
	}

	public PasswordTextField(String name, String text, int prefLength) {
		super(name,text,prefLength);
	}

	public void writeHtml(String name, HtmlContext context) 
		throws ServletException, IOException
	{
		if (!isVisible()) return;
		ServletOutputStream out=context.getOutputStream();
			
		out.println();
		
		out.print("<input type=password");

		if (getPrefLength()!=0) out.print(" size="+getPrefLength());
		if (getMaxLength()!=0) out.print(" maxlength="+getMaxLength());
		
		// Uses the same naming and escaping as HtmlTextfield, so the posted value routes back to
		// the inherited processEvent.
		out.println( " name=\"" + name + "$" + getId() 
			+ "\" value=\"" + escapeAttribute(getString()) + "\">"
			);
	}
	
}
