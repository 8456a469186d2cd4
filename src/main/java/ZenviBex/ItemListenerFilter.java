/*
 * Forwards every item state change to JApplication.PerformAction with the stored target, action
 * name, the event and itself.
 */
package ZenviBex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ItemListenerFilter implements ItemListener
{ 
	Object target; String action;

	public ItemListenerFilter(Object target,String action)
	{ this.target = target; this.action = action;
	}
	public void itemStateChanged(ItemEvent e)
	{	JApplication.PerformAction(target,action,e,this);
	}
}
