/*
 * Hosts a JIBPanel in a JFrame's centre and packs; initWithPanel also initialises the panel with
 * getApplication().
 */
package ZenviBex;

import java.awt.JFrame;

public class JIBFrame extends JFrame
{
	public JIBFrame() {}

	public JIBFrame(JIBPanel panel)
	{ init();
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
