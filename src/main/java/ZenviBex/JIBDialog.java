/*
 * Hosts a JIBPanel in a JDialog's centre and packs the dialog to fit; only initWithPanel also
 * initialises the panel with getApplication() before packing.
 */
package ZenviBex;

import java.awt.Frame;
import java.awt.JDialog;


public class JIBDialog extends JDialog
{
	public JIBDialog(Frame frame) { super(frame); }
	public JIBDialog(Frame frame, boolean modal) { super(frame, modal); }
	public JIBDialog(Frame frame, JIBPanel panel)
	 { super(frame);
		init();
		add("Center", panel);
		pack();
	}
	public JIBDialog(Frame frame, JIBPanel panel, boolean modal)
	{	super(frame, modal);
		init();
		add("Center", panel);
		pack();
	}
	public void initWithPanel(JIBPanel panel)
	{	init();
		add("Center", panel);
		panel.init(getApplication());
		pack();
	}
}
