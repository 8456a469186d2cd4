/*
 * Paints one image centred on a canvas filled with the background colour; setImg stores the image
 * and repaints it.
 */
package ZenviBex;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Shows one image, centred.
 */
public class ImageCanvas extends JCanvas
{
	Image img;

	public void setImg(Image img)
	{
		this.img = img;
		repaint();
	}

	public Image getImg() { return img; }

	public void jwPaint(Graphics g)
	{
		Dimension d = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		if (img == null) return;
		int w = img.getWidth(this), h = img.getHeight(this);
		// Nothing is drawn until the image reports a positive size; for example, a 40-pixel-wide
		// image on a 100-pixel canvas is drawn at x = 30.
		if (w > 0 && h > 0) g.drawImage(img, (d.width - w) / 2, (d.height - h) / 2, this);
	}
}
