/*
 * Shows a list of objects as stacked buttons labelled by toString. Pressing or dragging selects
 * the row under the pointer, and releasing sends the selected index to the binder's targets.
 * paintBuffer draws rows into an off-screen image. setSelection repaints only the rows between the
 * old and new selection, and jwPaint copies the image out, redrawing everything when its size no
 * longer matches. buttonWidth and buttonHeight, set by build or lazily by preferredSize, drive hit
 * testing, painting and sizing. A selection of -1 means nothing is chosen.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

class ButtonChoice extends JPanel
{
	public ButtonChoice()
	{
		super();
		// Two separate listener instances are registered, one for clicks and one for motion.
		addMouseListener(new me(this));
		addMouseMotionListener(new me(this));
	}

	static class me extends MouseAdapter implements MouseMotionListener
	{
		private ButtonChoice owner = null;

		public void mousePressed(MouseEvent e)
		{
			// The row is y divided by the row height, so y 45 with height 20 gives row 2;
			// setSelection ignores rows past the end.
			owner.setSelection((int) (e.getY() / owner.buttonHeight));
			owner.repaint();
			e.consume();
		}

		public void mouseReleased(MouseEvent e)
		{
			// Release reports whatever selection stands, which is still the previous one if the
			// press fell below the last row.
			owner.binder().notifyTargets(owner.selection);
			e.consume();
		}

		public void mouseDragged(MouseEvent e)
		{
			// Dragging re-runs the press logic so the selection follows the pointer.
			mousePressed(e);
		}

		public void mouseMoved(MouseEvent e)
		{
		}

		me(ButtonChoice o)
		{
			owner = this.owner = o;
		}
	}

	Vector objects = new Vector();
	int selection;
	int buttonHeight, buttonWidth;
	Image buffer;

	Object selectedObject()
	{
		if (selection >= 0)
			return objects.elementAt(selection);
		else
			return null;
	}

	public void removeAll()
	{
		// The list is replaced without a repaint, and selectedObject returns null until a row is
		// chosen.
		objects = new Vector();
		selection = -1;
	}

	void clearSelection()
	{
		selection = -1;
	}

	String getSelectionLabelAt(int i)
	{
		return objects.elementAt(i).toString();
	}

	int computeMaxWidth()
	{
		// The result is the wider of buttonWidth and every label's width, plus 12 pixels around
		// the labels, which are drawn 6 pixels in.
		int max = buttonWidth;
		for (int i = 0; i < objects.size(); i++)
			max = Math.max(getFontMetrics(getFont()).stringWidth(objects.elementAt(i).toString()), max);
		return max + 12;
	}

	public void setSelection(int n)
	{
		if (n >= objects.size())
			return;
		// A -1 selection counts as row 0 so the repaint range stays valid: moving from -1 to 3
		// repaints rows 0 through 3.
		int oldsel = Math.max(0, selection);
		selection = Math.max(0, n);
		paintBuffer(Math.min(selection, oldsel), Math.max(selection, oldsel) + 1);
	}

	public void adjustScreenPos()
	{
		// Without a selection there is no row to bring on screen.
		if (selection == -1)
			return;
		Point pos = getLocationOnScreen();
		Dimension d = getToolkit().getScreenSize();
		// Screen y of the selected row's top edge.
		int posy = pos.y + buttonHeight * selection;
		if (posy + buttonHeight > d.height) // moves up so the selected entry ends at the bottom screen edge
			getParent().setLocation(pos.x, pos.y + d.height - posy - buttonHeight);
		else if (posy < 0)
			getParent().setLocation(pos.x, pos.y - posy); // shift down
	}

	public void build(int maxWidth)
	{
		if (getFont() == null)
			return;
		buttonWidth = maxWidth;
		// maxWidth acts only as a lower bound, because computeMaxWidth widens it to fit the
		// labels.
		buttonWidth = computeMaxWidth();
		buttonHeight = getFontMetrics(getFont()).getHeight() + 4;
	}

	public void paintBuffer(int start, int end)
	{
		Dimension d = preferredSize();
		// A fresh or resized image holds no rows yet, so the requested range is widened to all of
		// them.
		if (buffer == null || buffer.getWidth(this) != d.width || buffer.getHeight(this) != d.height) {
			if (buffer != null)
				buffer.flush();
			buffer = createImage(d.width, d.height);
			start = 0;
			end = objects.size();
		}
		// createImage gives null while the component is not displayable, and painting is then
		// skipped.
		if (buffer == null)
			return;
		Graphics g = buffer.getGraphics();
		// s is one pixel smaller than a row, so the right and bottom border lines fall inside the
		// row.
		Dimension s = new Dimension(buttonWidth, buttonHeight);
		s.width--;
		s.height--;
		// Each row is drawn at the origin after the graphics is moved down one row per pass.
		g.translate(0, buttonHeight * start);
		for (int i = start; i < end; i++) {
			g.setColor(getBackground());
			g.fillRect(0, 0, buttonWidth, buttonHeight);
			g.setColor(JWColor.For("label.text"));
			int textH = g.getFontMetrics().getMaxAscent() - 2;
			// Centers the ascent vertically: height 20 and textH 12 give a baseline at 4 + 12 =
			// 16.
			g.drawString(objects.elementAt(i).toString(), 6, (buttonHeight - textH) / 2 + textH); // FIXME may not go
																									// over front line
			if (i != selection) {
				g.setColor(JWColor.For("background.++"));
				g.drawLine(0, 0, s.width, 0);
				g.drawLine(0, 0, 0, s.height);
				g.setColor(JWColor.For("background"));
				g.drawLine(1, s.height - 1, s.width - 1, s.height - 1);
				g.drawLine(s.width - 1, s.height - 1, s.width - 1, 1);
				g.setColor(Color.black);
				g.drawLine(0, s.height, s.width, s.height);
				g.drawLine(s.width, s.height, s.width, 0);
			}
			else {
				g.setColor(Color.black);
				g.drawLine(0, 0, s.width, 0);
				g.drawLine(0, 0, 0, s.height);
				g.setColor(JWColor.For("background"));
				g.drawLine(1, 1, s.width - 1, 1);
				g.drawLine(1, 1, 1, s.height - 1);
				g.setColor(JWColor.For("background.++"));
				g.drawLine(0, s.height, s.width, s.height);
				g.drawLine(s.width, s.height, s.width, 0);
			}
			g.translate(0, buttonHeight);
		}
		s.width++;
		s.height++;
		g.dispose();
	}

	public void jwPaint(Graphics g)
	{
		// A missing buffer or a size change forces a full repaint.
		if (buffer == null || buffer.getWidth(this) != buttonWidth
				|| buffer.getHeight(this) != buttonHeight * objects.size())
			paintBuffer(0, objects.size());
		g.drawImage(buffer, 0, 0, this);
	}

	public Dimension preferredSize()
	{
		// Sizes are computed on first use if build has not set them.
		if (buttonWidth == 0 || buttonHeight == 0) {
			buttonWidth = computeMaxWidth();
			buttonHeight = getFontMetrics(getFont()).getHeight() + 4;
		}
		return new Dimension(buttonWidth, buttonHeight * objects.size());
	}
}
