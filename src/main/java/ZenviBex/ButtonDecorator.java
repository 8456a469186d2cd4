/*
 * Wraps another visual in a border drawn in the parent's background color, raised or sunken
 * according to isPressed. When pressed, the content shifts one more pixel down and right. The
 * outer size is the content's preferred size plus 2. clone(mode) copies the decorator together
 * with the wrapped visual, so pressed and unpressed copies can exist side by side.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class ButtonDecorator extends Visual implements Cloneable
{
	IVisual iv;
	boolean isPressed = false;
	boolean flat = false;

	public ButtonDecorator(Component p, IVisual iv)
	{
		super(p);
		this.iv = iv;
	}

	public boolean pressed()
	{
		return isPressed;
	}

	public void paint(Graphics g)
	{
		Dimension s = preferredSize();
		if (!isPressed) {
			g.translate(1, 1);
			iv.paint(g, s.width - 1, s.height - 1);
			g.translate(-1, -1);
		}
		else {
			g.translate(2, 2);
			iv.paint(g, s.width - 1, s.height - 1);
			g.translate(-2, -2);
		}
		g.setColor(parent.getBackground());
		ZenviBexUtil.PaintColoredBorder(g, 0, 0, s.width, s.height, isPressed, false, flat);
	}

	public Dimension preferredSize()
	{
		Dimension d = iv.preferredSize();
		Dimension s = new Dimension(d.width, d.height);
		// A 0x0 content size means the content fills the parent: a 50x20 parent gives 48x18
		// content and a 50x20 outer size.
		if (s.width == 0 && s.height == 0) {
			s = parent.size();
			s.width -= 2;
			s.height -= 2;
		}
		s.width += 2;
		s.height += 2;
		return s;
	}

	public IVisual clone(String mode)
	{
		ButtonDecorator copy = null;
		try {
			copy = (ButtonDecorator) clone();
		} catch (CloneNotSupportedException x) {
			x.printStackTrace();
		}
		// Other modes keep the copied state but are still passed on to the wrapped visual.
		if (mode.equals("pressed"))
			copy.isPressed = true;
		if (mode.equals("unpressed"))
			copy.isPressed = false;
		copy.iv = iv.clone(mode);
		return copy;
	}
}
