/*
 * Default IHtmlComponent for subclasses that only supply an id. Rendering writes nothing,
 * dispatchEvent forwards the event unchanged to processEvent, which reports it unhandled, and the
 * component is always visible. setId throws a RuntimeException, so the id is whatever the
 * subclass's getId returns.
 */
package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

public abstract class IHtmlComponentAdapter implements IHtmlComponent {

// ---------------------------------------------------------------------------
	public abstract String getId();
// ---------------------------------------------------------------------------
	public void setId(String id) {throw new RuntimeException("not implemented");}
// ---------------------------------------------------------------------------
	public void writeTo(String prefix,
			ServletOutputStream out,
			IWriteContext writeContext) throws ServletException, IOException {}
// ---------------------------------------------------------------------------
	public boolean dispatchEvent(HtmlEvent event, Object data, IWriteContext writeContext)
			throws ServletException, IOException {
		// Unlike HtmlControl, the cursor is not advanced here, so processEvent sees the same
		// current name the caller dispatched with.
		return processEvent(event,data, writeContext);
	}
// ---------------------------------------------------------------------------
	public boolean processEvent(HtmlEvent event, Object data, IWriteContext writeContext)
			throws ServletException, IOException {
		return false;
	}
// ---------------------------------------------------------------------------
    public boolean getVisible() {return true;}

}
