/*
 * Drives interactive editing of a tree of nested layout containers, where each container has its
 * own controller and turns mouse and key events into selection, moving, resizing, rubber-band
 * selection, reparenting, z-order, alignment, clipboard and delete operations. A press in
 * mouseDown picks a mode (resize from a handle, move, or rubber band) and snapshots bounds.
 * mouseDrag then applies grid-snapped changes, and mouseUp settles selection, moves components
 * between containers and records undo actions. Controllers in one tree share the top controller's
 * Binder for notifications, and every controller shares the static clipboard. Events must come in
 * press, drag, release order, because drag and release read state the press set.
 */
package norberia;

import ZenviBex.Binder;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import norberia.swing.AddDelAction;
import norberia.swing.BopComponent;
import norberia.swing.MoveUndoAction;

import synevia.collections.NCArray;
import synevia.undo.UndoTracker;

public class LayoutController {

	/**
	 * Edge selectors passed as dir to alignSize.
	 */
	public static final int TOP = 0;
	public static final int BOT = 1;
	public static final int LEFT = 2;

	public static final int RIGHT = 3;

	/**
	 * Width of the hit band on each side of a selected component's edge, used by checkForHandle.
	 */
	public static int HANDLESIZE = 4;

	public static int DRAWHANDLESIZE = 6;

	/**
	 * Values of mode: NONE when idle, SHAPE while resizing from a handle, MOVE while dragging a
	 * component body, DRAGRECT while drawing a rubber band.
	 */
	static final int MOVE = 2;
	static final int SHAPE = 1;
	static final int NONE = 0;
	static final int DRAGRECT = 3;

	int mode = NONE;
	int startDragX;
	int startDragY;
	/**
	 * Set on a button-1 press and cleared in mouseUp, so a second button-1 press before release is
	 * ignored.
	 */
	boolean mlbutton = false;
	/**
	 * Bounds of the dragged component at press time; moves and resizes are computed from this
	 * rather than the current bounds, so snapping does not build up drift.
	 */
	Rectangle initialDragShape = new Rectangle();
	LayoutableComponent dragged;
	/**
	 * Handle direction from checkForHandle: each axis is -1 for the left or top edge, 1 for the
	 * right or bottom edge, 0 for neither.
	 */
	Point dragStyle;
	/**
	 * Set once the pointer has moved at least one grid step on either axis, which makes mouseUp
	 * treat the gesture as a drag rather than a click.
	 */
	boolean hasBeenDragging = false;
	boolean isActiveController = false;

	public LayoutableContainer view;
	/**
	 * Snap step in x and y; snapTo divides by these, so a zero component throws
	 * ArithmeticException while dragging or snapping.
	 */
	public Point grid = new Point(4, 4);

	Binder binder;


	/**
	 * Shared scratch buffer; the lock on it serializes every clone.
	 */
	static byte[] buff= new byte[100000];
	/**
	 * Serializes o and then deserializes an object read back from buff, inside the lock so
	 * concurrent callers cannot overwrite each other's bytes; any exception is printed and null is
	 * returned.
	 */
	static public Object CloneBySerialization(Serializable o) {
		Object o2=null;
		synchronized (buff) {
  		try {
	  		Shit s= new Shit();
		  	ObjectOutputStream ob= new ObjectOutputStream(s);
		  	ob.writeObject(o);
		  	ObjectInputStream in2= new ObjectInputStream(new ByteArrayInputStream(buff));
			  o2= in2.readObject();
  		} catch (Exception e) {e.printStackTrace();}
		}
	  return o2;
	}

	/**
	 * Static, so a copy made in one container can be pasted into any other; clipBoard and
	 * clipBoardRects are parallel by index, holding a clone and its bounds.
	 */
	static NCArray clipBoard= new NCArray(10);
	static NCArray clipBoardRects= new NCArray(10);

	/**
	 * Converts p from c1's coordinates to c2's by adding the screen offset between them, e.g. c1
	 * at (300,200), c2 at (100,50) and p (10,10) gives (210,160); if either is not showing,
	 * getLocationOnScreen throws and p is left unchanged.
	 */
	public static void translatePoint(Component c1, Component c2, Point p) {
		try {
  		Point op1= c1.getLocationOnScreen();
	  	Point op2= c2.getLocationOnScreen();
		  op1.x= op1.x-op2.x;
  		op1.y= op1.y-op2.y;
	  	p.x+=op1.x;
  		p.y+=op1.y;
		} catch (IllegalComponentStateException e) {}
	}

	/**
	 * Depth-first search: child containers are searched before this one, so the deepest active
	 * controller wins; this one counts only when active and its view is selected.
	 */
	LayoutController searchActiveController() {
		LayoutController ac=null;
		for (int i=0;i<view.componentCountBop();i++) {
			if (view.at(i) instanceof LayoutableContainer) {
				ac= ((LayoutableContainer)view.at(i)).getControllerBop().searchActiveController();
			}
			if (ac!=null) return ac;
		}
		if (isActiveController() && view.isSelectedBop()) return this;
		return null;
	}


