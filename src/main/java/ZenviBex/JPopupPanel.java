/*
 * Shows a labelled header above a normal component and swaps a second component in and out below
 * that header. The PopCanvas header draws a button in its left square, whose side equals the
 * header height, with the label beside it. Releasing the mouse inside that square calls actionPop
 * on the owning panel, which adds or removes the pop component and lays the panel out again.
 */
package ZenviBex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class JPopupPanel extends JPanel {
	static {
		JApplication.PutImage("popArrow","buttons/arrow8.gif");
	}

	static class PopCanvas extends JPanel implements MouseListener, MouseMotionListener {
		private JPopupPanel owner;
		boolean in;

		public void init() {
			super.init();
			addMouseListener(this);
			addMouseMotionListener(this);
		}

		public void mouseMoved(MouseEvent e) {
			// The hover state changes only when the pointer crosses the edge of the left square,
			// so repaints happen on those changes and not on every move.
			if (e.getX()<getSize().height && !in ) {
				in = true;
				cursorHand();
				repaint();
			}
			else if(e.getX()>=getSize().height && in ) {
				in = false;
				cursorDefault();
				repaint();
			}
		}

		public void mouseDragged(MouseEvent e) {}

		public void mouseReleased(MouseEvent e) {
			if ( e.getX() < getSize().height )
				owner.actionPop(null,null);
		}

		public void mousePressed(MouseEvent e) {}

		public void mouseExited(MouseEvent e) {
			in = false;
			cursorDefault();
			repaint();
		}

		public void mouseEntered(MouseEvent e) {}

		public void mouseClicked(MouseEvent e) {}

		/**
		 * A width of zero leaves the width to the layout; the height fits one line of the current
		 * font plus two pixels.
		 */
		public Dimension preferredSize() {
			if (getFont() != null )
				return new Dimension(0,getFontMetrics(getFont()).getHeight()+2);
			else
				return new Dimension(0,0);
		}

		public void jwPaint(Graphics g)
		{
			Dimension s = getSize();
			g.clearRect(0,0,s.width,s.height);
			if (owner.isOpen())
				ZenviBexUtil.DrawButton(g,(in?4:0)|0x20,2,0,s.height,s.height);
			else
				ZenviBexUtil.DrawButton(g,1|(in?4:0)|0x20,2,0,s.height,s.height);
			g.setColor(Color.black);
			int h= g.getFontMetrics().getMaxAscent();
			g.drawString(owner.label,20,h);
		}
		PopCanvas(JPopupPanel panel) {
			owner = panel;
			owner = panel;
			in=false;
		}
	}
	
	boolean isOpen = false;
	Component pop;
	Component normal;
	Panel popPanel;
	PopCanvas btn;
	String label;

	/**
	 * pop starts detached and is added only by actionPop, into popPanel beneath the header.
	 */
	public JPopupPanel(String label,Component pop,Component normal) {
		setLayout(new BorderLayout(0,2));
		this.pop = pop;
		this.normal = normal;
		this.label = label;
		
		popPanel = new JPanel();
		popPanel.setLayout(new BorderLayout(0,2));
		btn = new PopCanvas(this);
		popPanel.add("North",btn);
		btn.init();
		add("North",popPanel);
		add("Center",this.normal);
		
		btn.binder().addTarget(this,"actionPop");
	}
	public void setOpen(boolean newOpen)
	{
		// Toggles only when the requested state differs, since actionPop always flips it.
		if (newOpen != isOpen())
			actionPop(null,null);
	}
	public void init() {
		super.init();
	}
	
	public boolean isOpen() { return isOpen; }

	public Object actionPop(Object a1,Object a2) {
		if (isOpen())
		{
			popPanel.remove(pop);
			isOpen = false;
			btn.repaint();
			// validate lays the panel out again after the child change, and the repaint makes btn
			// draw its button for the new state.
			validate();
		}
		else
		{
			popPanel.add("Center",pop);
			isOpen = true;
			btn.repaint();
			validate();
		}
		return null;
	}
}
