/*
 * Paints a sunken check box no larger than its given size, with a two-pixel-thick tick when
 * isPressed.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A check box glyph: a sunken square, with a tick when isPressed.
 */
public class Checker extends Visual implements Cloneable
{
	public boolean isPressed = false;
	Dimension size;

	public Checker(Component parent, Dimension size)
	{
		super(parent);
		this.size = size;
	}

	public void paint(Graphics g, int width, int height)
	{
		// The box keeps its own size even when the area given to paint is larger.
		int w = Math.min(width, size.width), h = Math.min(height, size.height);
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.gray);
		g.drawLine(0, 0, w - 1, 0);
		g.drawLine(0, 0, 0, h - 1);
		g.setColor(Color.lightGray);
		g.drawLine(w - 1, 0, w - 1, h - 1);
		g.drawLine(0, h - 1, w - 1, h - 1);
		if (isPressed) {
			g.setColor(Color.black);
			// The tick is drawn twice, one pixel lower the second time, for thickness; in a 13x13
			// box it runs from (3,6) to (5,9) to (9,3).
			for (int i = 0; i < 2; i++) {
				g.drawLine(3, h / 2 + i, w / 2 - 1, h - 4 + i);
				g.drawLine(w / 2 - 1, h - 4 + i, w - 4, 3 + i);
			}
		}
	}

	public Dimension preferredSize()
	{
		return new Dimension(size.width, size.height);
	}
}
