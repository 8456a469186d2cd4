/*
 * Scroller whose background and buttons are drawn by optional JWVisuals, falling back to the
 * superclass drawing for any visual left null. Visuals are drawn one pixel in from the origin and
 * three pixels smaller than the given size, leaving room for a border.
 */
package ZenviBex;

import java.awt.Dimension;
import java.awt.Graphics;

import jazzware.freestyle.JWVisual;

public class FreeStyleVisualScroller extends CustomScroller {
    
    public JWVisual backVisual;
    public JWVisual buttonVisual;
    public JWVisual pressedButtonVisual;
    
    public void paintBackground(Graphics g){
        if (backVisual != null) {
            Dimension d = getSize();
            ZenviBexUtil.PaintBorder(g, d.width, d.height, true);
            g.translate(1,1);
            // E.g. a 20x15 scroller draws its visual at (1,1) with size 17x12.
            backVisual.paint(g, d.width - 3, d.height - 3);
            g.translate(-1,-1);
        }
        else super.paintBackground(g);
    }
        
    /**
     * DNE true selects the normal button visual, false the pressed one; the fallback also gets the
     * reduced size and shifted origin.
     */
    public void paintButton(Graphics g, int width, int height, boolean DNE){
        g.translate(1,1);
        width-=3; height-=3;//leave room for the border
        if (DNE) {
            if (buttonVisual != null) buttonVisual.paint(g, width, height);
            else super.paintButton(g, width, height, DNE);
        }
        else {
            if (pressedButtonVisual != null) pressedButtonVisual.paint(g, width, height);
            else super.paintButton(g, width, height, DNE);
        }
        // Undoes the shift so later painting uses the original origin.
        g.translate(-1,-1);
    }
}
