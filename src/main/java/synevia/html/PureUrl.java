/*
 * A control that writes only its encoded URL, prefix$id passed through writeContext.encodeUrl, for
 * embedding in markup such as HtmlLink's href. Events addressed to it are advanced past its name
 * and then declined by processEvent, which subclasses override to react.
 */
package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

public class PureUrl extends HtmlControl {

// ---------------------------------------------------------------------------
	public PureUrl(String id) {
		super(id);
	}
// ---------------------------------------------------------------------------
	public boolean dispatchEvent(HtmlEvent event, Object data, IWriteContext writeContext) throws ServletException, IOException {
		return processEvent(event.inc(),data,writeContext);
	}
// ---------------------------------------------------------------------------
	public boolean processEvent(HtmlEvent event, Object data, IWriteContext writeContext) 
			throws ServletException, IOException {
		return false;
	}
// ---------------------------------------------------------------------------
	public void writeTo(String prefix, ServletOutputStream out, IWriteContext writeContext) throws ServletException, IOException {
        if (!getVisible()) return;
		// Only the URL is printed, with no quotes or markup; the caller must wrap it.
		out.print(writeContext.encodeUrl(prefix+ "$" + getId()));
	}
// ---------------------------------------------------------------------------

}
