/*
 * Plain text output: writes the control's string value and a line break, or nothing when
 * invisible. Both event methods return false, so a container dispatching to it falls back to its
 * own processEvent. HtmlTemplateContainer uses it to hold simple named values.
 */
package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

public class HtmlString extends HtmlControl {

// ---------------------------------------------------------------------------
	public HtmlString(String id) {
		super(id);
	}
// ---------------------------------------------------------------------------
	public HtmlString(String id, String text) {
		super(id);
		setStringValue(text);
	}
// ---------------------------------------------------------------------------
	public boolean dispatchEvent(HtmlEvent event, Object data, IWriteContext writeContext) throws ServletException, IOException {
		return false;
	}
// ---------------------------------------------------------------------------
	public boolean processEvent(HtmlEvent event, Object data, IWriteContext writeContext) 
			throws ServletException, IOException {
		return false;
	}
// ---------------------------------------------------------------------------
	public void writeTo(String prefix, ServletOutputStream out, IWriteContext writeContext) throws ServletException, IOException {
        if (!getVisible()) return;
		// The value is written as is, with no markup or escaping added.
		out.println(getStringValue());
	}

}
