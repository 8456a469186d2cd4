/*
 * A drop-down selection control that holds a list of options and the index of the chosen one.
 * writeHtml renders each option with its list index as the posted value. processEvent parses that
 * index back into the selection, and getString returns the text of the selected option.
 */
package de.synevia.html;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

public class HtmlChoice extends HtmlControl {
	int selection;
	Vector list;

	public HtmlChoice(String id,
		String[] content, int initialSelection) 
	{
		super(id);
		list=new Vector(content.length+2);

		for (int i=0;i<content.length;i++) {
			list.addElement(content[i]);
		}	
		setSelectionIndex(initialSelection);
	}
	
	public HtmlChoice(String id, Vector content) {
		super(id);
		// Keeps the caller's Vector itself, so later changes to it show in the rendered list; the
		// selection stays at its default of 0.
		this.list=content;	
	}
	
	public HtmlChoice(String id) {
		super(id);
		list=new Vector(5);
	}

	public String getString() {
		// A negative or out-of-range selection means "none", and then null is returned.
		if (getSelectionIndex()>=0 && getSelectionIndex()<list.size())
			return String.valueOf(list.elementAt(getSelectionIndex()));
		else
			return null;
	}
	
	public void setString(String index) {
		// Matches by option text, not by index; an unknown text leaves the selection unchanged.
		int newSel=list.indexOf(index);
		if (newSel>=0)
			selection=newSel;
	}

	public void setSelectionIndex(int selection) {
		this.selection=selection;
	}
	public int getSelectionIndex() {
		return selection;	
	}	
	
	public void writeHtml(String name, HtmlContext context) 
		throws ServletException, IOException
	{
		if (!isVisible()) return;
		ServletOutputStream out=context.getOutputStream();
		
		out.print("<SELECT name=\""+name+"$"+getId()+"\">");
		
		for (int i=0;i<list.size();i++) {
			if (i==selection) out.print(
				"<OPTION value=\"" + i + "\" selected >"
				+ HtmlTextfield.escapeAttribute(String.valueOf(list.elementAt(i)))
				);
			else out.print(
				"<OPTION value=\"" + i + "\">"
				+ HtmlTextfield.escapeAttribute(String.valueOf(list.elementAt(i)))
				);
		}					
			
		out.print("</SELECT>");
	}

    public boolean processEvent(
			HtmlEvent event, HtmlContext context
    ) throws ServletException, IOException 
    {
		if (event.getArg()!=null) {
			// A non-numeric argument parses to Integer.MIN_VALUE, which matches no option, so no
			// option renders as selected and getString returns null.
			setSelectionIndex(parseInt(event.getArg().toString()));
			return true;
		} else {
			return false;
		}
    }
}
