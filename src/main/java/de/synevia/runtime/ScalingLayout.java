/*
 * Lays out children by linear interpolation between two sets of bounds, driven by the container's
 * current size; bounds holds each constrained child's rectangle pair and is read again on every
 * layoutContainer call.
 */
package de.synevia.runtime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Places each child between two rectangles: its "layout" bounds when the container has its design
 * size originalFrameSize, its "maxLayout" bounds at originalFrameSize1, proportionally in between
 * (and beyond). Children are added with the constraint Rectangle[]{layout, maxLayout}; children
 * added without one keep their bounds.
 */
public class ScalingLayout implements LayoutManager2
{
    public Dimension originalFrameSize = new Dimension();
    public Dimension originalFrameSize1 = new Dimension();
    /**
     * Maps a component to its Rectangle[]{layout, maxLayout}; only children added with such a
     * constraint are in it.
     */
    Hashtable bounds = new Hashtable();

    public void addLayoutComponent(Component comp, Object constraints)
    {
	if(constraints instanceof Rectangle[])
	    bounds.put(comp, constraints);
    }

    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
	bounds.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
	// A new Dimension, so a caller that changes the result leaves originalFrameSize as it was.
	return new Dimension(originalFrameSize);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
	return new Dimension(originalFrameSize);
    }

    public Dimension maximumLayoutSize(Container target)
    {
	return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Gives zero when both design sizes are equal, which keeps children at their layout bounds and
     * avoids dividing by zero.
     */
    static double factor(int size, int min, int max)
    {
	return max == min ? 0 : (size - min) / (double)(max - min);
    }

    static int scale(int a, int b, double f)
    {
	return a + (int)Math.round((b - a) * f);
    }

    public void layoutContainer(Container parent)
    {
	Dimension d = parent.getSize();
	// With design widths 400 and 600 and a container 500 wide, fx is 0.5, so layout x 10 and
	// maxLayout x 30 give 20; at width 700 fx is 1.5 and x becomes 40.
	double fx = factor(d.width, originalFrameSize.width, originalFrameSize1.width);
	double fy = factor(d.height, originalFrameSize.height, originalFrameSize1.height);
	Component comps[] = parent.getComponents();
	for(int i = 0; i < comps.length; i++)
	{
	    Rectangle r[] = (Rectangle[])bounds.get(comps[i]);
	    if(r == null)
		continue;
	    comps[i].setBounds(scale(r[0].x, r[1].x, fx), scale(r[0].y, r[1].y, fy),
			       scale(r[0].width, r[1].width, fx), scale(r[0].height, r[1].height, fy));
	}
    }

    public float getLayoutAlignmentX(Container target)
    {
	return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
	return 0.5f;
    }

    public void invalidateLayout(Container target)
    {
    }
}
