/*
 * Undo record for adding a component to, or deleting it from, a layout container. It keeps the
 * inherited target, loc and oldParent, and isDel says which of the two steps was recorded.
 */
package norberia.swing;

import java.awt.Rectangle;

import norberia.LayoutableComponent;
import norberia.LayoutableContainer;

public class AddDelAction extends MoveUndoAction
{
	boolean isDel = false;

	public AddDelAction(LayoutableComponent comp, Rectangle loc,
						LayoutableContainer old, boolean isDel)
	{
		super(comp, loc, null, old, null);
		this.isDel = isDel;
	}

	public boolean performAction(boolean doOrNot)
	{
		LayoutableContainer newOne = target.getParentBop();
		// With doOrNot true the recorded step is reversed, and with false it is repeated.
		// Re-adding uses oldParent and the saved bounds, while removing uses whatever parent
		// target has now.
		if (doOrNot)
		{
			if (isDel)
			{
				oldParent.addLayComponentBop(loc.x, loc.y, target);
				// addLayComponentBop takes only a position, so the saved width and height are
				// applied afterwards.
				target.setBoundsBop(loc.x, loc.y, loc.width, loc.height);
			}
			else
				newOne.remLayComponentBop(target);
		}
		else
		{
			if (isDel)
				oldParent.remLayComponentBop(target);
			else
			{
				oldParent.addLayComponentBop(loc.x, loc.y, target);
				target.setBoundsBop(loc.x, loc.y, loc.width, loc.height);
			}
		}
		return true;
	}

	public boolean isInvertable()
	{
		return false;
	}

	public String getDescription()
	{
		if (isDel)
			return "deletion at " + loc.x + "," + loc.y;
		else
			return "add at " + loc.x + "," + loc.y;
	}

}
