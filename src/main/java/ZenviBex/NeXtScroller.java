/*
 * Scroller look that fills its whole area with one shared background color and draws its buttons
 * through ZenviBexUtil.DrawButton with flags built from orientation and pressed state.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class NeXtScroller	
 extends CustomScroller
{
	/**
	 * Read once when the class loads and shared by every instance.
	 */
	public static Color         background=JWColor.For("scrollbar.bg");
	public void paintButton(java.awt.Graphics gr,int width,int height,boolean pressed)
	{
		// The style adds 2 when horizontal and 4 when pressed, and always includes 8 and 0x40;
		// horizontal and pressed gives 0x4E.
		ZenviBexUtil.DrawButton(gr, 
		((isHorizontal) ? 2 : 0 ) | ((pressed) ? 4 : 0 ) | 8 | 0x40, 0, 0, width, height); 
	}
	public void paintBackground(java.awt.Graphics graphics)
	{
		Dimension sz=getSize();
		graphics.setColor(background);
		graphics.fillRect(0,0,sz.width,sz.height);
	}
}
