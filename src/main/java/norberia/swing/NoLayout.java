/*
 * Layout manager that leaves children where they are, since layoutContainer does nothing.
 * Preferred and minimum size are both the extent of all child bounds from the origin. For example,
 * children at (10,10,50,20) and (40,0,30,60) give 70x60, and an empty container gives 0x0. Each
 * size query also prints its result.
 */
package norberia.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

public class NoLayout implements LayoutManager {

    public void addLayoutComponent(final String name, final Component cmp) { }

    public void removeLayoutComponent(final Component cmp) { }

    public Dimension preferredLayoutSize(final Container target) {
	return minimumLayoutSize(target);
    }
    
    public Dimension minimumLayoutSize(final Container target) {
	Dimension  result = new Dimension();
	int cnt = target.countComponents();
	for(int i = 0; i < cnt; i++) {
	    Rectangle r = target.getComponent(i).getBounds();
	    result.width = Math.max(r.x + r.width,result.width);
	    result.height = Math.max(r.y + r.height,result.height);
	}
	System.out.println("NoLayout:"+result);
	return result;
    }

    public void layoutContainer(final Container defaultHost) {

    }
}
