/*
 * Wraps a Swing component so the layout editor can place, select, move and clone it. New picks the
 * wrapper: a BopContainer rebuilt from a plain JPanel's children, a BopTab for a tabbed pane, or a
 * BopComponent holding the component in its BorderLayout centre. Mouse events it receives are
 * shifted by its location and passed to the enclosing BopContainer, which drives the editing.
 * Position changes repaint the root pane over the old and new bounds, widened by the handle size,
 * so that handles drawn over the form are cleared.
 */
package norberia.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import norberia.Copyable;
import norberia.LayoutController;
import norberia.LayoutableComponent;
import norberia.LayoutableContainer;

import synevia.undo.UndoTracker;

public class BopComponent extends javax.swing.JComponent
		implements LayoutableComponent, MouseListener, MouseMotionListener
{
	transient boolean isSelected = false;
	/**
	 * The wrapped component: set by setInnerComponent and returned by getWrappedBop and getInner.
	 */
	transient JComponent inner;
	/**
	 * Optional object for property editing; when it is null, getPropertyTargetBop falls back to
	 * inner.
	 */
	transient Object propTarget;
	transient Copyable assoc;
	/**
	 * Filled lazily by New(JComponent, boolean) and compared by exact class, so JPanel subclasses
	 * do not match it.
	 */
	static Class jPanelClass = null;

	public UndoTracker getUndoTracker()
	{
		// Works only while this wrapper sits inside a SwingEditFrame; otherwise the cast or the
		// call fails.
		return ((SwingEditFrame) getTopLevelAncestor()).getUndoTracker();
	}

	public void setAssocObject(Copyable assoc)
	{
		this.assoc = assoc;
	}

	public Copyable getAssocObject()
	{
		return assoc;
	}


	public static BopComponent New()
	{
		return new BopComponent();
	}

	/**
	 * For a scroll pane whose viewport holds a view, that view becomes the property target. Any
	 * other component goes to New(front, false), which still unwraps exact JPanel instances.
	 */
	public static BopComponent New(JComponent front)
	{
		if (front instanceof JScrollPane)
		{
			JScrollPane jsp = (JScrollPane) front;
			if (jsp.getViewport() != null)
			{
				Component comp = jsp.getViewport().getView();
				if (comp != null)
				{
					return New(front, (JComponent) comp);
				}
			}
		}
		return New(front, false);
	}

	/**
	 * If front is an exact JPanel, the result is a BopContainer, and propTarget is set on that
	 * container.
	 */
	public static BopComponent New(JComponent front, JComponent propTarget)
	{
		BopComponent bop = New(front, false);
		bop.propTarget = propTarget;
		return bop;
	}

	/**
	 * create a BopComponent that wraps the passed component front inside.
	 * In case the component is a JPanel (or b is set), it will first create a BopContainer,
	 * and use the contents of the passed JComponent to fill the container. Then
	 * it will wrap each of the subcomponents to BopComponents.
	 * So this allows panels to be scanned for contained JComponent widgets...
	 *
	 * @param front
	 * @param b
	 * @return the BopComponent wrapper
	 */

	public static BopComponent New(JComponent front, boolean b)
	{
		BopComponent bop = null;
		Class cls = jPanelClass;
		if (cls == null)
		{
			cls = classForName("javax.swing.JPanel");
			jPanelClass = cls;
		}
		// Unwraps when b is set or front is exactly a JPanel, unless front implements
		// DoNotWrapContent or carries the marker name.
		if ((b || front.getClass() == cls)
			&& !(front instanceof DoNotWrapContent)
			&& !"klarinettenhupfer".equals(front.getName()))
		{ // recursively unwrap containers
			Component[] comps = front.getComponents();
			// Bounds are read before the children are detached and re-placed; each child is then
			// set back to its old rectangle in the new container.
			Rectangle[] bounds = new Rectangle[comps.length];
			for (int zz = 0; zz < comps.length; zz++)
			{
				bounds[zz] = comps[zz].getBounds();
			}
			front.removeAll();
			BopContainer cont = new BopContainer(new LayoutController());
			for (int zz = 0; zz < comps.length; zz++)
			{
				// Each child is wrapped recursively, so nested panels become nested containers;
				// the cast requires every child to be a JComponent.
				BopComponent cur = New((JComponent) comps[zz]);
				cont.addLayComponentBop(bounds[zz].x, bounds[zz].y, cur);
				cur.setBoundsBop(bounds[zz].x, bounds[zz].y, bounds[zz].width, bounds[zz].height);
			}
			// Only the border moves over; front itself is not part of the result.
			cont.setBorder(front.getBorder());
			bop = cont;
		}
		else
		{
			if (front instanceof JTabbedPane)
			{
				bop = new BopTab();
				bop.setInnerComponent(front);
			}
			else
			{
				bop = new BopComponent();
				bop.setInnerComponent(front);
			}
		}
		return bop;
	}

	BopComponent()
	{
		// BorderLayout lets the inner component, added at "Center", fill the wrapper.
		setLayout(new BorderLayout());
	}

	/**
	 * Sizes the wrapper to the inner's preferred size, at least 10 by 10. For example, bounds
	 * (5,5,40,20) and a preferred 30x8 give (5,5,30,10), and the repaint covers the union
	 * (5,5,40,20) in screen coordinates. If the parent is not showing, the whole root pane is
	 * repainted instead.
	 */
	public void fit()
	{
		Rectangle current = getBounds();
		Dimension d = null;
		if (getInner() != null)
		{
			d = getInner().getPreferredSize();
		}
		else
		{
			d = getPreferredSize();
		}
		setBounds(current.x, current.y, Math.max(10, d.width), Math.max(10, d.height));
		current.add(getBounds());
		try
		{
			Point p = getParent().getLocationOnScreen();
			current.x += p.x;
			current.y += p.y;
			repaintGlass(current);
		}
		catch (Exception e)
		{
			repaintGlass();
		}
	}

	public JComponent getInner()
	{
		return inner;
	}

	public void setInnerComponent(JComponent comp)
	{
		removeAll();
		add("Center", comp);
		inner = comp;
		if (inner instanceof JScrollPane)
		{
			inner.setEnabled(false);
		}
		repaint();
	}

	public void startUseBop()
	{
	}

	/**
	 * setLocation sits after getLocationOnScreen inside the try, so the move happens exactly once,
	 * in whichever branch runs. The repaint region is the union of the old bounds and the
	 * same-size box at x,y.
	 */
	public void setLocationBop(int x, int y)
	{
		Rectangle updateRect = getBounds();
		try
		{
			updateRect.add(new Rectangle(x, y, updateRect.width, updateRect.height));
			Point p = getParent().getLocationOnScreen();
			updateRect.x += p.x;
			updateRect.y += p.y;
			setLocation(x, y);
			repaintGlass(updateRect);
		}
		catch (Exception e)
		{
			setLocation(x, y);
			repaintGlass();
		}
	}

	public void setBoundsBop(int x, int y, int width, int height)
	{
		Rectangle updateRect = getBounds();
		try
		{
			updateRect.add(new Rectangle(x, y, width, height));
			Point p = getParent().getLocationOnScreen();
			updateRect.x += p.x;
			updateRect.y += p.y;
			setBounds(x, y, width, height);
			// revalidate lays the inner component out again at the new size.
			revalidate();
			repaintGlass(updateRect);
		}
		catch (Exception e)
		{
			setBounds(x, y, width, height);
			revalidate();
			repaintGlass();
		}
	}

	/**
	 * Turns the screen rectangle into root-pane coordinates and grows it by 2*DRAWHANDLESIZE on
	 * every side; the passed rectangle is changed in place. For a box at screen (100,50,20,10)
	 * with the root pane at (90,40), x becomes 10-2*DRAWHANDLESIZE and width becomes
	 * 20+4*DRAWHANDLESIZE.
	 */
	public void repaintGlass(Rectangle lokRect)
	{
		try
		{
			Point p = getRootPane().getLocationOnScreen();
			lokRect.x -= (2 * LayoutController.DRAWHANDLESIZE + p.x);
			lokRect.y -= (2 * LayoutController.DRAWHANDLESIZE + p.y);
			lokRect.width += (4 * LayoutController.DRAWHANDLESIZE);
			lokRect.height += (4 * LayoutController.DRAWHANDLESIZE);
			getRootPane().repaint(lokRect);
		}
		catch (Exception e)
		{
			// not showing or no root pane yet - nothing to repaint
		}
	}

	public void repaintGlass()
	{
		try
		{
			getRootPane().repaint(getRootPane().getBounds());
		}
		catch (Exception e)
		{
			// no root pane yet - nothing to repaint
		}
	}


	/**
	 * The whole root pane is repainted because selection handles are drawn over it.
	 */
	public void selectBop(boolean b)
	{
		isSelected = b;
		repaintGlass();
	}

	/**
	 * Replaces this wrapper in its BopContainer parent with a new container that has the same
	 * bounds and the inner's border. This wrapper goes inside that container at 0,0 first, so
	 * unWrapContent then finds the new container as its parent. The parent must be a BopContainer.
	 */
	public void createWrappers()
	{
		BopContainer namPar = (BopContainer) getParentBop();
		Border old = ((JComponent) getWrappedBop()).getBorder();
		Rectangle contRect = new Rectangle();
		getBoundsBop(contRect);
		BopContainer insideCont = null;
		insideCont = new BopContainer(new LayoutController());
		namPar.remLayComponentBop(this);
		namPar.addLayComponentBop(contRect.x, contRect.y, insideCont);
		insideCont.setBoundsBop(contRect.x, contRect.y, contRect.width, contRect.height);
		insideCont.setBorder(old);
		insideCont.addLayComponentBop(0, 0, this);
		setBoundsBop(0, 0, contRect.width, contRect.height);
		unWrapContent();
	}

	// unwraps the content of an inner jpanel
	public void unWrapContent()
	{
		// Each child of inner is wrapped and placed in the parent container, shifted by this
		// wrapper's location. For example, a child at (10,5) in a wrapper at (20,30) lands at
		// (30,35). Afterwards this wrapper is removed.
		LayoutableContainer cont = getParentBop();
		Component[] contComps = null;
		contComps = getInner().getComponents();
		Rectangle bounds = new Rectangle();
		Point p = new Point();
		getLocationBop(p);
		for (int zz = 0; zz < contComps.length; zz++)
		{
			// Bounds are read before New, because wrapping may move the child to a new parent.
			bounds = contComps[zz].getBounds();
			contComps[zz] = New((JComponent) contComps[zz]);
			bounds.x += p.x;
			bounds.y += p.y;
			getInner().remove((Component)contComps[zz]);
			cont.addLayComponentBop(bounds.x, bounds.y, (LayoutableComponent)contComps[zz]);
			((LayoutableComponent)contComps[zz]).setBoundsBop(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		cont.remLayComponentBop(this);
	}

	public boolean isSelectedBop()
	{
		return isSelected;
	}

	/**
	 * These accessors fill caller-supplied objects, so frequent calls create no new geometry
	 * objects.
	 */
	public void getSizeBop(Point p)
	{
		Dimension d = getSize();
		p.x = d.width;
		p.y = d.height;
	}

	public void getLocationBop(Point p)
	{
		Point d = getLocation();
		p.x = d.x;
		p.y = d.y;
	}

	public Object getWrappedBop()
	{
		return inner;
	}

	public void getBoundsBop(Rectangle r)
	{
		Rectangle b = getBounds();
		r.x = b.x;
		r.y = b.y;
		r.width = b.width;
		r.height = b.height;
	}

	public void mouseClicked(MouseEvent param1)
	{
	}

	public void mouseEntered(MouseEvent param1)
	{
	}

	/**
	 * A wrapper with no layout parent detaches itself from the event source. Otherwise the event
	 * is shifted by this wrapper's location into the parent's coordinates and forwarded; a move at
	 * (3,4) in a wrapper at (50,60) reaches the parent as (53,64).
	 */
	public void mouseMoved(MouseEvent param1)
	{
		BopContainer cp = (BopContainer) getParentBop();
		if (cp == null)
		{
			((Component) param1.getSource()).removeMouseListener(this);
			((Component) param1.getSource()).removeMouseMotionListener(this);
			return;
		}
		Point p = getLocation();
		param1.translatePoint(p.x, p.y);
		cp.mouseMoved(param1);
	}

	public void mouseExited(MouseEvent param1)
	{
	}

	public Component[] getBopComponents()
	{
		return getComponents();
	}

	/**
	 * Matches only the identical inner object.
	 */
	public LayoutableComponent getBopComponentFor(Object cmp)
	{
		if (cmp == inner)
		{
			return this;
		}
		else
		{
			return null;
		}
	}

	public void mousePressed(MouseEvent param1)
	{
		// Right-button presses are ignored; unlike the other handlers, this one uses the direct
		// Swing parent.
		if ((param1.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
		{
			return;
		}
		BopContainer cp = (BopContainer) getParent();
		if (cp == null)
		{
			((Component) param1.getSource()).removeMouseListener(this);
			((Component) param1.getSource()).removeMouseMotionListener(this);
			return;
		}
		Point p = getLocation();
		param1.translatePoint(p.x, p.y);
		cp.mousePressed(param1);
	}

	public void mouseReleased(MouseEvent param1)
	{
		System.out.println("mouseReleased on BopComponent, check menu");
		// A release without Alt and without the right or middle button is forwarded like the other
		// events. Any other release asks the parent's controller for a menu at the event's own
		// unshifted coordinates.
		if (!param1.isAltDown() && (param1.getModifiers() & (MouseEvent.BUTTON3_MASK | MouseEvent.BUTTON2_MASK)) == 0)
		{
			BopContainer cp = (BopContainer) getParentBop();
			if (cp == null)
			{
				((Component) param1.getSource()).removeMouseListener(this);
				((Component) param1.getSource()).removeMouseMotionListener(this);
				return;
			}
			Point p = getLocation();
			param1.translatePoint(p.x, p.y);
			cp.mouseReleased(param1);
		}
		else
		{
			System.out.println("opening menu");
			Point p = new Point(param1.getX(), param1.getY());
			LayoutableContainer par = getParentBop();
			if (par != null)
			{
				par.getControllerBop().menuAction(this, p.x, p.y);
			}
		}
	}

	public void mouseDragged(MouseEvent param1)
	{
		if ((param1.getModifiers() & MouseEvent.BUTTON3_MASK) != 0)
		{
			return;
		}
		BopContainer cp = (BopContainer) getParentBop();
		if (cp == null)
		{
			((Component) param1.getSource()).removeMouseListener(this);
			((Component) param1.getSource()).removeMouseMotionListener(this);
			return;
		}
		Point p = getLocation();
		param1.translatePoint(p.x, p.y);
		cp.mouseDragged(param1);
	}

	/**
	 * Walks up the Swing parents to the first LayoutableContainer; if that is a BopTab, its own
	 * layout parent is returned instead. The result is null when the wrapper is detached.
	 */
	public LayoutableContainer getParentBop()
	{
		Component pt = getParent();
		while (pt != null && !(pt instanceof LayoutableContainer))
		{
			pt = pt.getParent();
		}
		if (pt instanceof BopTab)
		{
			return ((BopTab) pt).getParentBop();
		}
		else
		{
			return (LayoutableContainer) pt;
		}
	}

	/**
	 * The inner component is detached, with this wrapper's listeners and the tooltip removed,
	 * serialized into a copy, and then reinstalled with its tooltip. The clone gets the same
	 * tooltip and bounds and a copy of assoc. It keeps the original's property target unless New
	 * has already set one, as for scroll panes.
	 */
	public LayoutableComponent createCloneBop()
	{
		if (assoc == null)
		{
			System.out.println("assoc == null !!!!!!!!!!!!!!!!!!!!!!!!");
		}
		BopComponent comp = null;
		JComponent replacement = inner;
		inner.removeMouseListener(this);
		inner.removeMouseMotionListener(this);
		if (propTarget != null && propTarget instanceof Component)
		{
			((Component) propTarget).removeMouseListener(this);
			((Component) propTarget).removeMouseMotionListener(this);
		}
		String tt = getPropertyTargetBop() instanceof JComponent
			? ((JComponent) getPropertyTargetBop()).getToolTipText() : null;
		setToolTip(getPropertyTargetBop(), null);
		remove(inner);
		try
		{
			comp = New((JComponent) LayoutController.CloneBySerialization(replacement));
			if (comp.propTarget == null)
			{
				comp.propTarget = propTarget;
			}
			comp.assoc = assoc == null ? null : assoc.createCopy();
			setToolTip(comp.getPropertyTargetBop(), tt);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		setInnerComponent(replacement);
		setToolTip(getPropertyTargetBop(), tt);
		// A component that could not be cloned gives no copy; cloneSelected skips it.
		if (comp == null) return null;
		Rectangle r = new Rectangle();
		getBoundsBop(r);
		comp.setBoundsBop(r.x, r.y, r.width, r.height);
		return comp;
	}

	private static void setToolTip(Object target, String tt)
	{
		if (target instanceof JComponent)
		{
			((JComponent) target).setToolTipText(tt);
		}
	}

	/**
	 * Only non-Swing AWT targets get this wrapper as mouse and motion listener.
	 */
	public void setPropertyTargetBop(Object bop)
	{
		propTarget = bop;
		if (propTarget instanceof Component && !(propTarget instanceof JComponent))
		{
			((Component) propTarget).addMouseListener(this);
			((Component) propTarget).addMouseMotionListener(this);
		}
	}

	public Object getPropertyTargetBop()
	{
		if (propTarget == null)
		{
			return getWrappedBop();
		}
		else
		{
			return propTarget;
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an error, so New needs no throws clause.
	 */
	static Class classForName(String name)
	{
		try
		{
			return(Class.forName(name));
		}
		catch (ClassNotFoundException cnf)
		{
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

}
