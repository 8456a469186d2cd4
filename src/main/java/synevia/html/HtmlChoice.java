/*
 * A single-choice control over a list of option objects, rendered as an HTML SELECT whose option
 * values are the list indexes. The chosen index is kept in `selection`, while the inherited data
 * field holds the chosen text. setSelection and setStringValue keep the two in step. A posted
 * value reaches processEvent as an index string, which is parsed and passed to setSelection. An
 * out-of-range index is ignored there, yet processEvent still returns true; only an
 * Integer.MIN_VALUE parse result makes it return false.
 */
package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import synevia.collections.Algorithms;
import synevia.collections.INCDynArray;
import synevia.data.IDataField;
import synevia.data.IFieldMetaInfo;

public class HtmlChoice extends HtmlFromMany {

// ---------------------------------------------------------------------------
	public HtmlChoice(String id, INCDynArray options) {
		super(id, options);
	}
// ---------------------------------------------------------------------------
	public HtmlChoice(IFieldMetaInfo md, IDataField df) {
		// The 20 is passed up as the size of the new NCArray that receives the meta info's
		// possible values.
		super(md.getId(), 20);
		Algorithms.AddAll(getContent(), md.getPossibleValues());
		this.data = df;
		metaInfo = md;
		// super.getStringValue reads the text straight from the data field just assigned,
		// bypassing the selection-based override. Feeding it back through setStringValue moves
		// `selection` to the matching option.
		setStringValue(super.getStringValue());
	}
// ---------------------------------------------------------------------------
	public HtmlChoice(String id, int size) {
		super(id, size);
	}
// ---------------------------------------------------------------------------
	public String getStringValue() { 
		// `selection` is an int field and starts at 0. The methods shown only change it to an
		// index found in the list, so for a non-empty list the first option is returned until
		// another is chosen.
		if (getSelection() >=0) {
			return String.valueOf(getContent().at(getSelection())); 
		} else return null;
	}
// ---------------------------------------------------------------------------
	public Object getSelectedObject() { 
		if (getSelection() >=0) {
			return getContent().at(getSelection()); 
		} else return null;
	}
// ---------------------------------------------------------------------------
	public void setStringValue(String text) { 
		int index = Algorithms.IndexOf(getContent(), text);
		// Text that matches no option leaves the previous selection in place, but the text is
		// still stored in the data field below.
		if (index >= 0) {
			selection = index;
		}
		super.setStringValue(text);
	}
// ---------------------------------------------------------------------------
	public void setSelection(int selection) { 
		// Out-of-range indexes, negative ones included, are ignored. With three options,
		// setSelection(3) changes nothing.
		if (selection  >= 0 && selection < getContent().size()) {
			this.selection = selection;
// 			fill in text
			super.setStringValue(getContent().at(selection).toString()); 
		}
	}
// ---------------------------------------------------------------------------
	public int getSelection() { 
		return selection; 
	}
// ---------------------------------------------------------------------------
	public void writeTo(String prefix, ServletOutputStream out, IWriteContext writeContext) throws ServletException, IOException {
		// The field name is prefix$id, the same '$'-separated form that HtmlEvent splits when the
		// value comes back. Each option's value is its index rather than its text.
		out.print("<SELECT name=\""+ prefix + "$" + getId() + "\">");
		for (int i = 0; i < content.size(); i++) {
			if (i == selection) {
				out.print("<OPTION value=\""+i+"\" selected >" + content.at(i));
			} else {
				out.print("<OPTION value=\""+i+"\">" + content.at(i));
			}
		}
		out.print("</SELECT>");
	}
// ---------------------------------------------------------------------------
	public boolean processEvent(HtmlEvent event, Object eventData, IWriteContext writeContext) 
			throws ServletException, IOException {
		if (eventData != null) {
			// eventData is the posted option value, i.e. the index string written by writeTo. For
			// example, "2" selects the third option.
			int index = parseInt(eventData.toString());
			if (index != Integer.MIN_VALUE) {
				setSelection(index);
			} else return false;
			return true;
		} else return false;
	}
// ---------------------------------------------------------------------------
    int selection;

}