	/**
	 * Walks parent links until it reaches the container whose controller reports itself as top.
	 */
	public LayoutableContainer getTopContainer() {
		LayoutableContainer view= this.view;
		while (view.getControllerBop().isTop()==false) view=view.getParentBop();
		return view;
	}


	/**
	 * Searches downward from here first; if nothing is found, it retries from the parent, ending
	 * at the top controller, which returns itself.
	 */
	public LayoutController getActiveController() {
		LayoutController l= searchActiveController();
		if (l==null) {
			if (isTop()) return this;
			else return view.getParentBop().getControllerBop().getActiveController();
		} else return l;
	}


	public void setGrid(Point p) { grid= p; }
	public Point getGrid() { return grid; }

	public boolean isTop() { return view.isTopBop(); }

	/**
	 * Activating first clears the selection inside every ancestor, then marks this container and
	 * each ancestor below the top as selected, so the selection path shows which nested container
	 * is being edited.
	 */
	public void setActiveController(boolean b) {
		if (b==true) {
			// deselect all parents
			LayoutableContainer views= view;
			while (views.isTopBop()==false) { views=views.getParentBop(); views.getControllerBop().deselect(); }
			views=view;
			isActiveController=b;
			// select this container and its parents below the top one
			while (views.isTopBop()==false) { views.selectBop(true); views=views.getParentBop(); }
		}
		isActiveController=b;
	}

	public boolean isActiveController() {
		// The top controller counts as active even when its flag is false.
		if (isActiveController || isTop()) return true;
		else return false;
	}


	public boolean hasBeenDragging() {
		return hasBeenDragging;
	}

	public Binder binder() {
		// Non-top controllers delegate to the top container, so one Binder, created lazily by the
		// top controller, serves the whole tree.
		if (view.isTopBop()==false) {
			LayoutableContainer c0= getTopContainer();
			Binder b0= c0.getControllerBop().binder();
			return b0;
		}
		if (binder==null) return binder= new Binder(this); else return binder;
	}


	/**
	 * Rounds toward zero to a multiple of to, e.g. 13 with step 4 gives 12 and -3 gives 0.
	 */
	public int snapTo(int off, int to) {
		return off-(off % to);
	}


	public void toggleSelection(LayoutableComponent c) {
		setSelected(c, !c.isSelectedBop());
	}


	/**
	 * A container being selected as a whole stops being the active controller first.
	 */
	public void setSelected(LayoutableComponent c, boolean b) {
		if (c instanceof LayoutableContainer) ((LayoutableContainer)c).getControllerBop().setActiveController(false);
		c.selectBop(b);
	}


	public LayoutableComponent componentAt(int x, int y) {
		return componentAt(x,y,null);
	}

	/**
	 * Returns the first child in index order whose bounds contain the point, ignoring skip, or
	 * null.
	 */
	public LayoutableComponent componentAt(int x, int y, LayoutableComponent skip) {
		Rectangle r= new Rectangle();
		for (int i=0; i<view.componentCountBop();i++) {
			view.at(i).getBoundsBop(r);
			if (r.contains(x,y) && view.at(i)!=skip) return view.at(i);
		}
		return null;
	}

	/**
	 * Descends into the first child container under the point, shifting the point into that
	 * child's frame, and returns the deepest one; it never returns null, because it falls back to
	 * this view.
	 */
	public LayoutableContainer containerAtRecursive(int x, int y, LayoutableComponent skip) {
		Rectangle r= new Rectangle();
		System.out.println("containerAtRecursive"+x+" "+y);
		for (int i=0; i<view.componentCountBop();i++) {
			view.at(i).getBoundsBop(r);
			if (r.contains(x,y) && view.at(i)!=skip && view.at(i) instanceof LayoutableContainer) {
				Point p= new Point(r.x, r.y);
				LayoutableContainer c= ((LayoutableContainer)view.at(i)).getControllerBop().containerAtRecursive(x-p.x, y-p.y, skip);
				return c;
			}
		}
		return view;
	}

	/**
	 * Looks only at direct children and returns null when no child container is under the point.
	 */
	public LayoutableContainer containerAt(int x, int y, LayoutableComponent skip) {
		Rectangle r= new Rectangle();
		for (int i=0; i<view.componentCountBop();i++) {
			view.at(i).getBoundsBop(r);
			if (r.contains(x,y) && view.at(i)!=skip && view.at(i) instanceof LayoutableContainer) {
				return (LayoutableContainer)view.at(i);
			}
		}
		return null;
	}


