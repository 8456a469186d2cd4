/*
 * Shows the login page with name and password fields, a submit button and links to registration
 * and password reminder. Events are matched by the name of the component that fired them.
 * Submitting passes both field texts to doLogin, and the state id it returns becomes the current
 * state. A null result keeps the user on this page with a retry message, and unhandled events
 * return false.
 */
package synevia.html.components.users;

import java.io.IOException;

import javax.servlet.ServletException;

import synevia.html.HtmlEvent;
import synevia.html.HtmlLink;
import synevia.html.HtmlRadios;
import synevia.html.HtmlString;
import synevia.html.HtmlTextfield;
import synevia.html.IWriteContext;
import synevia.html.PasswordTextField;
import synevia.html.PureUrl;
import synevia.html.ServletState;
import synevia.html.ServletStateContainer;
import synevia.html.SubmitButton;

public class LoginState extends ServletState {

	HtmlTextfield nameTxt;
	HtmlString msg;
	IUserData userData;
	PasswordTextField pwd;

	public LoginState(ServletStateContainer ssc, IUserData data) {
		super("login",ssc,"login.html");
		userData = data;
		HtmlRadios rb = new HtmlRadios("test",10);
		
		addComponent( msg = new HtmlString("msg",""));
		addComponent( nameTxt = new HtmlTextfield("nameField"));
		addComponent( pwd = new PasswordTextField("pwdField"));
		addComponent( new SubmitButton("submitBtn","Login"));
		addComponent( new PureUrl("submitAction"));
		addComponent( new HtmlLink("register", "Register"));
		addComponent( new HtmlLink("remember", "Remember password"));
	}

	public PasswordTextField getPwd() {
		return pwd;
	}

	public HtmlTextfield getNameTxt() {
		return nameTxt;
	}

	public HtmlString getMsg() {
		return msg;
	}
	
	public IUserData getUserData() {
		return userData;
	}
	
	public boolean processEvent( HtmlEvent ev, Object arg, IWriteContext context) throws ServletException, IOException {
		System.out.println( "---- LoginState processEvent:" + ev +" " + arg);
		if ( ev.getCurrentName().equals("register")) {
			getApp().setCurrentState("register");
			return true;
		}
		else if ( ev.getCurrentName().equals("remember")) {
			getApp().setCurrentState("remember");
			return true;
		}
		else if ( ev.getCurrentName().equals("submitAction")) {
			// doLogin returns null when no user matches, otherwise the id of the state to enter;
			// in SimpleLoginApplication that is getFirstState().
			String state = userData.doLogin( nameTxt.getText(), pwd.getText());
			if ( state == null) msg.setStringValue("Login failed, please retry");
			else getApp().setCurrentState(state); 
			return true;
		}
		return false;
	}

}
