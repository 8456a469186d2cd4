/*
 * Lets an administrator create a user through a form built from newUserData, under the state id
 * "newuseradmin". Entering the state pops the return state and resets the form with the
 * newUserData record. Submitting copies the form's record and passes it to the application's
 * addUser. Any error message is shown; otherwise the state returns to the popped state.
 */
package synevia.html.components.users;

import java.io.IOException;

import javax.servlet.ServletException;

import synevia.data.IRecord;
import synevia.html.HtmlEvent;
import synevia.html.HtmlLink;
import synevia.html.HtmlString;
import synevia.html.IWriteContext;
import synevia.html.ServletState;
import synevia.html.ServletStateContainer;
import synevia.html.components.GenericForm;

public class NewUserState extends ServletState {
	String backState = "login";
	IUserData data;
	GenericForm form;
	HtmlString msg;

	public NewUserState(ServletStateContainer ssc, IUserData data) {
		super("newuseradmin", ssc, "adminedituser.html");
		this.data = data;
		addComponent(form = new GenericForm("form", "userformadmin.html", data.newUserData()));
		addComponent(msg = new HtmlString("msg", ""));
		addComponent(new HtmlLink("back", "Back"));
	}

	public void stateEntered() {
		form.setVisible(true);
		backState = (String) getApp().popArg();
		// With SimpleLoginApplication, newUserData returns the cached registration record, the
		// same object the registration form is built on.
		form.setRecord( data.newUserData());
	}

	public boolean processEvent( HtmlEvent ev, Object arg, IWriteContext context) throws ServletException, IOException {
		System.out.println( "EditUserState processEvent:" + ev + " arg:" + arg);
		if (ev.getCurrentName().equals("form") && ev.getCurrentName(1).equals("submitAction")) {
			// Working on a copy keeps the form's own record out of the pwd1 overwrite below.
			IRecord userData = (IRecord) form.getRecord().copy();
			userData.setStringValue( "pwd1", userData.getStringValue( "pwd"));	// copy pwd to pwd1 so the confirmation check in addUser passes
			String error = ((IUserData) getApp()).addUser( userData);
			if ( error != null) {
				msg.setStringValue( error);
			} else {
				form.setVisible( false);
				form.addComponent( new HtmlString("name", userData.getStringValue("name")));
				getApp().setCurrentState( backState);
			}
			return true;
		}
		else if (ev.getCurrentName().equals("back")) {
			getApp().setCurrentState( backState);
			return true;
		}
		return false;
	}
}
