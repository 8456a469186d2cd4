/*
 * Lays out a container's children in one row or column. Every child except the one at index
 * preferredComponent gets its preferred size. That child is stretched to take whatever length
 * remains along the axis. layoutContainer first totals the fixed lengths, gaps and insets, then
 * walks the children in index order, advancing a running position. The size queries report the
 * container's current length along the axis and the thickest child across it.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/* define the layout of a scrollbar */
/*------------------------------------------------------------------------------*/
public class JWScrollbarLayout implements LayoutManager,Serializable
{
    /**
     * Index of the child that absorbs the spare length; the constructor sets it to 1. If it is not
     * a valid index, every child simply gets its preferred size.
     */
    public int preferredComponent;
    /**
     * Chooses the axis: true lays children left to right, false top to bottom.
     */
    public boolean isHorizontal;
    Insets inset;
    /**
     * Pixel gap inserted between neighbouring children.
     */
    int distance;

    /*------------------------------------------------------------------------------*/
    public JWScrollbarLayout (boolean horizontal_Arg, Insets inset_Arg, int distance_Arg)
    {
        isHorizontal = horizontal_Arg;
      preferredComponent = 1;
        inset = inset_Arg;
        distance = distance_Arg;
    }

    /*------------------------------------------------------------------------------*/
    public void addLayoutComponent (String Name, Component component)
    {
    }

    /*------------------------------------------------------------------------------*/
    public void layoutContainer (Container container)
    {
        // compute size of preferred component
        // and start position of first component

        int i;
      int Position,AddSize;
      // Position starts at the leading inset. AddSize collects the preferred lengths of all
      // children except the stretched one.
      for (Position=(isHorizontal) ? inset.left:inset.top, i=0, AddSize=0; i<container.getComponentCount (); i++) {

        if (i != preferredComponent) {
                Dimension d = container.getComponent (i).preferredSize ();
            AddSize += ((isHorizontal) ? d.width:d.height);
        }
      }

        // the the preferred component as wide/high as the
      // container permits (the additional size is put
        // into this component)
        AddSize += (container.getComponentCount()-1)*distance+(
        (isHorizontal) ? inset.left+inset.right:inset.top+inset.bottom);

      // AddSize now also holds the (count-1) gaps and both insets on the axis. Example, horizontal
      // with 3 children and preferredComponent 1: the other two are 16 wide, distance is 2 and the
      // left and right insets are 1. AddSize = 32+4+2 = 38, so in a 200-wide container child 1
      // gets 162. The children sit at x=1, 19 and 183, and the last one ends at 199.
      for (i=0 ; i<container.getComponentCount () ; i++) {

            if (i != preferredComponent) {
                    Dimension d = container.getComponent (i).preferredSize ();
                        // The gap is added before every component except the first.
                        if (i > 0) Position += distance;

                    if (isHorizontal) {
                            // Fixed children are pinned to the leading inset on the cross axis and
                            // keep both preferred dimensions.
                            container.getComponent (i).setBounds (
                            Position,inset.top,d.width,d.height);
                          Position += d.width;
                    } else {
                            container.getComponent (i).setBounds (
                            inset.left,Position,d.width,d.height);
                          Position += d.height;
                    }
            } else {
                        Dimension d1 = container.getComponent (preferredComponent).preferredSize ();
                        Dimension d2 = container.getSize ();

                        if (i > 0) Position += distance;
                        if (isHorizontal) {
                                // The stretched child's length is the container length minus
                                // AddSize, which goes negative if the container is shorter than
                                // AddSize. Its thickness is its own preferred thickness less both
                                // cross-axis insets.
                                container.getComponent (preferredComponent).setBounds (
                                Position,inset.top,d2.width-AddSize,d1.height-inset.top-inset.bottom);
                              Position += d2.width-AddSize;
                        } else {
                                container.getComponent (preferredComponent).setBounds
                                (inset.left,Position,d1.width-inset.left-inset.right,d2.height-AddSize);
                              Position += d2.height-AddSize;
                        }
            }
        }
    }

    /*------------------------------------------------------------------------------*/
    public Dimension minimumLayoutSize (Container container)
    {
        // The minimum equals the preferred size.
        return preferredLayoutSize (container);
    }

    /*------------------------------------------------------------------------------*/
    public Dimension preferredLayoutSize (Container container)
    {
        if (isHorizontal) {
                // Length is the container's current width, not a sum of children. Height is the
                // tallest current child height, or 0 with no children.
                int Width = container.getSize ().width;
                int Height = 0;
                for (int i=0 ; i<container.getComponentCount () ; i++)
                        Height = Math.max (Height,container.getComponent (i).getSize ().height);

            return new Dimension (Width,Height);
        } else {
                // The same rule for the vertical case, with the axes swapped.
                int Height = container.getSize ().height;
                int Width = 0;
                for (int i=0 ; i<container.getComponentCount () ; i++)
                        Width = Math.max (Width,container.getComponent (i).getSize ().width);

            return new Dimension (Width,Height);
        }
    }

    /*------------------------------------------------------------------------------*/
    public void removeLayoutComponent (Component component)
    {
    }
}
