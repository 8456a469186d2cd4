/*
 * A named page state: a template container linked to the ServletStateContainer that owns it. Its
 * stateEntered and stateExited hooks do nothing here and are overridden by subclasses such as
 * PopupServletState.
 */
package synevia.html;

public class ServletState extends HtmlTemplateContainer {

// ---------------------------------------------------------------------------
	public ServletState(String id, ServletStateContainer app, String url) {
		super(id, url);
		this.app = app;
	}
// ---------------------------------------------------------------------------
	protected ServletState(String id, String url) {
		// app stays null with this constructor, so setApp must be called before anything uses
		// getApp.
		super(id, url);
	}
// ---------------------------------------------------------------------------
	public void stateEntered() {}
// ---------------------------------------------------------------------------
	public void stateExited() {}
// ---------------------------------------------------------------------------
	public void setApp(ServletStateContainer app) { this.app = app; }
// ---------------------------------------------------------------------------
	public ServletStateContainer getApp() { return app; }
// ---------------------------------------------------------------------------

    protected ServletStateContainer app;

}
