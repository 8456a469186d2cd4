package ZenviBex;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Message, question and text input dialogs: a title, lines of text and a row of buttons. The
 * owner frame may be null.
 */
public class Confirm
{
	/** the dialog opened last; a "please wait" box (no buttons) is closed through it */
	public static Dialog lastDialog;

	static Font DialogFont = new Font("Dialog", Font.PLAIN, 12);

	/**
	 * shows the lines and buttons and waits; returns the label of the button pressed (the very
	 * String given in buttons), or null when the dialog is closed. Without buttons it shows until
	 * lastDialog is closed.
	 */
	public static String DoModal(Frame frame, Object unused, String title, String[] lines, String[] buttons)
	{
		return Show(frame, title, lines, buttons, null);
	}

	/** a message with an OK button; waits until it is closed */
	public static void ModalMsg(Frame frame, String title, String[] lines)
	{
		DoModal(frame, null, title, lines, new String[] {"OK"});
	}

	/** a message with an OK button; returns at once */
	public static void UnModalMsg(final Frame frame, final String title, final String[] lines)
	{
		new Thread() {
			public void run() { ModalMsg(frame, title, lines); }
		}.start();
	}

	/** asks for a text; returns it, or null when cancelled */
	public static String GetText(Frame frame, Object unused, String title, String[] lines)
	{
		TextField field = new TextField(30);
		String ok = "OK";
		if (Show(frame, title, lines, new String[] {ok, "Cancel"}, field) != ok) return null;
		return field.getText();
	}

	static String Show(Frame frame, String title, String[] lines, String[] buttons, TextField field)
	{
		final Dialog d = new Dialog(frame, title, true) {
			public Insets getInsets()
			{
				Insets i = super.getInsets();
				return new Insets(i.top + 8, i.left + 12, i.bottom + 8, i.right + 12);
			}
		};
		final String[] result = new String[1];
		d.setFont(DialogFont);
		d.setBackground(JWColor.For("background"));
		d.setLayout(new BorderLayout(8, 8));
		Panel text = new Panel(new GridLayout(0, 1));
		for (int i = 0; i < lines.length; i++) text.add(new Label(lines[i]));
		if (field != null)
		{
			text.add(field);
			// Enter in the field presses the first button
			final String first = buttons[0];
			field.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					result[0] = first;
					d.dispose();
				}
			});
		}
		d.add("Center", text);
		Panel row = new Panel(new FlowLayout(FlowLayout.CENTER, 8, 4));
		d.add("South", row);
		for (int i = 0; i < buttons.length; i++)
		{
			final String label = buttons[i];
			JWTextButton b = new JWTextButton();
			row.add(b);
			b.init();
			b.setText(label);
			b.setSize(Math.max(b.minimumSize().width + 16, 70), b.minimumSize().height + 6);
			b.addTarget(new Object() {
				public Object action(Object value, Object source)
				{
					result[0] = label;
					d.dispose();
					return null;
				}
			}, "action");
		}
		d.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { d.dispose(); }
		});
		d.pack();
		if (frame != null && frame.isShowing())
			d.setLocation(frame.getLocation().x + (frame.getSize().width - d.getSize().width) / 2,
				frame.getLocation().y + (frame.getSize().height - d.getSize().height) / 2);
		else
		{
			java.awt.Dimension s = d.getToolkit().getScreenSize();
			d.setLocation((s.width - d.getSize().width) / 2, (s.height - d.getSize().height) / 2);
		}
		lastDialog = d;
		if (field != null) field.requestFocus();
		d.show();
		return result[0];
	}
}
