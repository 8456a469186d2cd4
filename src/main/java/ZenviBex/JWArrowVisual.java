/*
 * Paints a triangular arrow pointing in one of four directions into a w by h area, as an IVisual.
 * paint first fills the area with the background colour. It then draws the triangle one scan line
 * at a time, from its base toward its tip. The two end pixels of each line get a colour from
 * ZenviBexUtil.FakeAlphaColor, which shades the sloped edges.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

public class JWArrowVisual implements IVisual, Serializable
{
   /**
    * Bit 1 clear means vertical (UP, DOWN) and set means horizontal. Bit 0 set (DOWN, RIGHT) makes
    * the lines advance in the positive axis direction.
    */
   static public final int UP = 0;
   static public final int DOWN = 1;
   static public final int LEFT = 2;
   static public final int RIGHT = 3;

   protected Color fgcolor;
   protected Color bgcolor;
   protected int direction = UP;
   /**
    * preferredSize returns this object itself, not a copy. It stays 0 by 0 unless the
    * five-argument constructor set it.
    */
   Dimension dim = new Dimension(0,0);

   public JWArrowVisual(int dir, Color fcol, Color bcol)
   {
      bgcolor = bcol;
      fgcolor = fcol;
      direction = dir;
   }

   public JWArrowVisual(int dir, Color fcol, Color bcol, int px, int py)
   {
      this(dir,fcol,bcol);
      dim.width = px;
      dim.height = py;
   }

   public void paint(Graphics g, int w, int h)
   {
    int fore = fgcolor.getRGB();
    int back = bgcolor.getRGB();
    g.setColor(bgcolor);
    g.fillRect(0,0,w,h);
    w -= 3;
    h -= 3;
    g.translate(direction == LEFT ? 1 : 0,
		direction == UP ? 1 : 0);

    // bit 1 clear: vertical arrow (UP/DOWN), otherwise horizontal (LEFT/RIGHT)
    if ((direction & 2) == 0) {
	// buh is the arrow's length and bw2 is half its base, capped at buh. Example with w = h = 20
	// after the shrink: buh = 10 and bw2 = 5, so the base spans 10 pixels from bx = 5. dfak gains
	// 5 per row and wraps every second row, narrowing the line by one pixel on each side, so the
	// tip is reached after 10 rows.
	int buh = h/2;
	int bw2 = Math.min((w + 2)/4, buh);
	int bwi = bw2 + bw2;
	int bx = w/2 - bw2;
	int dfak = 0;
	// DOWN starts near the top and walks down; UP starts near the bottom and walks up. Each starts
	// buh/2 from its edge, which roughly centres the arrow.
	int y = (direction & 1) != 0 ? 1 + buh/2 : h - 2 - buh/2; 
	while (bwi > 0) {
	   g.setColor(new Color(
		  ZenviBexUtil.FakeAlphaColor(back,fore,dfak,buh)));
	   g.drawLine(bx, y, bx + bwi, y);
	   g.setColor(fgcolor);
	   g.drawLine(bx + 1, y, bx + bwi - 1, y);
	   y += (direction & 1) != 0 ? 1 : -1;
	   dfak += bw2;
	   if (dfak >= buh) {
	       dfak %= buh;
	       ++bx;
	       bwi -= 2;
	   }
	}
	// After the loop bwi is 0, so this draws the single tip pixel.
	g.drawLine(bx, y, bx + bwi, y);
    }
    else {
	int buh = w/2;
	int bw2 = Math.min((h + 2)/4, buh);
	int bwi = bw2 + bw2;
	int by = h/2 - bw2;
	int dfak = 0;
	int x = (direction & 1) != 0 ? 1 + buh/2 : w - 2 - buh/2;
	while (bwi > 0) {
	   g.setColor(new Color(
		  ZenviBexUtil.FakeAlphaColor(back,fore,dfak,buh)));
	   g.drawLine(x, by, x, by + bwi);
	   g.setColor(fgcolor);
	   g.drawLine(x, by + 1, x, by + bwi - 1);
	   x += (direction & 1) != 0 ? 1 : -1;
	   dfak += bw2;
	   if (dfak >= buh) {
	       dfak %= buh;
	       ++by;
	       bwi -= 2;
	   }
	}

	g.drawLine(x, by, x, by + bwi);

    }
    g.setColor(bgcolor);
    g.translate(direction == LEFT ? -1 : 0,
		direction == UP ? -1 : 0);
   }

  public Dimension preferredSize()
   {
    return  dim;
   }

    /**
     * Hands back this same instance instead of a copy, and ignores the argument.
     */
    public IVisual clone(String collCopy)
   {
    return this;
   }
};
