/*
 * Has a single method, which reports every event as not handled by returning false.
 */
package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;

public class HtmlList {
// ---------------------------------------------------------------------------
    public boolean processEvent(HtmlEvent event, Object data, IWriteContext writeContext) throws ServletException, IOException {
		return false;
	}
// ---------------------------------------------------------------------------
}
