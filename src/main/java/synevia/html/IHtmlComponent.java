/*
 * The contract for a node in the HTML component tree. writeTo renders the node under a name
 * prefix. dispatchEvent routes an HtmlEvent toward the node its name segments address, and
 * processEvent lets a node act on an event itself. A true result from either event method means
 * the event was handled, which lets a caller fall back to its own processing.
 */
package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

public interface IHtmlComponent {

// ---------------------------------------------------------------------------
	public void writeTo(String prefix,
			ServletOutputStream out,
			IWriteContext writeContext) throws ServletException, IOException;
// ---------------------------------------------------------------------------
	public boolean dispatchEvent(HtmlEvent event, Object data, IWriteContext writeContext)
			throws ServletException, IOException;
// ---------------------------------------------------------------------------
	public boolean processEvent(HtmlEvent event, Object data, IWriteContext writeContext)
			throws ServletException, IOException;
// ---------------------------------------------------------------------------
	public String getId();
// ---------------------------------------------------------------------------
	public void setId(String id);
// ---------------------------------------------------------------------------
    public boolean getVisible();

}
