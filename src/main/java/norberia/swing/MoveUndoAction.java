/*
 * Undo step for moving a component, possibly into another container. performAction picks the old
 * or the new bounds and parent depending on the direction. When the component already sits in that
 * parent only its bounds change. Otherwise it is removed from its current parent, added to the
 * chosen one at the rectangle's position and then resized. Both paths return true.
 */
package norberia.swing;

import java.awt.Rectangle;

import norberia.LayoutableComponent;
import norberia.LayoutableContainer;

public class MoveUndoAction extends BopUndoAction {

	Rectangle loc;

	Rectangle newLoc;
	
	LayoutableContainer oldParent;
	
	LayoutableContainer newParent;
	
	public MoveUndoAction(final LayoutableComponent c, final Rectangle oldLoc, final Rectangle newLoc, final LayoutableContainer oldParent, final LayoutableContainer newParent) {
		super(c);
		this.loc = oldLoc;
		this.newLoc = newLoc;
		this.oldParent = oldParent;
		this.newParent = newParent;
	}

	public boolean performAction(boolean undo)
	{
	    boolean ret;
	    LayoutableContainer p =  target.getParentBop();
	    Rectangle r = (undo ? loc : newLoc);
	    LayoutableContainer cont = (undo ? oldParent : newParent);
	    if( p == cont) {
		    target.setBoundsBop(r.x,r.y,r.width,r.height);
		    ret = true;
	    }
	    else {
		    p.remLayComponentBop(target);
		    cont.addLayComponentBop(r.x,r.y,target);
		    target.setBoundsBop(r.x,r.y,r.width,r.height);
		    ret = true;
	    }
	    return ret;
	}	

	public String getDescription() {
		return "move from " + loc + " to " + newLoc;
	}

}
