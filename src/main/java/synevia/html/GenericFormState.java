package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;

import synevia.data.IRecord;
import synevia.html.components.GenericForm;

/**
 * <p>allows to enter some data into a generic form that has automatically
 * generated content based on a metadata description and a given record.</p>
 * <p>Returns back to the caller state.</p>
 */
public class GenericFormState extends ServletState {
	GenericForm form;
	HtmlString msg;
	/**
	 * Used as the return state until stateEntered supplies one.
	 */
	String backState = "login";
	IRecord data;

	public GenericFormState(
		String id,
		ServletStateContainer app,
		String title,
		String template) {
		super(id, app, title);
		addComponent(form = new GenericForm("form", template, null));
		addComponent(msg = new HtmlString("msg", ""));
		addComponent(new HtmlLink("back", "Back"));
	}
	public void stateEntered() {
		// Pops the record first, then the name of the state to return to; callers must supply the
		// arguments so that they come out in this order.
		data = (IRecord) getApp().popArg();
		backState = (String) getApp().popArg();
		form.setRecord(data);
	}

	public boolean processEvent(HtmlEvent e, Object arg, IWriteContext q)
		throws ServletException, IOException {
		System.out.println(
			"EditUserState processEvent:" + e + " arg:" + arg);
		// Submitting the form takes over its record but stays in this state.
		if (e.getCurrentName().equals("form")
			&& e.getCurrentName(1).equals("submitAction")) {
			data = form.getRecord();
			return true;
		} else if (e.getCurrentName().equals("back")) {
			// Returns to the state named on entry.
			getApp().setCurrentState(backState);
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
	public IRecord getData() {
		return data;
	}

}
