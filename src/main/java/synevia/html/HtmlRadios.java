/*
 * Renders HtmlChoice's single choice as a group of radio buttons instead of a select box;
 * selection, value storage and event handling are all inherited. Every button has the same name,
 * prefix$id, and carries its index as its value, so the browser posts the chosen index exactly as
 * the select box does.
 */
package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import synevia.collections.INCDynArray;
import synevia.data.IDataField;
import synevia.data.IFieldMetaInfo;

public class HtmlRadios extends HtmlChoice {

// ---------------------------------------------------------------------------
	public HtmlRadios(String id, INCDynArray content) {
		super(id,content);
	}
// ---------------------------------------------------------------------------
	public HtmlRadios(IFieldMetaInfo mi, IDataField data) {
		super(mi,data);
	}
// ---------------------------------------------------------------------------
	public HtmlRadios(String id, int initialContentSize) {
		super(id,initialContentSize);
	}
// ---------------------------------------------------------------------------
	public void setSeparatingHtml(String text) { this.separatingHtml = text; }
// ---------------------------------------------------------------------------
	public String getSeparatingHtml() { return separatingHtml; }
// ---------------------------------------------------------------------------
	public void writeTo(String prefix,
			ServletOutputStream out,
			IWriteContext writeContext) throws ServletException, IOException {
		// No enclosing element is written. Each button is followed by its option text and then
		// separatingHtml, which defaults to "<br>" and so also follows the last option.
		for (int i = 0; i < content.size(); i++) {
			if (i == selection) {
				// The button at the selected index is marked checked. Because selection starts at
				// 0, the first button is checked until another choice is made.
				out.print("<INPUT type=\"radio\" NAME=\""+ prefix + "$" + getId() +
						"\" value=\"" + i + "\"checked >");
			} else {
				out.print("<INPUT type=\"radio\" NAME=\""+ prefix + "$" + getId() +
						"\" value=\"" + i + "\" >");
			}
			// This is the same option text that getStringValue returns for the selected index.
			out.print(getContent().at(i).toString());
			out.print(getSeparatingHtml());
		}
	}
// ---------------------------------------------------------------------------

    String separatingHtml = "<br>";

}
