package ZenviBex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A text centred on a coloured rectangle, the face of text buttons. It prefers 0x0, so a
 * ButtonDecorator around it fills the button; the button's minimum size comes from the text.
 */
public class ColoredTextRect extends Visual implements Cloneable
{
	String text;
	Color bg;
	Color fg = null;

	public ColoredTextRect(Component parent, String text, Color bg)
	{
		super(parent);
		this.text = text;
		this.bg = bg;
	}

	public void paint(Graphics g, int width, int height)
	{
		g.setColor(bg != null ? bg : parent.getBackground());
		g.fillRect(0, 0, width, height);
		if (text == null || text.length() == 0) return;
		g.setFont(parent.getFont());
		FontMetrics fm = g.getFontMetrics();
		g.setColor(fg != null ? fg : JWColor.For("label.text"));
		g.drawString(text, (width - fm.stringWidth(text)) / 2,
			(height - fm.getHeight()) / 2 + fm.getAscent());
	}

	public Dimension preferredSize()
	{
		return new Dimension(0, 0);
	}

	/**
	 * "grayed" greys the text, "highlighted" lightens and "pressed" darkens the background.
	 */
	public IVisual clone(String mode)
	{
		ColoredTextRect v = (ColoredTextRect) super.clone(mode);
		Color b = bg != null ? bg : parent.getBackground();
		if (mode.equals("grayed")) v.fg = Color.gray;
		else if (mode.equals("highlighted")) v.bg = b.brighter();
		else if (mode.equals("pressed")) v.bg = b.darker();
		return v;
	}
}
