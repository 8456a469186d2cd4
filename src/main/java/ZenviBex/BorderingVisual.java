/*
 * A Visual that paints a border in its parent's background colour and passes isPressed on. Its
 * preferred size is the public d, which starts at zero.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class BorderingVisual extends Visual{
	public boolean isPressed=false;
	public Dimension d = new Dimension();
	public BorderingVisual(Component parent){
		super(parent);
	}

	public void paint(Graphics g, int w, int h){
		g.setColor(parent.getBackground());
		ZenviBexUtil.PaintColoredBorder(g, 0, 0, w, h,isPressed,false);
		return;
	}
	public Dimension getPreferredSize() {
		return d;
	}
}