	/**
	 * Returns (0,0) unless the point is on a handle of a selected component. Example with bounds
	 * (10,10,40,20) and HANDLESIZE 4: outline is (6,6,48,28) and inner is (14,14,32,12). For point
	 * (8,30), midX is -2 and midY is 20, which passes all four filters; x<=14 gives -1 and y>=26
	 * gives 1, so the result (-1,1) is the bottom-left corner.
	 */
	public Point checkForHandle(LayoutableComponent c, int x, int y) {
		Point p= new Point(0,0);
		if (c.isSelectedBop()==false) return p;
		Rectangle outline= new Rectangle();
		Rectangle bounds= new Rectangle();
		c.getBoundsBop(outline);
		c.getBoundsBop(bounds);
		outline.x= outline.x-HANDLESIZE;
		outline.y= outline.y-HANDLESIZE;
		outline.width= outline.width+HANDLESIZE*2;
		outline.height= outline.height+HANDLESIZE*2;
		if (outline.contains(x,y)==false) return p;
		Rectangle inner= new Rectangle(outline.x+HANDLESIZE*2, outline.y+HANDLESIZE*2, outline.width-HANDLESIZE*4, outline.height-HANDLESIZE*4);
		if (inner.contains(x,y)==true) return p;
		int midX=x-bounds.x;
		int midY=y-bounds.y;
		bounds.y=0; bounds.x=0;
		// only the corner and edge-middle handles count
		if (midX>HANDLESIZE && midX<bounds.width/2-HANDLESIZE/2) return p;
		if (midX<bounds.width-HANDLESIZE && midX>bounds.width/2+HANDLESIZE/2) return p;
		if (midY>HANDLESIZE && midY<bounds.height/2-HANDLESIZE/2) return p;
		if (midY<bounds.height-HANDLESIZE && midY>bounds.height/2+HANDLESIZE/2) return p;

		if (x<=inner.x) p.x=-1; else
			if (x>=inner.x+inner.width) p.x=1;
		if (y<=inner.y) p.y=-1; else
			if (y>=inner.y+inner.height) p.y=1;
		return p;
	}


	/**
	 * Side effect: when a handle is found, dragStyle and mode are set for a resize.
	 */
	public LayoutableComponent lookForDrag(int x, int y) {
		LayoutableComponent l= null;
		for (int i=0; i<view.componentCountBop();i++) {
			LayoutableComponent c= view.at(i);
			Point p= checkForHandle(c, x, y);
			if (p.x==0 && p.y==0) continue;
			else {
				dragStyle=p;
				mode=SHAPE;
				return c;
			}
		}
		return null;
	}

	LayoutableContainer preContainer[];
	Rectangle preDragBounds[];
	boolean isFirstDrag= true;

	/**
	 * Setting the undo mark on every press groups all undo actions from this gesture.
	 */
	public void mouseDown(int x, int y, int clicked, int mod) {
		isFirstDrag= true;
		view.getUndoTracker().setMark();
		// A double click only activates the container under the pointer, so it can be edited, and
		// starts no drag.
		if (clicked>1) {
			LayoutableContainer lc = containerAt(x, y, null);
			if (lc!=null) lc.getControllerBop().setActiveController(true);
			return;
		}
		if ((mod & InputEvent.BUTTON1_MASK) != 0) {
			if (mlbutton==true) return;
			mlbutton=true;
		}
		// Handles win over bodies: a press on a selected component's handle resizes it even if
		// another child's body also lies under the point.
		LayoutableComponent c= lookForDrag(x,y);
		if (c!=null) {
			startDragX=x;
			startDragY=y;
			dragged=c;
			c.startUseBop();
			c.getBoundsBop(initialDragShape);
		} else {
			c= componentAt(x,y);
			if (c!=null && clicked==1) { mode=MOVE;
				startDragX=x;
				startDragY=y;
				dragged=c;
				c.startUseBop();
				c.getBoundsBop(initialDragShape);
			} else {
			  mode=DRAGRECT;
				startDragX=x;
				startDragY=y;
			}
		}
		// Snapshots bounds and parent of the selected top-level components plus the dragged one;
		// mouseUp rebuilds this array the same way and pairs entries by index when creating
		// MoveUndoActions, so both builds must keep the same order.
		if (c!=null) {
			LayoutableComponent cs[]= selectedTopLevelComponents();
			if (dragged.isSelectedBop()==false) {
				LayoutableComponent cs2[]= new LayoutableComponent[cs.length+1];
				for (int x2=0;x2<cs.length;x2++) cs2[x2]= cs[x2];
				cs=cs2;
				cs[cs.length-1]= dragged;
			}
			if (cs==null || cs.length==0) cs= new LayoutableComponent[] {dragged};
			preDragBounds= new Rectangle[cs.length];
			preContainer= new LayoutableContainer[cs.length];
			for (int i=0;i<cs.length;i++) {

				preDragBounds[i]= new Rectangle();
				cs[i].getBoundsBop(preDragBounds[i]);
				preContainer[i]= cs[i].getParentBop();
			}
		}
	}



