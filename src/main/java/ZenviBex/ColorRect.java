package ZenviBex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A solid rectangle of one colour. Without a size it prefers 0x0, which makes a ButtonDecorator
 * around it fill its parent.
 */
public class ColorRect extends Visual implements Cloneable
{
	Color color;
	int w, h;

	public ColorRect(Component parent, Color color)
	{
		this(parent, color, 0, 0);
	}

	public ColorRect(Component parent, Color color, int w, int h)
	{
		super(parent);
		this.color = color;
		this.w = w;
		this.h = h;
	}

	public void paint(Graphics g, int width, int height)
	{
		g.setColor(color);
		g.fillRect(0, 0, width, height);
	}

	public Dimension preferredSize()
	{
		return new Dimension(w, h);
	}
}
