package ZenviBex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;

public class ActionFilter implements ActionListener {
	String action;
	Object target;
	int code;
	/**
	 * create an action listener forwarding an action to a target object, if the
	 * modified flags of the event match the flags in the actionFilterCode
	 */
	public ActionFilter(int actionFilterCode, Object target, String action) {
		this.target = target;
		this.action = action;
		code = actionFilterCode;
	}
	/**
	 * create an action listener forwarding an action to a target objects action method.
	 */
	public ActionFilter(Object target, String action) {
		// A code of 0 means the action fires only when no modifier keys are held.
		this(0, target, action);
	}
	public void actionPerformed(ActionEvent e) {
		// This is an exact match on the modifiers, ignoring the left mouse button bit. With code 0,
		// any held modifier blocks the action, and extra modifiers beyond the code also block it.
		if ((e.getModifiers() & ~InputEvent.BUTTON1_MASK) == code) {
			JApplication.PerformAction(target, action, e, e.getSource());
		}
	}
}
