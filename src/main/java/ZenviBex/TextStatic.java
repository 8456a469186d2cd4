/*
 * Canvas that draws one string placed by the fractions in posFak; setText erases the old text at
 * once and then requests a repaint.
 */
package ZenviBex;

import java.awt.Dimension;
import java.awt.Graphics;

public class TextStatic extends JCanvas {

	public double[] posFak={0,0.05,0.5,0.5};

	String text="n";

	public TextStatic() {
	}
	public void init() {
		super.init();
		setLayout(null);
	}

	public void setText(String text) { this.text=text;

		Graphics g=getGraphics();
		if (g!=null) {
			g.setColor(getBackground());
			g.fillRect(0,0,size().width,size().height);
			g.dispose();
		}
		repaint();
	}

	public String getText() { return text; }

	public void jwPaint(Graphics g) {
		super.jwPaint(g);

		g.setColor(getForeground());
		g.setFont(getFont());

		// posFak[1] and posFak[3] set an anchor at that fraction of width and height; posFak[0]
		// and posFak[2] choose which point of the text sits on it. Example: 200×40, font height
		// 16, defaults give x=10, y=20-8=12.
		int x=(int)((double)size().width*posFak[1])-(int)((double)getFontMetrics(getFont()).stringWidth(text)*posFak[0]);
		int y=(int)((double)size().height*posFak[3])-(int)((double)getFontMetrics(getFont()).getHeight()*posFak[2]);
		g.drawString(text,x, y+getFontMetrics(getFont()).getAscent()-1);
	}

	public Dimension preferredSize() {
		return new Dimension(getFontMetrics(getFont()).stringWidth(text)+4,
		getFontMetrics(getFont()).getHeight()+4);
	}
}