	public void mouseDrag(int x, int y, int mod) {
		if (mode==NONE) return;
		switch (mode) {
			case SHAPE: {
				((BopComponent)view).getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				dragComponent(dragStyle.x, dragStyle.y, x, y);
				isFirstDrag=false;
				if (isFirstDrag) {
					Rectangle r= new Rectangle();
					dragged.getBoundsBop(r);
				}
			} break;
			case MOVE: {
				((BopComponent)view).getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
				Rectangle rc= new Rectangle();
				dragged.getBoundsBop(rc);

				int diffX= x-startDragX;
				int diffY= y-startDragY;
				// Movement smaller than one grid step on both axes still counts as a click.
				if (Math.abs(diffX)>=grid.x || Math.abs(diffY)>=grid.y)
					hasBeenDragging=true;
				int rcx= rc.x;
				int rcy= rc.y;
				int x2,y2;
				// Example with grid 4: initial x 10, press at 100 and pointer at 107 gives diff 7
				// and x2 = snapTo(17,4) = 16.
				x2= snapTo(initialDragShape.x+diffX, grid.x);
				y2= snapTo(initialDragShape.y+diffY, grid.y);
				// The other selected components are shifted by how far the dragged one moves this
				// step, not by the total diff, so their offsets to it stay fixed.
				int rcdiffx= x2-rcx;
				int rcdiffy= y2-rcy;
				// move the other selected components along with the dragged one
				LayoutableComponent ss[]= selectedComponents();
				// Other selected components follow only when the dragged one is itself selected.
				if ((diffX!=0 || diffY!=0)&& dragged.isSelectedBop()) {
					for (int z=0;z<ss.length;z++) {
						if (ss[z]==dragged) continue;
						ss[z].getBoundsBop(rc);
						ss[z].setLocationBop(rc.x+rcdiffx, rc.y+rcdiffy);
					}
				}
				dragged.setLocationBop(x2,y2);
				isFirstDrag=false;
			} break;
			case DRAGRECT: {
				view.moveDragRectBop(startDragX, startDragY, x, y);
			} break;
		}
  }


	/**
	 * first and second are dragStyle's x and y. A -1 moves that edge and keeps the opposite one
	 * fixed; a 1 resizes from the far edge.
	 */
	void dragComponent(int first, int second, int x, int y) {
  	LayoutableComponent[] ss=selectedComponents();
		int diffX= x-startDragX;
		int diffY= y-startDragY;
		Rectangle rc= new Rectangle();
		dragged.getBoundsBop(rc);
		Rectangle drc= new Rectangle(initialDragShape.x, initialDragShape.y, initialDragShape.width, initialDragShape.height);
		if (Math.abs(diffX)>=grid.x || Math.abs(diffY)>=grid.y)
			hasBeenDragging=true;
		if (first==-1) {
			// Example with grid 4: x 20, width 40 and diffX -7 gives snapTo(13,4) = 12, so width
			// grows by 8 to 48 and the right edge stays at 60.
			drc.width+= drc.x-snapTo(drc.x+diffX, grid.x);
			drc.x=snapTo(drc.x+diffX, grid.x);
		} else if (first== 1) {
			drc.width=snapTo(drc.width+diffX, grid.x);
		}
		if (second==-1) {
			drc.height+= drc.y-snapTo(drc.y+diffY, grid.y);
			drc.y=snapTo(drc.y+diffY, grid.y);
		} else if (second== 1) {
			drc.height=snapTo(drc.height+diffY, grid.y);
		}
		// A drag that would collapse or invert the rectangle is ignored, and the component keeps
		// its last valid bounds.
		if (drc.width>=1 && drc.height>=1)
			dragged.setBoundsBop(drc.x, drc.y, drc.width, drc.height);

		Rectangle damage= new Rectangle(drc.x-rc.x, drc.y-rc.y, drc.width-rc.width, drc.height-rc.height);
	}

	/**
	 * selectedComponents includes selected components nested inside selected containers, so they
	 * are cleared as well.
	 */
	public void deselect() {
		LayoutableComponent[] ss=selectedComponents();
		for (int i=0;i<ss.length;i++) ss[i].selectBop(false);
	}


