/*
 * Paints a wizard summary: an optional image, a bold title and a list of description lines.
 * setValues only stores the three values, and jwPaint draws them on a cleared background the next
 * time the panel is painted.
 */
package editapp;

import ZenviBex.JListPanel;
import ZenviBex.JPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

class WizDescription extends JPanel {
    Image img;
    String name = "no selection";
    String[] descr;

    public void jwPaint(Graphics g) {
	Dimension size = getSize();
	g.setColor(getBackground());
	g.fillRect(0, 0, size.width, size.height);
	g.setColor(Color.black);

	if (img != null) {
	    g.drawImage(img, 4, 4, this);
	}

	g.setFont(new Font("SansSerif", Font.BOLD, 18));
	// The title starts at x 80, to the right of the image drawn at 4,4, and its baseline sits one
	// font height plus 8 below the top.
	g.drawString(name, 80, 8 + g.getFontMetrics().getHeight());

	// The first description line sits 64 plus one title-font height below the top, and each later
	// line is one list-font height plus 4 lower.
	int ypos = 64 + g.getFontMetrics().getHeight();
	g.setFont(JListPanel.ListFont);

	// descr stays null until setValues is called, and then no description lines are drawn.
	for(int i=0;descr != null && i<descr.length;i++) {
	    g.drawString(descr[i],20, ypos);
	    ypos += g.getFontMetrics().getHeight() + 4;
	}
    }

    /**
     * Nothing here repaints the panel, so new values appear only on the next paint.
     */
    public void setValues(Image img, String name, String[] descr) {
	this.img = img;
	this.name = name;
	this.descr = descr;
    }
}
