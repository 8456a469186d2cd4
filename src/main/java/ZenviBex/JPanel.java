/*
 * Extends the AWT panel with a name-keyed component table, at most one JWMenuBar, property storing
 * and loading that recurses into children, and painting that can be handed to a repaint queue.
 * update, paint and both repaintImmediate forms end in jwPaintImpl, unless paint queues the area
 * instead. jwPaintImpl paints the children, then the jwPaint hook, with preFirstPaint and
 * pastFirstPaint around the first pass, so subclasses override these rather than paint.
 */
package ZenviBex;

import DalbeRen.JUnsafeTable;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.JFrame;

import java.awt.MenuComponent;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import synevia.tools.PropWriter;

/**
 * JPanel is an extension of java.awt.Panel that improves upon simple methods, adds components with
 * names or keys, uses a JWMenuBar and can hand its repaints to an own repaint thread
 * @see JWMenuBar
 */

public class JPanel extends Panel implements ITarget, IActor, IJComponent, IPropertyStorer, FocusListener
{
public static Font PanelFont = new Font("Serif",Font.PLAIN,12);
public static boolean OwnRepaintThread = false;
/**
 * Filled once, when the class loads, from the default toolkit.
 */
public static Dimension ScreenSize = new Dimension(0,0);

static {
	ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
}

protected JUnsafeTable components;
public JApplication app;
public boolean modified = true;
public boolean hasFocus = false;   
public boolean isFirstPaint = true;
static Image buffer;
Binder _binder;
ITarget deleg;

public JWMenuBar menu;
   
/**
 * After this, getComponent returns null for every name until putComponent creates a new table.
 */
public void freeMem() { components = null; }
   
public void setModified(boolean b) { modified = b; }

/**
 * Returns the origin instead of throwing when the panel is not on screen.
 */
public Point getLocationOnScreen() {
	try { return super.getLocationOnScreen(); }
	catch (IllegalComponentStateException ice) { return new Point(0,0); }
}

public void cursorHand() {
	getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
}
public void cursorWait() {
	getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
}
public void cursorDefault() {
	getFrame().setCursor(Cursor.getDefaultCursor());
}

public boolean isModified() { return modified; }
public boolean hasFocus() { return hasFocus; }
/**
 * Gets the Component by name, keyed hashtable style
 * @return Component the component, null if not existing
 */
public Component getComponent(String name)
{
	if (components == null) return null;
	return (Component) components.get(name);
}
/**
 * Puts the Component in the components hashtable - keyed by name
 */
public void putComponent(String name,Component c) {
	// The table is created lazily, and a repeated name replaces the earlier component. While focus
	// traversal is active, each added component also sends its keys to the shared focus manager.
	if (components == null)
		components = new JUnsafeTable(13);
	components.put(name,c);
	if (wantsFocusTraversal()&&JWFocusManager.IsActive) {
		c.addKeyListener(JWFocusManager.This);
	}
}

public void init() {
	if (isFocusTraversable()&&wantsFocusTraversal()&&JWFocusManager.IsActive) {
		addFocusListener(this);
	}
}

public boolean wantsFocusTraversal() { return true; }
			   
public void focusGained(FocusEvent e) { hasFocus=true; }
   
public void focusLost(FocusEvent e) { hasFocus = false; }

public void storeProperty(PropWriter pw) throws Exception
{
	pw.createStream(this);
	// Children are written in reverse order and then the layout; loadProperty reads in the same
	// order, so the two methods must change together.
	for (int i=countComponents()-1;i>=0;i--)
	{
		if (getComponent(i) instanceof IPropertyStorer)
			((IPropertyStorer)getComponent(i)).storeProperty(pw);
	}
	if (getLayout() instanceof IPropertyStorer)
		((IPropertyStorer)getLayout()).storeProperty(pw);
}

public void loadProperty(PropWriter pw) throws Exception
{
	pw.getStream(this);
	for (int i=countComponents()-1;i>=0;i--)
		if (getComponent(i) instanceof IPropertyStorer)
			((IPropertyStorer)getComponent(i)).loadProperty(pw);
	if (getLayout() instanceof IPropertyStorer)
		((IPropertyStorer)getLayout()).loadProperty(pw);
}

/**
 * Walks up the parents to the first Window or Applet and returns null when there is no such
 * ancestor.
 */
public Container getFrame() {
	Container c = getParent();
	while ( (!(c instanceof Window)) && (!(c instanceof Applet)) && (c != null) )
		c = c.getParent();
	return c;
}

/**
 * Without app set, the application comes from the enclosing frame, so the panel must sit in one.
 */
public JApplication getApplication() {
	if (app != null) return app;
	return  ((JFrame) getFrame()).getApplication();
}

public void preFirstPaint() {}

public void pastFirstPaint() {}

public boolean prefersDoubleBuffering() { return false; }

/**
 * Goes straight to jwPaintImpl and skips the background clear of the base update, so the old
 * content is painted over.
 */
public void update(Graphics g) {
	jwPaintImpl(g);
}

protected void jwPaintImpl(Graphics g) {
	super.paint(g);
	if (isFirstPaint)
		preFirstPaint();
	jwPaint(g);
	if (isFirstPaint)
		pastFirstPaint();
	// Cleared after the hooks, so preFirstPaint and pastFirstPaint each run only around the first
	// jwPaint.
	isFirstPaint = false;
}

public void paint(Graphics g)
{
	Rectangle r = g.getClipBounds();
	getLocationOnScreen();
	Dimension os = getSize();
	// A graphics with no clip is limited to the panel size: a 200 by 100 panel gets the rectangle
	// 0,0,200,100.
	if (r == null)
	{
		r = new Rectangle(0,0,os.width,os.height);
		g.clipRect(r.x,r.y,r.width,r.height);
	}
	// With the own repaint thread on, the area is queued and nothing is painted here.
	if (OwnRepaintThread)
	{
		JFrame.AddRepaint(this,r);
		return;
	}
	jwPaintImpl(g);
}

public void jwPaint(Graphics g){
	;
}

/**
 * Paints synchronously on the calling thread; does nothing while getGraphics returns null, such as
 * before the panel is displayable.
 */
public void repaintImmediate() {
	setModified(true);
	Graphics g;
	if ((g = getGraphics())!=null)
	{
		Dimension d = getSize();
		g.setClip(0,0,d.width,d.height);
		try { jwPaintImpl(g); }
		finally { g.dispose(); }
	}
}
public void repaintImmediate(int x,int y,int w,int h) {
	Graphics g;
	if ((g = getGraphics())!=null)
	{
		g.setClip(x,y,w,h);
		try { jwPaintImpl(g); }
		finally { g.dispose(); }
	}
}

public void repaintDeferred() {
	Dimension d = getSize();
	super.repaint(0l,0,0,d.width,d.height);
}

public boolean action(String actionName,IValue valueParam,Object caller){
	return false;
}

public ITarget getDelegate() { return deleg; }

/**
 * Passes on only once the whole image has arrived; for partial updates it returns true so loading
 * continues without repaints.
 */
public synchronized boolean imageUpdate(Image i,int s,int a,int b,int c,int d){
	if (( s & ALLBITS ) != 0)
		return super.imageUpdate(i,s,a,b,c,d);
	return true;
}

public void frameClosing() {}

public JWMenuBar getMenu() { return menu; }

/**
 * A null argument only removes the current bar. remove clears the field, so menu is set after the
 * new bar is added.
 */
public void add(JWMenuBar m)
{
	if (m == null)
	{
		if (menu != null)
			remove(menu);
		return;
	}
	if (menu != null)
		remove(menu);
	super.add(m);
	menu = m;
}

public void remove(MenuComponent m)
{
	menu = null;
	super.remove(m);
}

/**
 * Returns null with no parent or a non-positive size, so callers must check the result.
 */
public Image createImage(int w,int h) {
	if (getParent() == null) return null;
	if ((w<=0)||(h<=0)) return null;
	return super.createImage(w,h);
}

public Binder binder() {
	if (_binder == null)
		_binder = new Binder(this);
	return _binder;
}
public void addTarget(Object target,String methodName)
{
	binder().addTarget(target,methodName);
}
public void setEnabled(boolean enabled)
{
	super.setEnabled(enabled);
	ZenviBexUtil.EnableAllComponents(this,enabled);
}
public void setDelegate(ITarget d)
{
	deleg = d;
}
}
