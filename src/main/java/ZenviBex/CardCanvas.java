/*
 * Keeps the card names in cards and the index of the shown card in selection, and lays the tabs
 * out left to right, each as wide as its text plus 16 pixels. tabAt, jwPaint and preferredSize all
 * measure through tabWidth, so a click lands on the tab painted there. Each call of setSelection
 * repaints and passes that card's name to the binder, and adding the first card selects it.
 */
package ZenviBex;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * The tab strip of a JCardPanel: one tab per card name (an IValue). A click on a tab selects it and
 * notifies the binder with the card's name, so the bound InspectorContainer shows that card.
 */
public class CardCanvas extends JCanvas
{
	public Vector cards = new Vector();
	int selection = 0;

	public void init()
	{
		super.init();
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				int i = tabAt(e.getX());
				if (i >= 0) setSelection(i);
			}
		});
	}

	public void add(IValue name)
	{
		cards.addElement(name);
		if (cards.size() == 1) setSelection(0);
		repaint();
	}

	public int indexOf(String name)
	{
		for (int i = 0; i < cards.size(); i++)
			if (nameAt(i).stringValue().equals(name)) return i;
		return -1;
	}

	public IValue nameAt(int i) { return (IValue) cards.elementAt(i); }

	public void rem(IValue name)
	{
		int i = indexOf(name.stringValue());
		if (i < 0) return;
		cards.removeElementAt(i);
		// Removing a tab before the shown one keeps the same card shown, without a notification;
		// removing the shown one shows the card that moves into its index, or the last one. With
		// A, B, C and C shown, removing C shows B.
		if (i < selection) selection--;
		else if (i == selection && cards.size() > 0) setSelection(Math.min(selection, cards.size() - 1));
		// Once the list is empty this puts selection back to 0.
		if (selection >= cards.size()) selection = Math.max(0, cards.size() - 1);
		repaint();
	}

	public void remAll()
	{
		cards.removeAllElements();
		selection = 0;
		repaint();
	}

	public int getSelection() { return selection; }

	/** selects tab i and shows its card */
	public void setSelection(int i)
	{
		selection = i;
		repaint();
		binder().notifyTargets(nameAt(i));
	}

	public void updateAfterListChange(int from)
	{
		repaint();
	}

	int tabWidth(FontMetrics fm, int i)
	{
		return fm.stringWidth(nameAt(i).stringValue()) + 16;
	}

	int tabAt(int x)
	{
		// Without a font no tab width can be measured, so no tab is hit.
		if (getFont() == null) return -1;
		FontMetrics fm = getFontMetrics(getFont());
		int left = 0;
		for (int i = 0; i < cards.size(); i++)
		{
			int w = tabWidth(fm, i);
			if (x >= left && x < left + w) return i;
			left += w;
		}
		return -1;
	}

	public void jwPaint(Graphics g)
	{
		Dimension d = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, d.width, d.height);
		FontMetrics fm = g.getFontMetrics();
		int left = 0;
		for (int i = 0; i < cards.size(); i++)
		{
			int w = tabWidth(fm, i);
			boolean sel = i == selection;
			g.setColor(sel ? JWColor.For("cards.bg") : getBackground());
			// The selected tab starts at y 0 and the others 2 pixels lower, so it stands out; the
			// border runs 2 pixels past the bottom, so its lower edge is not drawn.
			g.fillRect(left, sel ? 0 : 2, w, d.height);
			ZenviBexUtil.PaintBorder(g, left, sel ? 0 : 2, w, d.height + 2, false);
			g.setColor(getForeground());
			g.drawString(nameAt(i).stringValue(), left + 8, (d.height - fm.getHeight()) / 2 + fm.getAscent() + 1);
			left += w;
		}
	}

	public Dimension preferredSize()
	{
		if (getFont() == null) return new Dimension(100, 20);
		FontMetrics fm = getFontMetrics(getFont());
		int w = 0;
		for (int i = 0; i < cards.size(); i++) w += tabWidth(fm, i);
		return new Dimension(w, fm.getHeight() + 8);
	}
}
