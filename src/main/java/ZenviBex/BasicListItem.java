/*
 * Gives list items a default way to draw and measure themselves, so a subclass only has to supply
 * displayString. getImage returns null by default, which makes the image width, image height and
 * hot zone all zero. paint lays out the optional image and the string with the same font metrics
 * that widthIn and heightIn use for sizing. Items report no children and a depth of zero, and
 * dataObject follows wrapped IDataItem links down to the underlying data.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.Serializable;

/**
 * simplest implementation of a list item. general enough to use with any objects.
 */
public abstract class BasicListItem implements IListItem, Serializable, IDataItem {

	/**
	 * These are shared by every item; the getSelection... methods return them unless a subclass
	 * overrides those methods.
	 */
	public static Color selectionColor = JWColor.For("selection.bg");
	public static Color selectionTextColor = JWColor.For("selection.fg");
	public static Color selectionNoFocusTextColor = JWColor.For("selection.fg.nofocus");


	public abstract String displayString();
	/**
	 * this factory method is not implemented for simple objects
	 */
	public IListItem[] contents() {
		return new IListItem[0];
	}
	public boolean hasContent() {
		return false;
	}
	public int depth() {
		return 0;
	}

	public void depth(int v) {
	}
	/**
	 * The hot zone starts past the image plus a 6-pixel gap, so a 16-pixel-wide image gives 22,
	 * and no image gives 0.
	 */
	public int hotZoneX(Component theComp) {
		if (getImage() == null)
			return 0;
		return getImageWidth(theComp) + 6;
	}
	/**
	 * draws the image (vertically centered against the text) followed by the display string,
	 * highlighted when selected.
	 */
	public void paint(Graphics g, JPanel c, boolean isSelected, boolean isExpanded) {
		FontMetrics fm = g.getFontMetrics(g.getFont());
		heightIn(c);
		int wi = getImageHeight(c), sl = fm.stringWidth(displayString()), yl = fm.getHeight(), asc = fm.getAscent(), left = 0, top = 0;
		int bottom = yl;
		Image img = isExpanded ? getOpenImage() : getImage();
		int imageTop;
		// The shorter of the image and the text line is centred against the taller one. For
		// example, an image height of 20 and a line height of 14 give a text top of 3 and an image
		// top of 0. This always uses getImage's height, even when the open image is the one drawn.
		if (wi > yl) {
			imageTop = 0;
			top = (wi - yl) / 2;
		} else {
			top = 0;
			imageTop = (yl - wi) / 2;
		}
		if (img != null) {
			g.drawImage(img, 0, imageTop, c);
			// The text starts 2 pixels past the image, and drawString adds a further 3-pixel
			// inset.
			left += img.getWidth(c) + 2;
		}
		if (isSelected) {
			// Without focus, the highlight is a shade of the panel background with a foreground
			// outline, instead of the selection colour.
			if (!c.hasFocus()) {
				g.setColor(ZenviBexUtil.Brightness(c.getBackground(), 90));
				// The box is 7 pixels wider than the string and 2 taller than the line, which
				// leaves the 3-pixel inset before the text.
				g.fill3DRect(left, top, sl + 7, bottom + 2, true);
				g.setColor(c.getForeground());
				g.drawRect(left, top, sl + 6, bottom + 1);
				g.setColor(c.getForeground());
				g.drawString(displayString(), left + 3, asc + top);
			} else {
				g.setColor(getSelectionColor());
				g.fill3DRect(left, top, sl + 7, bottom + 2, true);
				g.setColor(getSelectionForeground());
				g.drawString(displayString(), left + 3, asc + top);
			}
		} else {
			g.setColor(c.getForeground());
			g.drawString(displayString(), left + 3, asc + top);
		}
	}
	public Image getImage() {
		return null;
	}
	public Image getOpenImage() {
		return getImage();
	}
	public Color getSelectionColor() {
		return selectionColor;
	}
	public Color getSelectionForeground() {
		return selectionTextColor;
	}
	public Color getNoFocusSelectionForeground() {
		return selectionNoFocusTextColor;
	}
	public int getImageHeight(Component c) {
		if (getImage() == null) {
			return 0;
		} else {
			return (getImage().getHeight(c));
		}
	}
	public int getImageWidth(Component c) {
		if (getImage() == null) {
			return 0;
		} else {
			return (getImage().getWidth(c));
		}
	}

	public int widthIn(Component c) {
		if (getImage() == null) {
			return c.getFontMetrics(c.getFont()).stringWidth(displayString());
		} else {
			// This is the same 6-pixel gap that hotZoneX uses.
			return (getImageWidth(c) + 6 + c.getFontMetrics(c.getFont())
					.stringWidth(displayString()));
		}
	}
	public int heightIn(Component c) {
		if (getImage() == null) {
			return c.getFontMetrics(c.getFont()).getHeight();
		} else {
			// The height is the larger of the line height and the image height, for example
			// max(14, 20) = 20.
			return (Math.max(c.getFontMetrics(c.getFont()).getHeight(),
					getImage().getHeight(c)));
		}
	}
	public Object wrappedObject() {
		return this;
	}
	public Object dataObject() {
		Object j = wrappedObject();
		// The walk stops at a non-IDataItem or at this item. With the default wrappedObject
		// returning this, the loop never runs and the item itself is the result.
		while (j instanceof IDataItem && j != this) {
			j = ((IDataItem) j).dataObject();
		}
		return j;
	}
	static final long serialVersionUID = 7163625831330845068L;
}
