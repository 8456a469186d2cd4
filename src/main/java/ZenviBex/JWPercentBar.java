/*
 * Paints a sunken, bordered bar whose filled width is proportional to actVal/maxVal. setValues
 * repaints only when the filled pixel width would differ from the width of the last paint.
 */
package ZenviBex;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The PercentBar displays percentages in a bar. The behaviour
 * is similar to a ScrollBar except, the scrollbox cannot be moved
 * normally.
 */
public class JWPercentBar extends JCanvas {
	double maxVal = 100, actVal = 0;
	BorderingVisual border;
	int lastPos = 0;

	public	void init(){
		super.init();
		border = new BorderingVisual(this);
		border.isPressed = true;
	}
	
	public void setMaxVal(int maxVal) {
		setValues(actVal, maxVal);
	}	
	
	public void setVal(double actVal) {
		setValues(actVal, maxVal);
	}
	
	public void setValues(double newActVal, double newMaxVal) {
		if (maxVal != newMaxVal || actVal != newActVal) {
			maxVal = newMaxVal;
			actVal = newActVal;
			// Example: width 104 and maxVal 100 give 1 pixel per unit, so actVal 37.5 maps to 37
			// and is compared with lastPos from jwPaint.
			if (lastPos != (int)(((double)((getSize().width-4)) / maxVal) * actVal))
				repaintImmediate();
		}
	}
	
	public void jwPaint(Graphics g) {
		g.setColor(BasicListItem.selectionColor);
		Dimension size = getSize();
	    // actVal is capped at maxVal so the fill never passes the right inner edge; the remainder
	    // is painted in the background colour below.
	    int blackpos = (int)(((double)((size.width-4)) / maxVal) * Math.min(actVal,maxVal))-1;
			lastPos = blackpos;
	    g.fillRect(2, 2, blackpos, size.height-4);
	    g.setColor(JWColor.For("background"));
	    g.fillRect(2+blackpos, 2, size.width-blackpos-4, size.height-4);
	    border.paint(g ,size().width , size().height);
	}
}
