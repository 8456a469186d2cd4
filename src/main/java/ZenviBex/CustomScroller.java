package ZenviBex;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A slider: a thumb that is dragged along a track. The values run from minValue to maxValue, the
 * thumb covers visibleRange of them, so the selection lies in [minValue, maxValue-visibleRange].
 * Subclasses paint the thumb (paintButton, with the Graphics translated to the thumb) and the
 * track (paintBackground). A change of the selection by the mouse notifies the binder with it.
 */
public class CustomScroller extends JCanvas implements MouseListener, MouseMotionListener
{
	protected boolean isHorizontal = false;
	double minValue = 0, maxValue = 100, visibleRange = 10, selection = 0;
	boolean pressed = false;
	int grabOffset;

	public void init()
	{	super.init();
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void beHorizontal(boolean horizontal)
	{	isHorizontal = horizontal;
		repaint();
	}

	public void setRange(double minValue, double maxValue)
	{	this.minValue = minValue;
		this.maxValue = maxValue;
		select(selection);
	}

	public void setVisibleRange(double visibleRange)
	{	this.visibleRange = visibleRange;
		select(selection);
	}

	/**
	 * the visible range for len 0, else the length of the thumb on a track len pixels long
	 */
	public double getVisibleRange(double len)
	{	if (len == 0.0) return visibleRange;
		if (maxValue <= minValue) return len;
		return Math.min(len, Math.max(8.0, len * visibleRange / (maxValue - minValue)));
	}

	public double getMinValue() { return minValue; }
	public double getMaxValue() { return maxValue; }

	public void setSelection(double selection)
	{	select(selection);
	}

	/** subclasses may scale the selection in setSelection/getSelection; this sets it as it is */
	void select(double selection)
	{	this.selection = Math.max(minValue, Math.min(selection, maxValue - visibleRange));
		repaint();
	}

	public double getSelection() { return selection; }

	int trackLength()
	{	Dimension d = getSize();
		return isHorizontal ? d.width : d.height;
	}

	int thumbLength()
	{	return (int) getVisibleRange(trackLength());
	}

	int thumbPos()
	{	double free = maxValue - minValue - visibleRange;
		if (free <= 0) return 0;
		return (int) ((selection - minValue) / free * (trackLength() - thumbLength()));
	}

	public void jwPaint(Graphics g)
	{	paintBackground(g);
		Dimension d = getSize();
		int pos = thumbPos(), len = thumbLength();
		if (isHorizontal)
		{	g.translate(pos, 0);
			paintButton(g, len, d.height, pressed);
			g.translate(-pos, 0);
		}
		else
		{	g.translate(0, pos);
			paintButton(g, d.width, len, pressed);
			g.translate(0, -pos);
		}
	}

	public void paintButton(Graphics g, int width, int height, boolean pressed)
	{	g.setColor(JWColor.For("scrollbar.balken"));
		g.fillRect(0, 0, width, height);
		ZenviBexUtil.PaintBorder(g, width, height, pressed);
	}

	public void paintBackground(Graphics g)
	{	Dimension d = getSize();
		g.setColor(JWColor.For("scrollbar.bg"));
		g.fillRect(0, 0, d.width, d.height);
	}

	public Dimension preferredSize()
	{	return isHorizontal ? new Dimension(100, 16) : new Dimension(16, 100);
	}

	int mousePos(MouseEvent e) { return isHorizontal ? e.getX() : e.getY(); }

	void moveThumbTo(int pos)
	{	int free = trackLength() - thumbLength();
		double old = selection;
		select(free <= 0 ? minValue
			: minValue + (double) pos / free * (maxValue - minValue - visibleRange));
		if (selection != old) binder().notifyTargets(getSelection());
	}

	public void mousePressed(MouseEvent e)
	{	int p = mousePos(e), pos = thumbPos();
		// A press beside the thumb centres the thumb there, a press on it grabs it.
		if (p < pos || p >= pos + thumbLength())
		{	grabOffset = thumbLength() / 2;
			moveThumbTo(p - grabOffset);
		}
		else grabOffset = p - pos;
		pressed = true;
		repaint();
	}

	public void mouseDragged(MouseEvent e)
	{	moveThumbTo(mousePos(e) - grabOffset);
	}

	public void mouseReleased(MouseEvent e)
	{	pressed = false;
		repaint();
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
}
