/*
 * An AWT ACTION_EVENT carrying the given target and argument.
 */
package ZenviBex;

import java.awt.Event;

public class JEvent extends Event
{ 
	public JEvent(Object target,Object arg)
	{ super(target,Event.ACTION_EVENT,arg);
	}
}
