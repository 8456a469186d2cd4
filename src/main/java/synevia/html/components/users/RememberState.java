/*
 * Password reminder page driven by one submit action. It looks up the typed username, shows that
 * user's stored reminder question and compares the typed answer with the stored reminder text. The
 * message reports an unknown user, asks for the answer, or on a match shows the stored "pwd"
 * value. The login, register and remember links each switch to the state of that name.
 */
package synevia.html.components.users;

import java.io.IOException;

import javax.servlet.ServletException;

import synevia.data.IRecord;
import synevia.html.HtmlEvent;
import synevia.html.HtmlLink;
import synevia.html.HtmlString;
import synevia.html.HtmlTextfield;
import synevia.html.IWriteContext;
import synevia.html.PureUrl;
import synevia.html.ServletState;
import synevia.html.ServletStateContainer;
import synevia.html.SubmitButton;

public class RememberState extends ServletState {

	HtmlString question;
	HtmlString msg;
	HtmlTextfield answer;
	HtmlTextfield username;
	IUserData userData;

	int substate;

	public RememberState(ServletStateContainer ssc, IUserData data) {
		super("remember", ssc, "remember.html");
		userData = data;
		addComponent(answer = new HtmlTextfield("answer"));
		addComponent(username = new HtmlTextfield("username"));
		addComponent(question = new HtmlString("question", ""));
		addComponent(new HtmlLink("login", "Login"));
		addComponent(msg = new HtmlString("msg", "Please enter your username"));
		addComponent(new PureUrl("submitAction"));
		addComponent(new SubmitButton("submitBtn", "Remember"));
		addComponent(new PureUrl("submitAction"));
	}

	public boolean processEvent(HtmlEvent ev, Object arg, IWriteContext context) throws ServletException, IOException {
		System.out.println("---- RememberState processEvent:" + ev + " " + arg);
		if (ev.getCurrentName().equals("login")) {
			getApp().setCurrentState("login");
			return true;
		}
		else if (ev.getCurrentName().equals("register")) {
			getApp().setCurrentState("register");
			return true;
		}
		else if (ev.getCurrentName().equals("remember")) {
			getApp().setCurrentState("remember");
			return true;
		}
		else if (ev.getCurrentName().equals("submitAction")) {
			IRecord data = userData.getUserData(username.getStringValue());
			if (data == null) {
				msg.setStringValue("Unknown user:" + username.getStringValue());
				return true;
			}
			String quest = data.getStringValue("remember");
			String testanswer = data.getStringValue("remembertext");
			// A record without a "remember" value gets the same unknown-user message as a missing
			// record, with "?" as the question.
			if (quest == null) {
				msg.setStringValue("Unknown user:" + username.getStringValue());
				question.setStringValue("?");
				return true;
			}
			msg.setStringValue("User recognized, please answer the question correctly.");
			question.setText(quest);
			// Both sides are upper-cased, so "paris" matches a stored "Paris". Since the answer
			// field usually starts empty, the first submit normally only reveals the question and
			// a second submit checks the answer.
			if (answer.getStringValue().toUpperCase().equals(testanswer.toUpperCase())) {
				msg.setText("Your password is:" + data.getStringValue("pwd"));
			}
			return true;
		}

		return false;
	}
}
