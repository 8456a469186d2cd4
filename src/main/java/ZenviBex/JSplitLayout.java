/*
 * Places two components on either side of a thin divider, stacked top and bottom when isHorizontal
 * is true and side by side otherwise. Components added as "top"/"left" or "bottom"/"right" fill
 * the two slots, and the first such add also inserts the divider component into the container. fac
 * sets the split: a pixel size for the fixed side when fixed is TOP or BOTTOM, or a share in
 * ten-thousandths when fixed is 0. setFac reads the divider's current position back into fac, and
 * only fac is persisted.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import synevia.tools.PropWriter;

public class JSplitLayout implements LayoutManager, IPropertyStorer {
    /**
     * TOP and LEFT share code 1, BOTTOM and RIGHT code 2, so fixed names the first or second slot
     * in either orientation.
     */
    public final static int TOP    = 1;
    public final static int BOTTOM = 2;
    public final static int LEFT   = 1;
    public final static int RIGHT  = 2;
    Component[] compon  = new Component[2];
    Component    tiler;
    public int fac;
    /**
     * Divider thickness in pixels, shared by every instance.
     */
    public static int tilerSize = 4;
    boolean isPopped    = false;
    public boolean isHorizontal = true;
    public int     fixed    = BOTTOM;

    public JSplitLayout(int fac, boolean isHoriz) {
        this.fac = fac;
        isHorizontal = isHoriz;
    }

    public JSplitLayout(int fac, boolean isHoriz, boolean isTop) {
        this.fac = fac;
        isHorizontal = isHoriz;
        if (isTop) {
            fixed = TOP;
        }
    }

    public JSplitLayout(int fac) {
        this(fac, true);
    }

    /**
     * Works only after the first addLayoutComponent has created the divider; before that tiler is
     * null.
     */
    public Binder binderPopup() {
        return ((JTilerCanvas) tiler).binder();
    }

    protected Component getTilerCanvas() {
        return new JTilerCanvas();
    }

    /**
     * Moves the component on the fixed side out of the split container into the center of c;
     * unpopUp only removes it from c and clears the flag.
     */
    public void popUp(Container c) {
        isPopped = true;
        if (fixed == TOP) {
            ((Container) compon[0]).getParent().remove(compon[0]);
            c.add("Center", compon[0]);
        }
        else {
            ((Container) compon[0]).getParent().remove(compon[1]);
            c.add("Center", compon[1]);
        }
    }

    public void unpopUp(Container c) {
        isPopped = false;
        if (fixed == TOP) {
            c.remove(compon[0]);
        }
        else {
            c.remove(compon[1]);
        }
    }

    public void addLayoutComponent(String name, Component comp) {
        if (name.equals("top") || name.equals("left"))
        compon[0] = comp;
        if (name.equals("bottom") || name.equals("right"))
        compon[1] = comp;
        Component nonnull;
        if (compon[0] == null) {
            nonnull = compon[1];
        }
        else
        {nonnull = compon[0];}
        // Runs once, on the first add: the component is removed and re-added after the divider, so
        // the divider comes before it in the container's child list.
        if (tiler == null && nonnull != null) {
            tiler = getTilerCanvas();
            ((JTilerCanvas)tiler).isHorizontal = isHorizontal;
            Container cc = nonnull.getParent();
            cc.remove(nonnull);
            cc.add(tiler);
            cc.add(nonnull);
        }
    }

    public int getFac() {
        return fac;
    }
    public void setFac(int f) {
        // With a fixed side, f is ignored and fac is measured from the divider's center; with the
        // bottom fixed, a 400-pixel parent and the divider at y 298, fac becomes 400 - (298 + 2) =
        // 100.
        if (fixed != 0) {
            if (fixed == BOTTOM) {
                if (isHorizontal) {
                    fac = tiler.getParent().size().height - 
                        (tiler.getLocation().y+tilerSize/2);
                }
                else {
                    fac = tiler.getParent().size().width -
                        (tiler.getLocation().x+tilerSize/2);
                }
            }
            else {
                if (isHorizontal)
                    fac = tiler.getLocation().y+tilerSize/2;
                else
                    fac = tiler.getLocation().x+tilerSize/2;
            }
        }
        else {
            fac = f;
        }
    }

    public void layoutContainer(Container c) {
        int fff;
        if (fixed != 0) {
            if (fixed == BOTTOM) {
                // fff is the divider's center along the split axis, counted from the top or left.
                fff = isHorizontal ? c.size().height-fac : c.size().width-fac;
            }
            else {
                fff = fac;
            }
        }
        else {
            // Proportional mode: fac 5000 on a 400-pixel height gives 200.
            fff = (isHorizontal ? c.size().height*fac/10000 : c.size().width*fac/10000);
        }
        // Clamped so the divider stays inside the container, between tilerSize/2 and the size
        // minus tilerSize/2.
        fff = (isHorizontal ? Math.min((c.size().height-tilerSize/2),
            Math.max(tilerSize/2, fff)) : Math.min((c.size().width-tilerSize/2),
            Math.max(tilerSize/2, fff)));

        if (isHorizontal) {
            // Height 400, bottom fixed and fac 100 give fff 300: the top component is 298 high,
            // the divider spans y 298 to 302, and the bottom component starts at 302 with height
            // 98. (tilerSize+1)/2 rounds up, so an odd divider size still leaves no overlap.
            compon[0].reshape(0, 0, c.size().width, fff-tilerSize/2);
            compon[1].reshape(0, fff+(tilerSize+1)/2, c.size().width, 
            c.size().height-fff-(tilerSize+1)/2);
        }
        else {
            compon[0].reshape(0, 0, fff-tilerSize/2, c.size().height);
            compon[1].reshape(fff+(tilerSize+1)/2, 0, c.size().width-fff-(tilerSize+1)/2, 
            c.size().height);
        }
        if (isHorizontal)
            tiler.reshape(0, fff-tilerSize/2, c.size().width, tilerSize);
        else
            tiler.reshape(fff-tilerSize/2, 0, tilerSize, c.size().height);
        compon[0].invalidate();
        compon[1].invalidate();
        tiler.invalidate();
        compon[0].validate();
        compon[1].validate();
        tiler.validate();
        tiler.repaint();
    }
    /**
     * Reuses the preferred size, so the container never reports a smaller minimum.
     */
    public Dimension minimumLayoutSize(Container c) {
        return preferredLayoutSize(c);
    }
    public Dimension preferredLayoutSize(Container c) {
        // Sizes add up along the split axis plus the divider, and take the larger of the two
        // across it.
        if (isHorizontal) {
            return new Dimension(
            Math.max(compon[0].preferredSize().width, compon[1].preferredSize ().width),
            compon[0].preferredSize().height+compon[1].preferredSize ().height+tilerSize);
        }
        else {
            return new Dimension(
            compon[0].preferredSize().width+compon[1].preferredSize ().width+tilerSize,
            Math.max(compon[0].preferredSize().height, compon[1].preferredSize ().height));
        }
    }

    public void removeLayoutComponent(Component comp) {
    }

    public void storeProperty(PropWriter pw) throws Exception {
        // Only fac is written; orientation, fixed side and pop state come from construction again
        // when loading.
        pw.createStream(this).writeInt(fac);
    }

    public void loadProperty(PropWriter pw) throws Exception {
        fac = pw.getStream(this).readInt();
    }

}
