/*
 * The per-session application object. It holds the dispatching servlet and the HTTP session,
 * creates the state table, runs init and then registers a "default" state backed by default.html.
 * invalidateSession ends the session and removes this client from the servlet.
 */
package synevia.html;

import javax.servlet.http.HttpSession;

import synevia.collections.NCHashtable;

public class ServletApplication extends ServletStateContainer {

// ---------------------------------------------------------------------------
	public ServletApplication(DispatchServlet servlet, HttpSession session) {
		this.dispatcher = servlet;
		this.session = session;
		servletStates = new NCHashtable(19);
		// servletStates already exists when init runs, so init can register states of its own.
		init();
		addState(new ServletState("default", this, "default.html"));
	}
// ---------------------------------------------------------------------------
	public void setSession(HttpSession session) { this.session = session; }
// ---------------------------------------------------------------------------
	public HttpSession getSession() { return session; }
// ---------------------------------------------------------------------------
	public void setDispatcher(DispatchServlet servlet) { this.dispatcher = servlet; }
// ---------------------------------------------------------------------------
	public DispatchServlet getDispatcher() { return dispatcher; }
// ---------------------------------------------------------------------------
	public void invalidateSession() { 
		(getSession()).invalidate();
		// The session is invalidated first. If invalidate throws, for example
		// IllegalStateException on a session already invalidated, removeClient is not reached.
		getDispatcher().removeClient(this);
		
	}
// ---------------------------------------------------------------------------

    protected DispatchServlet dispatcher;
    protected HttpSession session;

}
