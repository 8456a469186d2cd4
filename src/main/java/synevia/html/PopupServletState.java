/*
 * A state that hands control on as soon as it is entered. It takes the next argument from the
 * application with popArg, keeps it as the back-state name and makes that the current state. The
 * popped argument must be a String, or the cast fails.
 */
package synevia.html;

public class PopupServletState extends ServletState {

// ---------------------------------------------------------------------------
	public PopupServletState(String id, ServletStateContainer app, String url) {
		super(id, app, url);
	}
	// ---------------------------------------------------------------------------
	public void stateEntered() {
		// This overwrites any value given to setBackState, so that setter matters only until the
		// state is entered.
		backState = (String)getApp().popArg();
		getApp().setCurrentState(backState);
	}
// ---------------------------------------------------------------------------
	public void setBackState(String backState) { this.backState = backState; }
// ---------------------------------------------------------------------------
	public String getBackState() { return backState; }
// ---------------------------------------------------------------------------

    String backState = "undefined";

}
