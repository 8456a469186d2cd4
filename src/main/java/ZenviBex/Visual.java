/*
 * Base for visuals drawn on a parent component. The two paint methods call each other, so a
 * subclass must override one; clone(mode) ignores the mode and returns a shallow copy, or null on
 * failure.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

public abstract class Visual implements IVisual, Cloneable, Serializable
 {
	protected Component parent;
	Visual (Component parent) {
		this.parent=parent;
	}
	public void paint(Graphics g, int width,int height) { paint(g); }
	public void paint(Graphics g)
 {
		paint(g,preferredSize().width,preferredSize().height);
	}
	public Dimension preferredSize()
 {
	   return new Dimension(10,10); }
	public IVisual clone(String mode)
 {
		IVisual v=null;
		try { v=(IVisual)clone(); } catch (CloneNotSupportedException e) { JApplication.Pln(e); }
		return v;
	}
}
