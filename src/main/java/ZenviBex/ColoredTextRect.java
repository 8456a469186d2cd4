package ZenviBex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A text centred on a coloured rectangle, the face of text buttons. It covers its parent (a
 * ButtonDecorator around it then fills the button), and is at least as large as its text.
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

	/** the text with a margin, or the parent's inner size where that is larger */
	public Dimension preferredSize()
	{
		Dimension d = parent.getSize();
		int w = d.width - 2, h = d.height - 2;
		if (parent.getFont() != null && text != null)
		{
			FontMetrics fm = parent.getFontMetrics(parent.getFont());
			w = Math.max(w, fm.stringWidth(text) + 12);
			h = Math.max(h, fm.getHeight() + 4);
		}
		return new Dimension(w, h);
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