	/**
	 * Called on release. Components that now lie strictly inside a sibling container (other than c
	 * itself) move into it; in a non-top container, components dragged wholly outside its area
	 * move to the deepest container under them.
	 */
	public void checkForMove(LayoutableComponent c, LayoutableComponent[] cs, int x, int y, int clicked, int mod) {
		LayoutableContainer vnew= containerAt(x,y, c instanceof LayoutableContainer ? c : null);
		if (vnew!=null && vnew!=view) {
			Rectangle r1= new Rectangle();
			vnew.getBoundsBop(r1);
			Rectangle r2= new Rectangle();
			for (int i=0; i<cs.length; i++) {
				LayoutableComponent cs2= cs[i];
				if (cs2!=null && cs2.getParentBop()!=vnew) {
					cs2.getBoundsBop(r2);
					// component lies fully inside the target container: move it in
					if (r1.x < r2.x && r1.x+r1.width > r2.x+r2.width && r1.y < r2.y && r1.y+r1.height > r2.y+r2.height) {
						hasBeenDragging= true;
						// Converts to the new container's frame, e.g. container at (50,50) and
						// component at (60,70) gives (10,20).
						r2.x-= r1.x; r2.y-= r1.y;
						view.remLayComponentBop(cs2);
						cs2.selectBop(false);
						vnew.addLayComponentBop(0,0,cs2);
						cs2.setBoundsBop(r2.x, r2.y, r2.width, r2.height);
						vnew.getControllerBop().setActiveController(true);
					}
				}
			}
		} else
		if (isTop()==false) {
			// components dragged outside this container move to the container under them
			boolean isOut=false;
			Rectangle r1= new Rectangle();
			view.getBoundsBop(r1);
			Rectangle r2= new Rectangle();
			for (int i=0; i<cs.length; i++) {
				LayoutableComponent cs2= cs[i];
				cs2.getBoundsBop(r2);
				// Only the view's width and height are used, because the children's bounds are in
				// the view's own frame.
				if (r2.x+r2.width < 0 || r2.x > r1.width || r2.y+r2.height < 0 || r2.y>r1.height) {
					isOut=true;

					view.remLayComponentBop(cs2);
					view.selectBop(false);
					vnew= getTopContainer().getControllerBop().view;
					LayoutableContainer olv= vnew;
					Point p= new Point(r2.x, r2.y);
					// Goes through screen coordinates to the top container, finds the deepest
					// container there, then converts again into that container's frame.
					translatePoint((Component)view, (Component)vnew, p);
				  vnew= vnew.getControllerBop().containerAtRecursive(p.x, p.y,null);
					translatePoint((Component)olv, (Component)vnew, p);
					vnew.addLayComponentBop(0,0,cs2);
					cs2.setBoundsBop(p.x, p.y, r2.width, r2.height);
					vnew.getControllerBop().setActiveController(true);
				}
			}
			// After moving anything out, this container stops being the active one and its
			// remaining selection is cleared.
			if (isOut==true) {
				view.getControllerBop().setActiveController(false);
				view.getControllerBop().deselect();
			}

		}
	}


	public void mouseUp(int x, int y, int clicked, int mod) {
		((BopComponent)view).getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
		// Cleared before the double-click return, so a new press is accepted afterwards.
		mlbutton=false;
		if (clicked>1) return;
		if (mode==DRAGRECT) {
			view.hideDragRectBop();
			Rectangle r= new Rectangle();
			// Normalizes the rubber band for any drag direction, e.g. start (50,40) and release
			// (20,60) give (20,40,30,20).
			r.x=Math.min(startDragX, x);
			r.y=Math.min(startDragY, y);
			r.width=Math.abs(startDragX-x);
			r.height=Math.abs(startDragY-y);
			// Ctrl adds to the current selection; without it the rubber band replaces it.
			if ((mod&InputEvent.CTRL_MASK)==0) deselect();
			selectCompsIn(r);
			binder().notifyTargets(r);
		} else {

			LayoutableComponent c= componentAt(x,y);
			LayoutableComponent[] cs= selectedTopLevelComponents();
			if (dragged.isSelectedBop()==false) {
				LayoutableComponent cs2[]= new LayoutableComponent[cs.length+1];
				for (int x2=0;x2<cs.length;x2++) cs2[x2]= cs[x2];
				cs=cs2;
				cs[cs.length-1]= dragged;
			}
			if (cs==null || cs.length==0) cs= new LayoutableComponent[] {dragged};

			checkForMove(c, cs, x, y, clicked, mod);
			// A click without dragging: a plain click deselects every other component and then
			// toggles the clicked one; Ctrl just toggles it.
			if (c!=null && hasBeenDragging==false) {
				if ((mod&InputEvent.CTRL_MASK)==0) {
					LayoutableComponent[] cs2= selectedComponents();
					for (int i=0;i<cs2.length;i++)
						if (cs2[i]!=c) setSelected(cs2[i], false);
					toggleSelection(c);
				} else { toggleSelection(c); }
				binder().notifyTargets(c);
			} else if (hasBeenDragging()) {
				// An exception stops the loop, so later components get no undo action or
				// notification, but mode and hasBeenDragging are still reset below.
				try {
					for (int i=0;i<cs.length;i++) {
						Rectangle rect2= new Rectangle();
						cs[i].getBoundsBop(rect2);
						view.getUndoTracker().addUndoAction(new MoveUndoAction(cs[i], preDragBounds[i], rect2, preContainer[i], cs[i].getParentBop()));
					  binder().notifyTargets(new Object[] {"move", cs[i]});
					}
				} catch (Exception e) {
					System.out.println("UNDO ERROR * UNDO ERROR * UNDO ERROR * UNDO ERROR *");
					e.printStackTrace();
				}
			}
		}
		// Reset here so the next gesture starts idle and is not taken for a drag.
		mode=NONE;
		hasBeenDragging=false;
	}

