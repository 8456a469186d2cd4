/*
 * Base container for lightweight components. It keeps a table from names to components, tracks
 * focus and a modified flag, and climbs to the enclosing window or applet to reach the
 * application. It also holds a binder and a delegate target, and manages at most one popup menu.
 */
package ZenviBex;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.JFrame;
import java.awt.MenuComponent;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Hashtable;

public class JWLWeightCanvas extends Container implements IJComponent, IActor{
	/**
	 * getComponent returns null for any name that was never put.
	 */
	protected Hashtable components = new Hashtable(13);
	/**
	 * Starts as modified.
	 */
	boolean modified = true;
	boolean hasFocus = false;
	public void setModified(boolean v){
		modified = v;
	}
	public boolean isModified(){
		return modified;
	}
	public boolean hasFocus(){
		return hasFocus;
	}

	public Component getComponent(String name){
		return (Component) components.get(name);
	}
	
	public void putComponent(String name, Component component){
		components.put(name, component);
	}
	
	public void init(){
		// hasFocus stays false until init has registered this listener.
		addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent fe){
				hasFocus = true;
			}
			public void focusLost(FocusEvent fe){
				hasFocus = false;
			}			
		});
	}
	public Container getFrame(){
		Container c = getParent();
		// Climbs until a Window or Applet, checking that each parent is non-null.
		while(!(c instanceof Window || c instanceof Applet)){
			JApplication.Check(c != null);
			c = c.getParent();
		}
		return c;
	}
	
	public JApplication getApplication(){
		// Requires the enclosing container to be a JFrame.
		return ((JFrame)getFrame()).getApplication();
	}
	
	public boolean action(String desc, IValue val, Object sender){
		return false;
	}
	
	public ITarget getDelegate(){
		return deleg;
	}
	Binder _binder = new Binder(this);
	ITarget deleg;
	// popup menu stuff
	public PopupMenu menu;
	
	public PopupMenu getMenu(){
		return menu;
	}
	public void add(PopupMenu menu){
		// A null menu only removes the current one; otherwise any existing menu is replaced.
		if(menu == null){
			if(this.menu != null)
				remove(this.menu);
			return;
		}
		if(this.menu != null)
			remove(this.menu);
		super.add(menu);
		this.menu = menu;
	}
	public void remove(MenuComponent component){
		// The menu reference is cleared whenever any menu component is removed.
		menu = null;
		super.remove(component);
	}
	public Image createImage(int width, int height){
		// Returns null when the canvas has no parent or the size is not positive, instead of
		// calling the superclass.
		if (getParent() == null || width <= 0 || height<=0) 
			return null;
		return super.createImage(width,height);
	}
	public Binder binder(){
		return _binder;
	}
	public void setDelegate(ITarget del){
		deleg = del;
	}
}
