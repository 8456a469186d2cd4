/*
 * Draws a string in its own or the parent's font on a filled background, sizing itself from the
 * parent's font metrics. Clones for highlighted or pressed get a white background; other modes
 * fall back to a plain copy.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public  class TextVisual extends Visual {

	String text;
	Font font;
	public Color bgColor;
	public Color fgColor;

	public TextVisual(Component parent,String text) {
		this(parent,text,null);
	}
	public TextVisual(Component parent,String text,Font font) {
		super (parent);
		this.text=text;
		this.font=font;
	}

	public void paint(Graphics g,int width,int height) {
		Font f=null;
		if (font==null) f=parent.getFont(); else f=font;
		// Empty text paints nothing, not even the background.
		if (text.equals("")) return;
		if (bgColor!=null) g.setColor(bgColor);
		else g.setColor(parent.getBackground());
		// The fill covers the preferred size, not the width and height passed in; the text color
		// comes from JWColor, not fgColor.
		g.fillRect(0,0, preferredSize().width, preferredSize().height);
		g.setColor(JWColor.For("label.text"));
		g.setFont(f);
		// Drawing at x=2 with the baseline at the maximum ascent keeps the text inside the 4-pixel
		// margin added by preferredSize.
		int x=2; int y=parent.getFontMetrics(f).getMaxAscent();
		int width_=parent.getFontMetrics(f).stringWidth(text);
		g.drawString(text,x, y);
	}
	public Dimension preferredSize() {
		Font f=null;
		if (font==null) f=parent.getFont(); else f=font;
		return  new Dimension(parent.getFontMetrics(f).stringWidth(text)+4,
		parent.getFontMetrics(f).getHeight());
	}
	public IVisual clone(String mode) {
		if (!mode.equals("highlighted") && !mode.equals("pressed")) return super.clone(mode);
		TextVisual v=null;
		try {
			v=(TextVisual)clone();
		} catch (CloneNotSupportedException e) { }
		if (mode.equals("grayed")) {
			if (fgColor==null) v.fgColor=Color.white;
			if (bgColor==null) v.bgColor=Color.gray;
			v.fgColor=v.fgColor.darker();
			v.bgColor=v.bgColor.darker();
		}
		if (mode.equals("highlighted") || mode.equals("pressed")) {
			v.bgColor=Color.white;
		}
		return v;
	}
}
