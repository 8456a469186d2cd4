/*
 * Lets a user edit their own stored record in a GenericForm built from editableUserData. On entry,
 * the state takes a username and a return state from the application's arguments. It loads that
 * user's record into the form, or goes straight back to the return state if the user is unknown.
 * Submitting the form hands the edited record to updateUsers, and the back link returns to the
 * remembered state.
 */
package synevia.html.components.users;

import java.io.IOException;

import javax.servlet.ServletException;

import synevia.collections.NCArrayEnumerator;
import synevia.data.IRecord;
import synevia.html.HtmlEvent;
import synevia.html.HtmlLink;
import synevia.html.HtmlString;
import synevia.html.IWriteContext;
import synevia.html.ServletState;
import synevia.html.ServletStateContainer;
import synevia.html.components.GenericForm;

public class EditUserState extends ServletState {
	String backState = "login";
	IUserData data;
	GenericForm form;
	HtmlString msg;
	String username = "none";

	public EditUserState(ServletStateContainer ssc, IUserData data) {
		super("edituser", ssc, "edituser.html");
		this.data = data;
		addComponent(form = new GenericForm("form", "userdataform.html", data.editableUserData()));
		addComponent(msg = new HtmlString("msg", ""));
		addComponent(new HtmlLink("back", "Back"));
	}

	/**
	 * Leaves data, form and msg unset, so a subclass using this constructor must assign them
	 * before stateEntered or processEvent run.
	 */
	protected EditUserState(String id, ServletStateContainer app, String templateFileName) {
		super(id, templateFileName);
		this.app = app;
	}

	public void stateEntered() {
		form.setVisible(true);
		// The username is popped before the return state, so whoever switches here must supply the
		// two arguments in the order popArg hands them back.
		username = (String) getApp().popArg();
		backState = (String) getApp().popArg();
		IRecord user = data.getUserData(username);
		System.out.println("*** entering EditUserState *** " + username + " " + backState + " " + user);
		if (user != null) {
			form.setRecord(user);
		}
		else {
			getApp().setCurrentState( backState);
		}
	}

	public boolean processEvent( HtmlEvent ev, Object arg, IWriteContext context) throws ServletException, IOException {
		System.out.println( "EditUserState processEvent:" + ev + " arg:" + arg);
		if (ev.getCurrentName().equals("form") && ev.getCurrentName(1).equals("submitAction")) {
			IRecord userData = form.getRecord();
			data.updateUsers(new NCArrayEnumerator(new Object[] {userData}));
			return true;
		}
		else if (ev.getCurrentName().equals("back")) {
			getApp().setCurrentState( backState);
			return true;
		}
		return false;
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
