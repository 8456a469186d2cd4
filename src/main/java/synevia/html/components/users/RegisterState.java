/*
 * Self-registration page: a form built from registerUserMetaData collects name, passwords and a
 * reminder question. Submitting passes a copy of the record to the application's addUser. An error
 * text from addUser is shown in msg; on success the form is hidden, the chosen name is added as a
 * component and successMsg is shown. The login link tries doLogin with the name and password still
 * in the form, switching to the returned state, or to "login" when they match no user.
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

public class RegisterState extends ServletState {

	GenericForm form;
	IUserData data;
	HtmlString msg;
	String successMsg = "Registration succeeded";

	public RegisterState(ServletStateContainer ssc, IUserData data) {
		super( "register", ssc, "register.html");
		this.data = data;
		addComponent( form = new GenericForm("form", "registerform.html", data.registerUserMetaData()));
		addComponent( msg = new HtmlString("msg",""));
		addComponent( new HtmlLink("login", "Log in"));
	}


	public void stateEntered() {
		form.setVisible( true);
	}

	public boolean processEvent( HtmlEvent ev, Object arg, IWriteContext context) throws ServletException, IOException {
		System.out.println( "RegisterState processEvent:" + ev + " arg:" + arg);
		if ( ev.getCurrentName().equals( "form") && ev.getCurrentName(1).equals("submitAction")) {
			IRecord userData = form.getRecord();
			// The application itself, not the data field, must implement IUserData for this cast
			// to succeed.
			String error = ((IUserData) getApp()).addUser( userData.copy());
			if ( error != null) {
				msg.setStringValue( error);
			}
			else {
				form.setVisible(false);
				form.addComponent( new HtmlString("name", userData.getStringValue("name")));
				msg.setStringValue( successMsg);
			}
			return true;
		}
		else if ( ev.getCurrentName().equals("login")) {
			IRecord data = form.getRecord();
			String app = this.data.doLogin( data.getStringValue("name"), data.getStringValue("pwd"));
			if ( app == null) {
				getApp().setCurrentState("login");
			}
			else {
				getApp().setCurrentState(app);
			}
			return true;
		}
		return false;
	}

	public void setSuccessMsg(String string) {
		successMsg = string;
	}

	public String getSuccessMsg() {
		return successMsg;
	}

	public HtmlString getMsg() {
		return msg;
	}

	public GenericForm getForm() {
		return form;
	}

	public IUserData getData() {
		return data;
	}
}
