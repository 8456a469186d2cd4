/*
 * Lets the layout editor work on a JTabbedPane as if it were the selected tab's content container.
 * Almost every container call is forwarded to the selected tab's BopContainer, and a shared empty
 * Dummy container is used when no tab is selected. setInnerComponent wraps each tab's content into
 * a Bop component and registers this object as change listener. stateChanged then moves controller
 * activity and selection from the tab shown before (kept in actTabIndex) to the newly selected
 * one. Mouse events are passed through BopContainer.translateEvent against the active tab and go
 * to it while its controller is active, otherwise to the superclass.
 */
package norberia.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import norberia.LayoutController;
import norberia.LayoutableComponent;
import norberia.LayoutableContainer;

public class BopTab extends BopComponent
	implements LayoutableContainer, MouseListener, MouseMotionListener, ChangeListener {


    public JTabbedPane tab(){return (JTabbedPane)getInner();}
	
	/**
	 * Shared by all instances and returned by getActTab when nothing is selected, so forwarded
	 * calls have a receiver instead of a null.
	 */
	static BopContainer Dummy = (BopContainer)BopComponent.New(new JPanel(), false);
	/**
	 * Index of the tab that was selected before the latest change; it starts at 0 and is not
	 * serialized. stateChanged reads it to find the tab being left and only updates it at its end.
	 */
	transient int actTabIndex;
	public BopContainer getActTab() {
	    if (tab().getSelectedComponent() == null) return Dummy;
	    else return (BopContainer) tab().getSelectedComponent();
	}
	public LayoutableComponent getBopComponentFor(Object swingComponent) {
	    return getActTab().getBopComponentFor(swingComponent);
	}
	
	/**
	 * Carries editor state across a tab switch. If the old tab's controller was active, the new
	 * tab's controller is made active. Otherwise the old tab's selection flag is applied to the
	 * new tab. The old tab is deselected in both cases.
	 */
	public void stateChanged(ChangeEvent e) {
	    
	    // Any exception, for example an out-of-range actTabIndex after tabs were removed, is
	    // printed and the switch is dropped.
	    try {
		BopContainer bopc = (BopContainer) tab().getComponentAt(actTabIndex);
		if (bopc == null) return;
		boolean activeController = bopc.getControllerBop().isActiveController();
		boolean selectedBop = bopc.isSelectedBop();
		bopc.getControllerBop().deselect();
		if (getActTab() == null) return;
		if (getActTab().getControllerBop() == null) return;
		getActTab().getControllerBop().setActiveController(activeController);
		if (!activeController) {
		    getActTab().selectBop(selectedBop);
		}
		// Updated only after the transfer, so the next change still finds the tab just left. Any
		// early return keeps the old index.
		actTabIndex = tab().getSelectedIndex();
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	}


	/**
	 * Wraps every tab's content into a Bop component and re-adds the tabs.
	 */
	public void setInnerComponent(final JComponent comp) {

		JTabbedPane jtab = (JTabbedPane) comp;

		
		int cnt = jtab.getTabCount();
		
		// Titles and wrapped contents are collected first and re-added after removeAll in the same
		// order, because adding tabs during the first pass would shift the indices being read.
		JComponent bopsTempContents[] = new JComponent[cnt];
		String bopsTabTitles[] = new String[cnt];
		
		int index = 0;
		while (index < cnt) {
			// Lays out each tab's content before wrapping, so its children already have bounds
			// when BopComponent.New wraps them.
			jtab.getComponentAt(index).doLayout();
			bopsTabTitles[index] = jtab.getTitleAt(index);

			bopsTempContents[index] = BopComponent.New((JComponent) jtab.getComponentAt(index),true);

			index++;
		}

		jtab.removeAll();
		index = 0;
		while (index < cnt) {
			jtab.addTab(bopsTabTitles[index], bopsTempContents[index]);
			index++;
		}
		// Registered only after the tabs are re-added, so the selection changes caused by addTab
		// during the rebuild do not reach stateChanged.
		jtab.addChangeListener(this);
		super.setInnerComponent(comp);
	}

    /**
     * Deselecting clears every tab's content and this component itself. Selecting only affects the
     * active tab.
     */
    public void selectBop(boolean state) {
	if(!state) {
	    int cnt = serialCountBop();
	    for (int i = 0; i < cnt; i++) {
		serialAt(i).selectBop(false);
	    }
	    super.selectBop(false);
	}
	else getActTab().selectBop(state);
    }

    public boolean isSelectedBop() {
	return getActTab().isSelectedBop();
    }

    public void updateSelectionBop(final LayoutableComponent forDraw) {
	getActTab().updateSelectionBop(forDraw);
    }


    public void setControllerBop(final LayoutController l) {
	getActTab().setControllerBop(l);
    }


    public void remLayComponentBop(final LayoutableComponent c) {
	getActTab().remLayComponentBop(c);
    }

    public void moveDragRectBop(final int x, final int y, final int w, final int h) {
	getActTab().moveDragRectBop(x,y,w,h);
    }

    public boolean isTopBop() {
	return getActTab().isTopBop();
    }
    
    public void hideDragRectBop() {
	getActTab().hideDragRectBop();
    }

    public LayoutController getControllerBop() {
	return getActTab().getControllerBop();
    }
    
    public int componentCountBop() {
	return getActTab().componentCountBop();
    }

    public boolean canDropBop(final LayoutableComponent c) {
	return getActTab().canDropBop(c);
    }
    
    /**
     * Unlike most members, serialAt and serialCountBop work on all tabs rather than just the
     * active one. selectBop(false) depends on this to reach every tab.
     */
    public LayoutableComponent serialAt(final int index) {
	return (LayoutableComponent)tab().getComponentAt(index);
    }

    public int serialCountBop() {
	return tab().countComponents();
    }
    
    public LayoutableComponent at (final int x) {
	return getActTab().at(x);
    }

    public void addLayComponentBop(final int x, final int y, final LayoutableComponent c) {
	getActTab().addLayComponentBop(x, y, c);
    }
    
    /** 
     * Add a component to the back of the Z-ordering.
     * Use with care!
     */
    public void addLayComponentBopZBack(final int x,final int y, final LayoutableComponent c) {
	getActTab().addLayComponentBopZBack(x,y,c);
    }

    public void mouseReleased(final MouseEvent e) {
	// Copy made before translateEvent is applied, so it keeps the coordinates as received, with
	// the tabbed pane as source, for the superclass path.
	MouseEvent newe = new MouseEvent(tab(), e.getID(), System.currentTimeMillis(), e.getModifiers(), 
				    e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());

	BopContainer.translateEvent(this,getActTab(),e);
	if (getControllerBop().isActiveController() )
		getActTab().mouseReleased(e);
	else super.mouseReleased(newe);
    }

    public void mousePressed(final MouseEvent e) {
	MouseEvent newe = new MouseEvent(tab(), e.getID(), System.currentTimeMillis(), e.getModifiers(), 
				    e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
	// After translation, a point such as (50,-10) on content sized 200x100 lies above the content,
	// on the tab strip, and takes the first branch.
	BopContainer.translateEvent(this,getActTab(),e);
	// presses outside the active tab's content go to the tabbed pane itself
	if ((e.getY() < 0) || (e.getX() < 0 ) || 
			e.getX() > getActTab().getSize().width || e.getY() > getActTab().getSize().height) {
		tab().dispatchEvent(newe);
 	} else  {
		if ( getControllerBop().isActiveController() )
				getActTab().mousePressed(e);
		else super.mousePressed(newe);
	}
    }
    
    public void mouseExited(final MouseEvent e) {
	if ( getControllerBop().isActiveController() ) {
	    BopContainer.translateEvent(this,getActTab(),e);
	    getActTab().mouseExited(e);
	} else super.mouseExited(e);
    }
    
    public void mouseEntered(final MouseEvent e) {
	if ( getControllerBop().isActiveController() ) {
	    BopContainer.translateEvent(this,getActTab(),e);
	    getActTab().mouseEntered(e);
	} else super.mouseEntered(e);
    }
    
    public void mouseClicked(final MouseEvent e) {
	if ( getControllerBop().isActiveController() ) {
	    BopContainer.translateEvent(this,getActTab(),e);
	    getActTab().mouseClicked(e);
	} else super.mouseClicked(e);
    }
    public void mouseMoved(final MouseEvent e) {
	if ( getControllerBop().isActiveController() ) {
	    BopContainer.translateEvent(this,getActTab(),e);
	    getActTab().mouseMoved(e);
	} else super.mouseMoved(e);
    }
    
    public void mouseDragged(final MouseEvent e) {
	if ( getControllerBop().isActiveController() ) {
	    BopContainer.translateEvent(this,getActTab(),e);
	    getActTab().mouseDragged(e);
	} else super.mouseDragged(e);
    }
    /**
     * Finds the active tab's offset by translating the origin, shifts g by it for the tab's
     * drawing, then shifts back so the caller's Graphics is left unchanged.
     */
    public void drawSelections(final Component toDrawOn, final Graphics g) { 
	Point p = new Point(0,0);
	BopContainer.translatePoint(this,getActTab(),p);
	g.translate(-p.x,-p.y);
	getActTab().drawSelections(toDrawOn,g);
	g.translate(p.x,p.y);
    }    
}