	/**
	 * Only changes the cursor: hand over any handle of a child that is an AWT Component, default
	 * elsewhere.
	 */
	public void mouseMove(int x, int y, int mod) {
		boolean handle=false;
		LayoutableComponent comp=null;
		for (int i=0; i<view.componentCountBop();i++) {
			LayoutableComponent c= view.at(i);
			if (!(c instanceof Component)) continue;
			Point p= checkForHandle(c, x, y);
			if (p.x==0 && p.y==0) continue;
			else { handle=true; break; }
		}
		if (handle==false) {
			((BopComponent)view).getTopLevelAncestor().setCursor(Cursor.getDefaultCursor());
			return;
		}
		((BopComponent)view).getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/**
	 * Ctrl+C copies, Home and End change stacking, Ctrl+D, Delete or Backspace delete, Ctrl+V
	 * pastes into this view; each test is independent of the others.
	 */
	public void keyDown(int keyCode, int mod) {
		boolean ctrl= (mod & InputEvent.CTRL_MASK)!=0;
		if (keyCode==KeyEvent.VK_C && ctrl==true) {
			cloneSelected();
			System.out.println("***************** cloned");
		}
		if (keyCode==KeyEvent.VK_HOME) {
			selectedToFront();
			System.out.println("***************** toFront");
		}
		if (keyCode==KeyEvent.VK_END) {
			selectedToBack();
			System.out.println("***************** toBack");
		}

		if ((keyCode==KeyEvent.VK_D && ctrl==true) || keyCode==KeyEvent.VK_DELETE || keyCode==KeyEvent.VK_BACK_SPACE) {
			deleteSelected();
			System.out.println("****************** deleted");
		}

		if (keyCode==KeyEvent.VK_V && ctrl==true) {
			pasteClipboard(view);
			System.out.println("****************** pasted");
		}
	}

	public void keyUp(int keyCode, int mod) {
	}


	/**
	 * Selects only direct children whose top-left and bottom-right corners both fall within r.
	 */
	public void selectCompsIn(Rectangle r) {
		Rectangle r1= new Rectangle();
	  for (int i=0; i<view.componentCountBop(); i++) {
  	  view.at(i).getBoundsBop(r1);
    	if (r.contains(r1.x,r1.y) && r.contains(r1.x+r1.width,r1.y+r1.height)) setSelected(view.at(i), true);
		}
	}


	/**
	 * A selected container adds its own selected descendants before itself; unselected containers
	 * are not searched.
	 */
	public int countSelectedComponents(int results) {
		for (int a=0; a<view.componentCountBop(); a++) {
			if (view.at(a)!=null && view.at(a).isSelectedBop()) {
				if (view.at(a) instanceof LayoutableContainer) {
					LayoutableContainer f2= (LayoutableContainer)view.at(a);
					results=f2.getControllerBop().countSelectedComponents(results);
				}
				results++;
			}
		}
		return results;
	}


	/**
	 * Must walk the tree exactly like countSelectedComponents, because the array is sized from
	 * that count; descendants are written before their container.
	 */
	int selectedComponents(LayoutableComponent[] components, int offset) {
		for (int a=0; a<view.componentCountBop(); a++) {
			if (view.at(a).isSelectedBop()) {
				if (view.at(a) instanceof LayoutableContainer) {
					LayoutableContainer f2= (LayoutableContainer)view.at(a);
					offset=f2.getControllerBop().selectedComponents(components, offset);
				}
				components[offset++]=view.at(a);
			}
		}
		return offset;
	}


	public LayoutableComponent[] selectedComponents() {
		LayoutableComponent[] results= new LayoutableComponent[countSelectedComponents(0)];
		selectedComponents(results,0);
		return results;
	}


	/**
	 * Two passes over direct children only: count, then fill the exactly sized array.
	 */
	public LayoutableComponent[] selectedTopLevelComponents() {
		int top=0;
		for (int a=0; a<view.componentCountBop(); a++) if (view.at(a).isSelectedBop()) top++;
		LayoutableComponent[] result= new LayoutableComponent[top];
		int ix=0;
		for (int a=0; a<view.componentCountBop(); a++) if (view.at(a).isSelectedBop()) result[ix++]=view.at(a);
		return result;
	}


	/**
	 * Keeps only non-container entries of the recursive selection.
	 */
	public LayoutableComponent[] selectedInnerComponents() {
		LayoutableComponent[] components=selectedComponents();
		int s=0;
		for (int i=0;i<components.length;i++)
			if (!(components[i] instanceof LayoutableContainer)) s++;
		LayoutableComponent[] results= new LayoutableComponent[s];
		int ix=0;
		for (int i=0;i<components.length;i++)
			if (!(components[i] instanceof LayoutableContainer))
				results[ix++]=components[i];
		return results;
	}


	public void snapToGrid() {
		LayoutableComponent[] components= selectedTopLevelComponents();
		Rectangle rect= new Rectangle();
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			// Position rounds down, while size rounds to the nearest step through the added half
			// step, e.g. width 13 with grid 4 gives 12 and 14 gives 16.
			components[i].setBoundsBop(snapTo(rect.x, grid.x), snapTo(rect.y, grid.y), snapTo(rect.width+grid.x/2, grid.x), snapTo(rect.height+grid.y/2, grid.y));
		}
	}




