/*
 * Renders a row of menu titles or a vertical list of entries, double-buffered, and turns mouse and
 * key input into a selected index (prevSel) per bar. Bars and their popup windows live in two
 * static arrays indexed by nesting level: an entry with contents builds a child bar at the next
 * level inside the window of the current level, and a leaf entry fires its action and then
 * collapses every level. Static builders turn nested Object arrays into item trees and record each
 * action in a table, which validateItemMap later uses to enable or disable items. Before any
 * submenu can open, initMenuWindows must create the level windows.
 */
package ZenviBex;

import DalbeRen.JArray;
import DalbeRen.JUnsafeTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import synevia.tools.Platforms;

/** <H3>JWMenuBar</H3>
 * The JWMenuBar (and JWMenuItem) provide a MenuBar
 * (and -Item) Widget. It can be used as a PopupMenu or
 * as a MainMenuBar.<br>
 * One nice feature is, that you can construct the MenuBar
 * as various JWMenuItems or JMenuBar cntaining JWMenuItems.
 * @see JWMenuItem
 */
public class JWMenuBar extends JPanel implements
	MouseListener, MouseMotionListener
{
	/**
	 * The single window used by show(); a new show() closes the previous one, and opening the
	 * top-level bar also closes it.
	 */
	public static NCMenuWindow thePopup = null;
	/**
	 * The level-0 horizontal bar last pressed; resetMenu clears its selection and sets this back
	 * to null.
	 */
	static JWMenuBar activeBar = null;
	/**
	 * When true, closeWindow and resetMenu hide windows instead of disposing them.
	 */
	static boolean hideInsteadDispose = false;

	static int gap = 14; // distance between two Items (horz)
	static int gapY = 4; // distance between two Items (vert)
	static int insetY = 4; // border
	/**
	 * windows[i] hosts the bar of level i+1, so handlers pair windows[i] with bars[i+1].
	 */
	static NCMenuWindow windows[];
	/**
	 * Registry by level; each constructor overwrites its slot, so a level always refers to the
	 * most recently built bar of that level.
	 */
	public static JWMenuBar bars[];
	/**
	 * Must hold JWMenuItem objects only, because at() casts every element.
	 */
	public Vector items;
	/**
	 * mouseMoved does nothing unless this is true; the top bar toggles it on press, and child and
	 * popup bars are created with it set.
	 */
	boolean active;
	public boolean isVertical;

	boolean hasMouse;

	int hlevel;
	/**
	 * Kept at zero or above because focusLost only decrements a positive count; hasFocus reads
	 * this instead of AWT focus.
	 */
	int focusCount;
	long ticker;
	Component fakedParent;
	/**
	 * Horizontally, the tallest item height; vertically, the widest item width. It only ever
	 * grows, in paint and getMinimumSize, and is never reset.
	 */
	int maxH;

	static{
		// Ten slots, so levels 0 to 9 only; a constructor given a level outside that range throws
		// ArrayIndexOutOfBoundsException.
		windows = new NCMenuWindow[10];
		bars = new JWMenuBar[10];
	}

	/**
	 * Registers the bar under its level but adds no listeners; init must be called separately, as
	 * popUpMenuFor and main do.
	 */
	public JWMenuBar(int hlevel){
		items = new Vector(10);
		active = false;
		isVertical = false;
		hasMouse = false;
		bars[hlevel] = this;
		this.hlevel = hlevel;
	}
	public void init(){
		super.init();
		setBackground(JWColor.For("background"));
		addMouseListener(this);
		addMouseMotionListener(this);
		addFocusListener(this);
		// Routes the up, down, enter, right and escape keys to the action methods below, which are
		// named by string.
		addKeyListener(new KeyFilter(
			KeyEvent.VK_UP, this,"actionUp"));
		addKeyListener(new KeyFilter(
			KeyEvent.VK_DOWN, this,"actionDown"));
		addKeyListener(new KeyFilter(
			KeyEvent.VK_ENTER, this,"actionRet"));
		addKeyListener(new KeyFilter(
			KeyEvent.VK_RIGHT, this,"actionRight", false));
		addKeyListener(new KeyFilter(
			KeyEvent.VK_ESCAPE, this,"actionESC"));
	}
	public Object actionESC(Object t, Object arg){
		resetMenu();
		return null;
	}
	/**
	 * Opens the submenu of the selected item from the keyboard. The row offset assumes every row
	 * is as tall as item 0: with prevSel 2, gapY 4 and a height of 16, s[0] = 2 * 20 = 40. It
	 * returns early when nothing is selected or the item has no contents.
	 */
	public Object actionRight(Object t, Object arg){
		IListItem[] its = prevSel < 0 ? null : at(prevSel).contents();
		if(its == null || its.length == 0) return null;
		if(windows[this.hlevel] == null) initMenuWindows();
		int s[] = new int[2];
		int sum = at(0).heightIn(this);

		s[0] = prevSel * (gapY + sum);
		s[1] = prevSel;

		JApplication.Pln("prevsel"+prevSel);

		forceRepaint(getParent());
		popUpMenuFor(s[1], windows[this.hlevel],
			!isVertical);
		windows[this.hlevel].pack();

		Point p = getLocationOnScreen();
		Rectangle r = new Rectangle(0,0,0,0);
		// A horizontal bar drops the window just below its bottom edge at the cell's x; a vertical
		// bar places it to the right of its column, 6 pixels above the row.
		if(!isVertical){
			 r.x = p.x + s[0];
			 r.y = p.y + getSize().height - insetY + 2;
		}else{
			 r.x = p.x + maxH + 2*gap;
			 r.y = p.y + s[0] - 6;
		}
		Dimension mins = windows[this.hlevel].getMinimumSize();
		r.width = mins.width;
		r.height = mins.height;
		ZenviBexUtil.ForceToScreenSize(r, 4);

		windows[this.hlevel].setLocation(
			r.x, r.y);
		windows[this.hlevel].show(true);
		windows[this.hlevel].toFront();
		hasMouse = true;
		// Closes deeper levels still open from an earlier selection.
		hideSubWindows(this.hlevel+1);
		return null;
	}
	public Object actionUp(Object t, Object arg){
		// Steps back with wrap-around. With 5 items, 0 becomes 4; from no selection (-1) the
		// result is (4 - 1) % 5 = 3. An empty list makes the modulo throw ArithmeticException.
		prevSel = (items.size()-1+prevSel)%items.size();
		int x = 0;
		// Skips separator rows labelled "-"; the counter stops after about 20 extra steps, so a
		// list made only of separators cannot loop forever.
		while(((JWMenuItem)items.elementAt(
			prevSel)).displayString().equals("-") &&
			 x++ < 20)
				prevSel = (
					items.size()-1+prevSel)%
							items.size();
		if(prevSel<0)
			prevSel = 0;
		forceRepaint(getParent());
		return null;
	}
	public Object actionDown(Object t, Object arg){
		// From no selection (-1) this lands on 0; with 5 items, 4 wraps to 0.
		prevSel = (++prevSel)%items.size();
		int x = 0;
		while(((JWMenuItem)items.elementAt(
			prevSel)).displayString().equals("-") &&
			 x++ < 20)
				prevSel = (
					++prevSel)%
							items.size();
		forceRepaint(getParent());
		return null;
	}
	public Object actionRet(Object t, Object arg){
		// With nothing selected, only a level-0 horizontal bar reacts: mousePressed(null) toggles
		// it open without moving the selection.
		if(prevSel < 0 && (hlevel != 0 || isVertical))
			return null;
		mousePressed(null);
		return null;
	}
	public boolean isFocusTraversable(){
		return true;
       	}
	/**
	 * paint draws into this buffer first and then copies it to the screen in one step.
	 */
	BufferSupport buff = new BufferSupport();
	public void paint(Graphics g){
		Dimension d = getSize();
		buff.checkBuffer(d, this);
		Graphics bg = buff.getGraphics();
		bg.setColor(JWColor.For("background"));
		bg.fillRect(0,0,d.width,d.height);
		// Horizontal layout: each item is drawn, then the origin shifts right by its width plus
		// gap.
		if(!isVertical){
			bg.translate(0,insetY);
			for(int i=0; i<items.size(); i++){
				JWMenuItem it = at(i);
				maxH = Math.max(maxH,it.heightIn(this));
				int w = it.widthIn(this);
				it.paint(bg, this, i==prevSel, false);
				bg.translate(w + gap,0);
			}
		}else{
			ZenviBexUtil.PaintBorder(bg,
				size().width, size().height, false);
			bg.setColor(Color.black);
			bg.translate(gap,gapY);
			for(int i=0; i<items.size(); i++){
				int oldMax = 0;
				JWMenuItem it = at(i);
				oldMax = maxH;
				maxH = Math.max(maxH,it.widthIn(this)
					+ gap/2);
				// The column width changed partway through, so the rows already drawn are too
				// narrow; painting restarts from scratch. The recursion ends because maxH only
				// grows and is bounded by the widest item.
				if(maxH != oldMax){ // repaint with
						// buff.dispose(bg) to get
						// a correct new max.
				 	// better to use THREE buffers
					// or to make a clipping rectangle
					buff.dispose(bg);
					this.paint(g);
					return;
				}

				int h = it.heightIn(this);
				if(at(i).displayString().equals(
					"-")){
					// A separator advances 4 + 4 + gapY = 12 pixels with gapY 4. This matches the
					// 8 + gapY that locateCell and getMinimumSize count for it.
					h = 4;
					bg.translate(-gap+2, 4);
					// Disabling separators makes doSelect ignore them.
					at(i).setEnabled(false);
					ZenviBexUtil.PaintBorder(bg,
					 	maxH + 2 * gap +
						  2, 2, true);
					bg.translate(gap-2,0);
				}else{
					it.paintMenu(bg, this,
						i==prevSel,
						maxH);
					// Enabled items that have a submenu also get a small button drawn at the right
					// end of the row.
					if(it.hasContent() &&
					   it.isEnabled()){
					ZenviBexUtil.DrawButton(bg,
					 35 +
					  (i==prevSel?4:0),
					  maxH -3,
						 0, h-2, h-2);
					}
				}
				bg.translate(0, h+gapY);
			}
		}
		buff.drawImage(g,0,0,this);
		buff.dispose(bg);
	}
    /**
     * Driven by focusCount from the focus events, not by asking AWT.
     */
    public boolean hasFocus(){
	if(focusCount<=0)
	        return false;
	return true;
    }
	boolean hasAnyOneFocus(){
		for(int i=0; i<bars.length; i++){
			if(bars[i] != null &&
			bars[i].hasFocus())
				return true;
		}
		return false;
	}
	boolean hasAnyOneMouse(){
		for(int i=0; i<bars.length; i++){
			if(bars[i] != null &&
			bars[i].hasMouse)
				return true;
		}
		return false;
	}
    public void focusLost(FocusEvent e){
	    if(hasFocus()) focusCount--;
    }
    public void focusGained(FocusEvent e){
	focusCount++;
    }
    /**
     * Requires prevSel to be a valid index. It acts only on an enabled leaf: an ActionListener
     * target receives an ActionEvent with command "service", and any other target goes through
     * JApplication.PerformAction by action name. Exceptions are printed and swallowed, and the
     * menu is reset either way. It returns false for submenu or disabled items, leaving the menu
     * open.
     */
    boolean doSelect(){
	if(!at(prevSel).hasContent() &&
		    at(prevSel).isEnabled()){
		try{
			if(at(prevSel).getActionTarget()
				instanceof ActionListener){
				((ActionListener)at(prevSel).
				 	getActionTarget()).
				  actionPerformed(
				 new ActionEvent(this, 0,"service"));
			}else{
				JApplication.PerformAction(
				 at(prevSel).getActionTarget(),
				 at(prevSel).getAction(), at(prevSel),
				 	this);
			}
		}catch(Exception ee) {ee.printStackTrace();}
		resetMenu();
		return true;
	}
	return false;
    }
    /**
     * The application's global reset: editapp.EditApp sets it to reset its global menu
     * (EditApp.App.jol.global.resetMenu()) and hide the JDoc popup (JDocPopupper.HideJDoc()),
     * so the toolkit needs no application classes.
     */
    public static Runnable GlobalReset = null;
    /**
     * Runs the hook with its exceptions ignored, then closes the popup and every level window; the
     * bars' selection state is left untouched.
     */
    public static void ResetMenu(){
	try{
		if (GlobalReset != null) GlobalReset.run();
	}catch(Exception e){} // Global!
	closeWindow(thePopup);
	for(int i=0; i<windows.length; i++) {
		if(windows[i] != null){
			closeWindow(windows[i]);
		}
	}
    }
    /**
     * Hides all level windows and clears selection, mouse and focus flags on every registered bar.
     * It requires bars[0] to exist, and when that bar is vertical, as a popup is, its parent must
     * be an NCMenuWindow.
     */
    public void resetMenu(){
	hideSubWindows(0);

	if(activeBar != null){
		activeBar.prevSel = -1;
		activeBar.active = false;
		activeBar.focusCount = 0;
		activeBar.forceRepaint(activeBar);
		activeBar = null;
	}
	for(int i=0; i<bars.length; i++) {
		if(bars[i] != null){
			bars[i].prevSel = -1;
			bars[i].hasMouse = false;
			bars[i].active = false;
			bars[i].focusCount = 0;
		}
	}
	if(bars[0].isVertical){
		if(hideInsteadDispose)
			 ((NCMenuWindow)
				 bars[0].getParent()).hide();
		else
			 ((NCMenuWindow)
				 bars[0].getParent()).dispose();
	}
	if(Platforms.IsLinux())
		Toolkit.getDefaultToolkit().sync();
    }
    public void mouseReleased(MouseEvent e){
	int h = 0;
	// make sure that h is ZERO if not the event
	// was interpreted.
	Point rp = getLocationOnScreen();
	// Converts the event to screen coordinates so it can be tested against the separate level
	// windows.
	e.translatePoint(rp.x,rp.y);
	for(int i=hlevel; i<windows.length; i++){
		if(!windows[i].isShowing()) continue;
		Point p = new Point();
		try{
			p = windows[i].getLocationOnScreen();
		}catch(IllegalComponentStateException
			 ieee) {}
		Dimension d = windows[i].getSize();
		Rectangle r = new Rectangle(
			p.x, p.y, d.width, d.height);
		// Strict comparisons, so a release exactly on a window edge counts as outside.
		if(e.getX() > r.x &&
		   e.getX() < r.x + r.width &&
		   e.getY() > r.y &&
		   e.getY() < r.y + r.height){
			e.translatePoint(-p.x, -p.y);
			// Selection uses the child bar's prevSel, set earlier by drag or move; the translated
			// coordinates are not read.
			if(bars[i+1].doSelect())
				h = 1;
			return;
		}
	}
	e.translatePoint(-rp.x,-rp.y);
	Dimension d = getSize();
	// A release inside this bar, but in no open window, keeps the menu open; only a release
	// outside both resets it.
	if(e.getX() < 0 || e.getY() < 0 ||
	e.getX() > d.width || e.getY() > d.height){
		resetMenu();
	}
    }

    public void mousePressed(MouseEvent e){
	// The level-0 horizontal bar toggles open and closed. Opening closes any popup, rebuilds the
	// level windows and, given a real event, highlights the item under the cursor.
	if(hlevel == 0 && !isVertical){
		activeBar = this;
		active = !active;
		if(active){
			ticker = System.currentTimeMillis();
			if(thePopup != null){
				closeWindow(thePopup);
				thePopup = null;
			}
			initMenuWindows();
			if(e != null) mouseMoved(e);
		}else{
			hideSubWindows(0);
			prevSel = -1;
			forceRepaint(this);
		}
		return;
	}
	//if not FIRST-LEVEL
	doSelect();
    }
    public void mouseExited(MouseEvent e){
	hasMouse = false;
    }
    public void mouseEntered(MouseEvent e){
	hasMouse = true;
    }
    /**
     * Forwards a drag to the bar inside whichever open window contains the pointer, converted to
     * that window's coordinates. This lets press, drag and release pick items across levels.
     * Windows not on screen throw IllegalComponentStateException and are skipped.
     */
    public void mouseDragged(MouseEvent e){
	Point p = new Point();
	Rectangle r;
	Dimension d;
	p = getLocationOnScreen();
	e.translatePoint(p.x,p.y);
	for(int i=hlevel; i<windows.length; i++){
		try{
			p = windows[i].getLocationOnScreen();
			d = windows[i].getSize();
			r = new Rectangle(p.x, p.y,
				d.width, d.height);
			if(e.getX() > r.x &&
			   e.getX() < r.x + r.width &&
			   e.getY() > r.y &&
			   e.getY() < r.y + r.height){
				e.translatePoint(-p.x,-p.y);
				bars[i+1].mouseMoved(e);
				break;
			}
		}catch(IllegalComponentStateException lcse){}
	}
    }
    public void mouseClicked(MouseEvent p0){
    }
    /**
     * -1 means no item is selected.
     */
    int prevSel = -1;
    public void mouseMoved(MouseEvent e){
	if(!active) return;
	int s[] = locateCell(e.getX(), e.getY());
	if(s == null) return;
	// Ignores motion within the same cell, so submenus are rebuilt only when the cell changes.
	if(s[1] == prevSel) return;
	if(windows[this.hlevel] == null) initMenuWindows();
	prevSel = s[1];
	forceRepaint(getParent());
	if(prevSel >=0)
		ZenviBexUtil.HelpEvent(
			"menu"+at(s[1]).displayString());
	IListItem[] its = at(s[1]).contents();
	if(its != null && its.length > 0){
		popUpMenuFor((int)s[1], windows[this.hlevel],
			!isVertical);
		windows[this.hlevel].pack();
		Point p = getLocationOnScreen();
		Rectangle r = new Rectangle(0,0,0,0);
		if(!isVertical){
			 r.x = p.x + s[0];
			 r.y = p.y + getSize().height - insetY + 2;
		}else{
			 r.x = p.x + maxH + 2*gap;
			 r.y = p.y + s[0] - 6;
		}
		Dimension mins = windows[this.hlevel].getMinimumSize();
		r.width = mins.width;
		r.height = mins.height;
		ZenviBexUtil.ForceToScreenSize(r, 4);
		windows[this.hlevel].setLocation(
			r.x, r.y);
		windows[this.hlevel].show(true);
		windows[this.hlevel].toFront();
		hasMouse = true;
		hideSubWindows(this.hlevel + 1);
	}else{
		if(windows[this.hlevel] != null &&
		    windows[this.hlevel].isShowing())
		windows[this.hlevel].setSize(0,0);
		hideSubWindows(this.hlevel + 1);
	}
    }
    static void closeWindow(Window which){
	if(which != null){
		if(hideInsteadDispose){
			which.hide();
		}else{
			which.dispose();
		}
	}
    }
    /**
     * Walks up from getFrame to the first Frame ancestor, then replaces all ten level windows,
     * closing the old ones. Calling it therefore discards any open submenus.
     */
    public void initMenuWindows(){
	Component frame;
	// walk up to the enclosing Frame
	for(frame = getFrame();
		    !(frame instanceof Frame);
	 frame=frame.getParent()) ;

	for(int i=0; i<windows.length; i++){
		if(windows[i] != null)
			// make sure everything will be disposed
			closeWindow(windows[i]);
		windows[i] = null;
		windows[i] = NCMenuWindow.New((Frame)frame);
		windows[i].setFont(getFont());
		windows[i].setBackground(
			JWColor.For("background"));
		windows[i].setLayout(new BorderLayout());
	}
    }
    /**
     * Stops before the last slot because windows[i] pairs with bars[i+1], so windows[9] is never
     * hidden here. It also clears the child bars' mouse and focus flags.
     */
    public static void hideSubWindows(int level){
	for(int i=level; i<windows.length-1; i++){
		if(windows[i] != null){
			windows[i].hide();
			// reset all usage-information
			if(bars[i+1] != null){
				bars[i+1].hasMouse = false;
				bars[i+1].focusCount = 0;
			}
		}
	}
    }
    /**
     * Overridden to print only, so calling it requests no AWT focus.
     */
    public void requestFocus(){
	System.out.println("requestfocus menubar @@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
    }
    /**
     * Replaces the window's single child with a new active vertical bar one level deeper, holding
     * the item's contents. That bar takes over the level's slot in bars. Empty contents leave the
     * window unchanged; the right flag is not read.
     */
    public void popUpMenuFor(int which, NCMenuWindow toWindow,
	    boolean right){
	IListItem its[] =
		at(which).contents();
	if(its.length > 0){
		int i=0;
		if(toWindow.countComponents() > 0){
			toWindow.remove(0);
		}
		JWMenuBar bar = new JWMenuBar(this.hlevel+1);
		bar.init();
		for(i=0; i<its.length; i++){
			bar.add(its[i]);
		}
		bar.isVertical = true;
		bar.active = true;
		toWindow.add("Center", bar);
	}
    }
    /**
     * Paints this bar at once through getGraphics instead of queuing a repaint; the container
     * argument is not used.
     */
    void forceRepaint(Container win){
	Graphics g = getGraphics();
	paint(g);
	g.dispose();
	Toolkit.getDefaultToolkit().sync();
    }
    /**
     * Returns {start offset, index} of the cell under the point, or null. Horizontally, with
     * widths 40 and 60 and gap 14, the cells span (0,54) and (54,128), so x = 70 gives {54, 1}.
     * Vertically, from gapY 4 with rows of height 16, y = 30 gives {24, 1}. Points exactly on a
     * boundary return null.
     */
    public int[] locateCell(int x, int y){
	if(!isVertical){
		int old = 0;
		int sum = 0;
		for(int i=0; i<items.size(); i++){
			JWMenuItem it = at(i);
			old = sum;
			sum += it.widthIn(this) + gap;
			if(x<sum && x>old){
				return(new int[]{old, i});
			}
		}
	}else{
		int p0 = gapY;
		int sum = gapY;
		for(int i=0; i<items.size(); i++){
			JWMenuItem it = at(i);
			p0 = sum;
			if(at(i).displayString().equals("-")){
			       sum += 8;
			       sum += gapY;
			}else{
				sum += it.heightIn(this)+gapY;
			}
			if(y<sum && y>p0){
				return(new int[]{p0, i});
			}
		}
	}
	return null;
    }
    public Dimension getMinimumSize(){
	if(!isVertical){
		int h = 0;
		for(int i=0; i<items.size(); i++){
			JWMenuItem it = at(i);
			maxH = Math.max(maxH, it.heightIn(this));
			h += it.widthIn(this);
			h+= gap;
		}
		// Width is the sum of item width plus gap; height adds insetY above and below the tallest
		// item.
		return new Dimension(h, maxH + 2*insetY);
	}else{
		int y = 0;
		for(int i=0; i<items.size(); i++){
			JWMenuItem it = at(i);
			maxH = Math.max(maxH, it.widthIn(this));
			if(at(i).displayString().equals("-")){
			       y += 8;
			       y += gapY;
			}else{
		        	y += it.heightIn(this) + gapY;
			}
		}
		// An empty list, or one whose items are all zero wide, reports 0x0.
		if(y == 0 || maxH == 0){
			return new Dimension(0,0);
		}
		// With gap 14, the width is the widest item plus 42 - 7 = 35 pixels.
		return new Dimension(maxH +
			3 * gap - gap/2, y + 2*gapY);
	}
    }
    public Dimension getPreferredSize(){
	return getMinimumSize();
    }
    public final int itemSize(){
	return items.size();
    }
    public void setAt(Object newO, int atWhich){
	items.setElementAt(newO, atWhich);
    }
    public void removeAt(int atWhich){
	items.removeElementAt(atWhich);
    }
    public boolean remove(Object which){
	return items.removeElement(which);
    }
    public void removeAll(){
	items.removeAllElements();
    }
    public void insertAt(Object o, int atWhich){
	items.insertElementAt(o, atWhich);
    }
    public Enumeration elements(){
	return items.elements();
    }
    public JWMenuItem at(int atWhich){
	return ((JWMenuItem)items.elementAt(atWhich));
    }
    /**
     * Accepts any Object, but at() later casts to JWMenuItem.
     */
    public void add(Object o){
	items.addElement(o);
    }

    /**
     * Demo that puts a ten-title bar, each with nested submenus and separators, above a text
     * field.
     */
    public static void main(String args[]) {
	Frame f = new Frame();
	f.setFont(new Font("SansSerif",
		Font.PLAIN, 12));
	JWMenuBar where = new JWMenuBar(0);
	where.init();
	for(int i=0; i<10; i++)
		where.add(new JWMenuItem("Hallo "+i,
		 new JWMenuItem[]{
		      new JWMenuItem("poaskaa d"),
		      new JWMenuItem("poaasd asd   asd skd"),
		      new JWMenuItem("po aaaaaaaaaaaaaaa  askd",
		      new JWMenuItem[]{
				new JWMenuItem("poaskd"),
				new JWMenuItem("poasasda  asd kd"),
				new JWMenuItem("-"),
				new JWMenuItem("poaskd"),
				new JWMenuItem("poas asd kd"),
				new JWMenuItem("poaskd"),
			}),
		      new JWMenuItem("poaskd",
		      new JWMenuItem[]{
				new JWMenuItem("poaskd"),
				new JWMenuItem("-"),
				new JWMenuItem("poaskd"),
				new JWMenuItem("poaskd",
				 new JWMenuItem[]{
				 new JWMenuItem("------------------"),
					new JWMenuItem("poaskd"),
					new JWMenuItem("poaskd"),
			}),
				new JWMenuItem("po  askd"),
				new JWMenuItem("poa  skd"),
			}),
		      new JWMenuItem("-"),
		      new JWMenuItem("po  askd"),
		      new JWMenuItem("poa  skd"),
		      new JWMenuItem("poa skd"),
	   }));
    	f.setLayout(new BorderLayout());
	f.add("North", where);
	f.add("Center", new TextField());
	f.pack();
	f.show();
    }
    public static void validateItemMap(JUnsafeTable tab){
	// Enumerates a clone so removing keys from tab does not disturb the enumeration. Each value is
	// {item, target}.
	for(Enumeration e=((JUnsafeTable)tab.clone()).keys();
		    e.hasMoreElements();){
		String key = (String)e.nextElement();
		Object val[] = (Object[])tab.get(key);
		Object validMethodOrDefinitionReference=null;

		// A target that lacks the action disables the item, since FALSE is non-null, and drops the
		// entry.
		if(!JApplication.RespondsToAction(val[1],
		 key)){

		    validMethodOrDefinitionReference =
			Boolean.FALSE;
		    tab.remove(key);
		}else{
		    // With an isValid_ method, the item is enabled only if that call returns null, and the
		    // entry is kept. Without one, the entry is removed and the item stays enabled.
		    String validName = "isValid_"+key;
		    if(JApplication.RespondsToAction(val[1],
				    validName))
			validMethodOrDefinitionReference=
				     JApplication.
				     PerformAction(
					val[1], validName,
					 null, null);
		    else
			tab.remove(key);
		}
		((JWMenuItem)
		 val[0]).setEnabled(
		  	 validMethodOrDefinitionReference==null);
	}
    }
    /**
     * Builds a level-0 bar, skipping rows whose build failed; init is not called here.
     */
    public static JWMenuBar buildMenuBarFrom(
	 Object data[][], JUnsafeTable actHash,
	 Font setFont)
    {
	JWMenuBar com = new JWMenuBar(0);
	if(setFont != null){
		com.setFont(setFont);
	}
	for(int i=0; i<data.length; i++){
		JWMenuItem m = buildMenuFrom(data[i], actHash);
		if(m != null) com.add(m);
	}
	return com;
    }
    /**
     * Layout: [0] label, [1] action prefix, [2] target, then from index 3 either a nested Object[]
     * or a name followed by an action suffix. {"File","file",t,"Open","open"} yields item "Open"
     * with action "file_open", also stored in actHash as {item, t}.
     */
    public static JWMenuItem buildMenuFrom(
	    Object data[], JUnsafeTable actHash){
	JWMenuItem com = new JWMenuItem(
		    (Object)data[0].toString(), (Image)null);
	com.setIsHorz(true);
	JArray subMenus = new JArray(15);
	try{
		Object o = data[2]; // the action target
		String act = data[1].toString();
		// plain entries come in pairs: name, action
		for(int i=3; i<data.length; ){
			if(data[i] instanceof Object[]){
				JWMenuItem sub = buildMenuFrom(
					(Object[])data[i++], actHash);
				if(sub != null) subMenus.add(sub);
			}else{
				String which = data[i].toString();
				i++;
				// Each entry's icon is registered under "menu-" plus its name from "menus/" plus
				// name plus ".gif".
				JApplication.ExistsImage("menu-"+which);
				JApplication.PutImage("menu-"+which,
				 "menus/"+which+".gif");

				JWMenuItem item = new JWMenuItem(
					which,
					JApplication.
					 GetImage("menu-"+which));
				item.setAction(
					act+"_"+data[i].toString());
				item.setActionTarget(o);
				Object vals[] = new Object[]{item,o};
				if(actHash != null){
					actHash.put(act+"_"+data[i],vals);
				}
				i++;
				subMenus.add(item);
			}
		}
	}catch(Exception e){
		e.printStackTrace();
		return null;
	}
	IListItem sM[] = new IListItem[subMenus.size()];
	for(int i=0; i<subMenus.size(); i++){
		sM[i] = (IListItem)subMenus.at(i);
	}
	com.contents(sM);
	return com;
    }
    /**
     * Shows this bar as a popup at (x, y) relative to where. where must be a JPanel inside a
     * Frame, or a Frame itself, and must be on screen. The bar becomes vertical and active, and
     * the level windows are rebuilt for its submenus.
     */
    public void show(Component where, int x, int y){
	NCMenuWindow thisPop = null;
	Frame frame = null;
	if(where instanceof JPanel){
		frame=(Frame)((JPanel)where).getFrame();
	}else{
		frame = (Frame)where;
	}

	thisPop = NCMenuWindow.New(frame);
	Point p = where.getLocationOnScreen();
	int globX = (int)p.x + x;
	int globY = (int)p.y + y;
	isVertical = true;
	active = true;
	if(thePopup != null){
		closeWindow(thePopup);
		thePopup = null;
	}

	thePopup = thisPop;
	thePopup.setLayout(new BorderLayout());
	thePopup.setBackground(JWColor.For("background"));
	thePopup.setFont(getFont());
	thePopup.add("Center", this);
	thePopup.pack();

	Dimension d = thePopup.getPreferredSize();
	Rectangle r = new Rectangle(globX, globY,
			d.width, d.height);

	ZenviBexUtil.ForceToScreenSize(r,4);
	thePopup.setLocation(r.x,r.y);

	thePopup.show(true);
	thePopup.toFront();
	initMenuWindows();
	fakedParent = where;
    }
    public static JWMenuBar buildPopUpFrom(
		Object data[][], JUnsafeTable actHash,
		Font setFont)
    {
	// Same tree as a menu bar; show() later switches it to vertical layout.
	return buildMenuBarFrom(data, actHash, setFont);
    }
}
