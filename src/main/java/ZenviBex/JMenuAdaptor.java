/*
 * Turns menu action events into named actions on a target, run through JApplication when the
 * target supports them, otherwise through IGenericTarget.
 */
package ZenviBex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JMenuAdaptor implements ActionListener
{
	Object target;
	String prefix;
	public JMenuAdaptor(Object target,String prefix)
	{
		this.target = target;
		this.prefix = prefix;
	}
	public void actionPerformed(ActionEvent e)
	{
		// Example: prefix file and command open give file_open.
		String gaction = prefix+"_"+e.getActionCommand();
		if (JApplication.RespondsToAction(target,gaction))
			JApplication.PerformAction(target,gaction,e,this);
		else
		{
			if (target instanceof IGenericTarget)
				((IGenericTarget)target).genericAction(gaction,e,this);
		}
	}
}
