/*
 * A canvas that paints its own background: jwPaint fills the inside, then draws a darker and a
 * lighter rounded outline one pixel apart. setBackground only stores the colour locally, and
 * getBackground falls back to the inherited colour while it is unset. setPressed flips the flag of
 * the BorderingVisual that init creates.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class BorderingCanvas extends JCanvas {
	Visual v;
	Color bg;
	public void init() {
		super.init();
		setLayout(null);
		v = new BorderingVisual(this);
	}
	public void setBackground(Color c){
		bg=c;
	}
	public Color getBackground(){
		if(bg==null)return super.getBackground();
		return bg;
	}

	public void setPressed(boolean v) {
		( (BorderingVisual) this.v).isPressed = v;
	}
	public void jwPaint(Graphics g) {
		Dimension d = size();
		g.setColor(getBackground());
		g.fillRect(1, 1, d.width - 3, d.height - 3);
		g.setColor(getBackground().darker());
		g.drawRoundRect(1, 1, d.width - 2, d.height - 2, 3, 3);
		g.setColor(getBackground().brighter());
		g.drawRoundRect(0, 0, d.width - 2, d.height - 2, 3, 3);
		return;
	}
}
