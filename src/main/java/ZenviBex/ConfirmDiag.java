package ZenviBex;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;

/**
 * A small window holding a list, used as the code completion popup: the owner keeps the keyboard
 * focus and passes its keys on to the list. userData is the owner's (the items and the word typed).
 */
public class ConfirmDiag extends Window
{
	public JListPanel list;
	public Object userData;

	public ConfirmDiag(Frame owner)
	{
		super(owner);
		setFocusableWindowState(false);
		setLayout(new BorderLayout());
		list = new JListPanel();
		add("Center", list);
		list.init();
	}

	/** a message box that waits until it is closed */
	public static void Msg(Frame frame, String text)
	{
		Confirm.ModalMsg(frame, "Message", new String[] {text});
	}
}