	public void alignLeftMost(UndoTracker tracker) {
		tracker.setMark();
		LayoutableComponent[] components=selectedTopLevelComponents();
		Rectangle rect= new Rectangle();
		// The smallest x among the selected components is found starting from 4000.
		int leftMost= 4000;
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			leftMost= Math.min(rect.x, leftMost);
		}
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			Rectangle oldRect= new Rectangle(rect);
			rect.x= leftMost;
			// Old and new container are the same, because alignment never reparents.
			tracker.addUndoAction(new MoveUndoAction(components[i], oldRect, new Rectangle(rect), components[i].getParentBop(), components[i].getParentBop()));
			components[i].setBoundsBop(rect.x, rect.y, rect.width, rect.height);
		}
	}


	public void alignTopMost(UndoTracker tracker) {
		tracker.setMark();
		LayoutableComponent[] components=selectedTopLevelComponents();
		Rectangle rect= new Rectangle();
		int topMost= 4000;
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			topMost= Math.min(rect.y, topMost);
		}
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			Rectangle oldRect= new Rectangle(rect);
			rect.y= topMost;
			tracker.addUndoAction(new MoveUndoAction(components[i], oldRect, new Rectangle(rect), components[i].getParentBop(), components[i].getParentBop()));
			components[i].setBoundsBop(rect.x, rect.y, rect.width, rect.height);
		}
	}


	public void alignBottomMost(UndoTracker tracker) {
		tracker.setMark();
		LayoutableComponent[] components=selectedTopLevelComponents();
		Rectangle rect= new Rectangle();
		// The largest bottom edge is found starting from 0.
		int bottomMost= 0;
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			bottomMost= Math.max(rect.y+rect.height, bottomMost);
		}
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			Rectangle oldRect= new Rectangle(rect);
			rect.y= bottomMost-rect.height;
			tracker.addUndoAction(new MoveUndoAction(components[i], oldRect, new Rectangle(rect), components[i].getParentBop(), components[i].getParentBop()));
			components[i].setBoundsBop(rect.x, rect.y, rect.width, rect.height);
		}
	}


	/**
	 * TOP and LEFT move that edge to the outermost value and keep the opposite edge fixed; BOT and
	 * RIGHT stretch to it.
	 */
	public void alignSize(int dir, UndoTracker tracker) {
		tracker.setMark();
		LayoutableComponent[] components=selectedTopLevelComponents();
		Rectangle rect= new Rectangle();
		int size=0;
		if (dir==TOP || dir==LEFT) size=999999;
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			switch (dir) {
				case TOP: size= Math.min(rect.y,size); break;
				case BOT: size= Math.max(rect.y+rect.height,size); break;
				case LEFT: size= Math.min(rect.x,size); break;
				case RIGHT: size= Math.max(rect.x+rect.width,size); break;
			}
		}
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			Rectangle oldRect= new Rectangle(rect);
			switch (dir) {
				// Example: rects with y 10, h 20 and y 30, h 10 give size 10; the second keeps its
				// bottom at 40, so y becomes 10 and height 30.
				case TOP: {int mov= rect.y+rect.height; rect.y=size; rect.height= mov-rect.y;} break;
				case BOT: rect.height= size-rect.y; break;
				case LEFT: {int mov= rect.x+rect.width; rect.x=size; rect.width= mov-rect.x;} break;
				case RIGHT: rect.width= size-rect.x; break;
			}
			tracker.addUndoAction(new MoveUndoAction(components[i], oldRect, new Rectangle(rect), components[i].getParentBop(), components[i].getParentBop()));
			components[i].setBoundsBop(rect.x, rect.y, rect.width, rect.height);
		}
	}


	public void alignCenter(boolean isHor, UndoTracker tracker) {
		tracker.setMark();
		LayoutableComponent[] components=selectedTopLevelComponents();
		Rectangle rect= new Rectangle();
		int pos=0;
		int maxSize=0;
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			// Strict comparison, so among equally large components the first one sets the
			// reference span.
			if (isHor && rect.width>maxSize) { maxSize=rect.width; pos=rect.x; }
			else if (isHor==false && rect.height>maxSize) { maxSize=rect.height; pos=rect.y; }
		}
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			Rectangle oldRect= new Rectangle(rect);
			// Centers within the largest one's span, truncating, e.g. widest at x 10, width 100
			// and a width of 40 gives x 40.
			if (isHor) rect.x=pos+(maxSize-rect.width)/2;
			else rect.y=pos+(maxSize-rect.height)/2;
			components[i].setBoundsBop(rect.x, rect.y, rect.width, rect.height);
			tracker.addUndoAction(new MoveUndoAction(components[i], oldRect, new Rectangle(rect), components[i].getParentBop(), components[i].getParentBop()));
		}
	}


	public void alignRightMost(UndoTracker tracker) {
		tracker.setMark();
		LayoutableComponent[] components=selectedTopLevelComponents();
		Rectangle rect= new Rectangle();
		// The largest right edge is found starting from 0.
		int rightMost= 0;
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			rightMost= Math.max(rect.x+rect.width, rightMost);
		}
		for (int i=0;i<components.length;i++) {
			components[i].getBoundsBop(rect);
			Rectangle oldRect= new Rectangle(rect);
			rect.x= rightMost-rect.width;
			tracker.addUndoAction(new MoveUndoAction(components[i], oldRect, new Rectangle(rect), components[i].getParentBop(), components[i].getParentBop()));
			components[i].setBoundsBop(rect.x, rect.y, rect.width, rect.height);
		}
	}




	/**
	 * Each selected child is removed and re-added; its bounds are read before removal and
	 * reapplied after re-adding.
	 */
	public void selectedToFront() {
		LayoutableComponent[] components=selectedTopLevelComponents();
		for (int i=0;i<components.length;i++) {
			Rectangle rect= new Rectangle();
			components[i].getBoundsBop(rect);
			view.remLayComponentBop(components[i]);
			view.addLayComponentBop(0,0,components[i]);
			components[i].setBoundsBop(rect.x, rect.y, rect.width, rect.height);
		}
	}


	/**
	 * Re-adds every unselected child instead of the selected ones, so the selected components end
	 * up at the opposite end of the stacking order from selectedToFront.
	 */
	public void selectedToBack() {
		for (int i=0;i<view.componentCountBop();i++) {
			if (view.at(i).isSelectedBop()==false) {
				Rectangle rect= new Rectangle();
				LayoutableComponent comp= view.at(i);
				comp.getBoundsBop(rect);
				view.remLayComponentBop(comp);
				view.addLayComponentBop(0,0,comp);
				comp.setBoundsBop(rect.x, rect.y, rect.width, rect.height);
			}
		}
	}


	/**
	 * Each paste adds a fresh clone, so pasting twice gives distinct components; the pasted ones
	 * become the only selection.
	 */
	public void pasteClipboard(LayoutableContainer parent) {
		deselect();
		for (int i=0;i<clipBoard.size();i++) {
			LayoutableComponent cloned= ((LayoutableComponent)clipBoard.at(i)).createCloneBop();
			Rectangle orig= (Rectangle)clipBoardRects.at(i);
			parent.addLayComponentBop(0,0,cloned);
			setSelected(cloned, true);
			System.out.println("pasting "+cloned+"   "+orig);
			cloned.setBoundsBop(orig.x, orig.y, orig.width, orig.height);
		}
	}


	/**
	 * Records all AddDelActions under one undo mark while the components are still attached, and
	 * removes them only afterwards. A container whose controller is active, i.e. the one being
	 * edited, is skipped in both passes.
	 */
	public void deleteSelected() {
		LayoutableComponent lcs[]= selectedTopLevelComponents();
		view.getUndoTracker().setMark();
		for (int i=0;i<lcs.length;i++) {
			if (lcs[i] instanceof LayoutableContainer) {
				if (((LayoutableContainer)lcs[i]).getControllerBop().isActiveController()) continue;
			}
			Rectangle r= new Rectangle();
			lcs[i].getBoundsBop(r);
			view.getUndoTracker().addUndoAction(new AddDelAction(lcs[i], r, view, true));
		}
		for (int i=0;i<lcs.length;i++) {
			if (lcs[i] instanceof LayoutableContainer) {
				if (((LayoutableContainer)lcs[i]).getControllerBop().isActiveController()) continue;
			}
			view.remLayComponentBop(lcs[i]);
		}
	}


	/**
	 * Copying replaces the clipboard. Clones are taken now, so later edits to the originals do not
	 * change what is pasted; null clones are skipped in both lists, keeping them aligned by index.
	 */
	public void cloneSelected() {
		clipBoard.setSize(0);
		clipBoardRects.setSize(0);
		LayoutableComponent lcs[]= selectedTopLevelComponents();
		for (int i=0;i<lcs.length;i++) {
			Rectangle r= new Rectangle();
			lcs[i].getBoundsBop(r);
			LayoutableComponent f= lcs[i].createCloneBop();
			if (f!=null) { clipBoard.add(f); clipBoardRects.add(r); }
			System.out.println("copied "+lcs[i]+" "+lcs[i].getWrappedBop());
		}
	}



	public void remove() { }


	public void unWrap() { }


	public void wrap() { }


	public void group() { }


	public void ungroup() { }



  /**
   * Forwards up the parent chain; only the top controller notifies the Binder, with the component
   * and the point.
   */
  public void menuAction(Component c, int x, int y) {
    if (isTop()) binder().notifyTargets(new Object[]{c, new Point(x,y)});
    else view.getParentBop().getControllerBop().menuAction(c,x,y);
  }
}
