/*
 * Draws a splitter bar that the user drags along one axis inside a parent laid out by
 * JSplitLayout. On release it turns the bar's centre into a fraction of the parent's size, in
 * ten-thousandths, and gives that to the layout. The ML listener shares isDown, isIn and sY with
 * the canvas: press records the start coordinate, drag moves the component and release sets the
 * layout factor. When popup is enabled, some releases fire the binder instead. The bar is drawn
 * darker while pressed or hovered.
 */
package ZenviBex;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.JFrame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class JTilerCanvas extends BorderingCanvas
{
	boolean popupEnabled = false;

	public JTilerCanvas()
	{
		ML ml = new ML(this);
		addMouseMotionListener( ml );
		addMouseListener( ml );
		setBackground(JWColor.For("background"));
		init();
	}
	
	static class ML extends MouseAdapter implements MouseMotionListener
	{
		private JTilerCanvas owner;
	
		ML(JTilerCanvas owner)
		{
			super();
			this.owner = owner;
		}
	
		public void mouseMoved(MouseEvent e)
		{
			// A move with no button held means any press is over, so the pressed shading is
			// cleared.
			if(owner.isDown)
			{
				owner.isDown = false;
				owner.repaint();
			}
			if(! owner.popupEnabled) return;
			// With popup enabled, x from 4 to 12 (the drawn button) gets the hand cursor.
			// Elsewhere the resize cursor shows only when cursor setting is on and the frame is an
			// active JFrame; in every other case the hand cursor is set.
			if( JWOptions.DO_SET_CURSOR
				&& owner.getFrame() instanceof JFrame
				&& ((JFrame)owner.getFrame()).isActive()
				&& (e.getX() > 12 || e.getX() < 4) )
				owner.setCursor( Cursor.getPredefinedCursor( owner.isHorizontal ? Cursor.N_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR ) );
			else
				owner.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
		}
		
		public void mouseDragged(MouseEvent e)
		{
			// The component moves by the pointer's offset from sY, so the pointer returns to the
			// same local coordinate; pressed at y 3 and dragged to y 10, the bar moves down 7.
			if ( owner.sY != (owner.isHorizontal ? e.getY() : e.getX()) )
			{
				if( owner.isHorizontal )
					owner.setLocation( owner.getLocation().x, owner.getLocation().y + e.getY() - owner.sY );
				else 
					owner.setLocation( owner.getLocation().x + e.getX() - owner.sY, owner.getLocation().y );
				
				owner.validate();
			}
			owner.repaint();
			Toolkit.getDefaultToolkit().sync(); 
		}
	
		public void mouseEntered(MouseEvent e)
		{
			if ( JWOptions.DO_SET_CURSOR && owner.getFrame() instanceof JFrame )
			{
				owner.setCursor( Cursor.getPredefinedCursor(
					owner.isHorizontal ? Cursor.N_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR ) );
				//isIn only changes together with the cursor, so repaint happens on entering/leaving the canvas
					owner.isIn = true; 
					owner.repaint(); 
			}
		}
	
		public void mouseExited(MouseEvent e)
		{
			if ( JWOptions.DO_SET_CURSOR && owner.getFrame() instanceof JFrame )
			{
				owner.setCursor( Cursor.getDefaultCursor() );
				owner.isIn = false; 
				owner.repaint(); 
			}
		}
	
		public void mousePressed(MouseEvent e)
		{
			owner.isDown = true;
			owner.sY = owner.isHorizontal ? e.getY() : e.getX();
		}
	
		public void mouseReleased(MouseEvent e)
		{
			owner.isDown = false;
			owner.repaintImmediate();
			
			// With popup enabled, a double click or a release outside x 4..12 fires the binder
			// with this listener and skips repositioning.
			if( e.getClickCount() > 1 || (e.getX() > 12 || e.getX() < 4) )
				if(owner.popupEnabled) 
				{
					owner.binder().notifyTargets(this);
					return;
				}
		
			JSplitLayout l = (JSplitLayout)owner.getParent().getLayout();
			int pos;
			// A double click snaps the bar to the nearer end: past the parent's midpoint it goes
			// to the full extent, otherwise to 0.
			if( e.getClickCount() >= 2 )
			{
				if( owner.isHorizontal )
					if( owner.getLocation().y + owner.size().height / 2 > owner.getParent().size().height / 2 )
						pos = owner.getParent().size().height;
					else pos = 0;
				else
				if( owner.getLocation().x + owner.size().width / 2 > owner.getParent().size().width / 2 )
					pos = owner.getParent().size().width;
				else pos = 0;
			}
			else pos = owner.isHorizontal ? owner.getLocation().y + owner.size().height / 2 :
									owner.getLocation().x + owner.size().width / 2;

			// The factor is in units of 1/10000 of the parent's extent; a centre at y 150 in a
			// parent 600 high gives 2500.
			l.setFac(pos * 10000
				/ (owner.isHorizontal ? owner.getParent().size().height : owner.getParent().size().width));
				
			// doLayout places the bar again from the new factor, replacing the location set while
			// dragging.
			owner.getParent().doLayout();
			owner.repaint();
		}
	}

	public boolean wantsFocusTraversal() { return false; }
	
	public void jwPaint( Graphics g )
	{
		if ( isDown || isIn)
			g.setColor(JWColor.For("background.-"));
		else
			g.setColor(JWColor.For("background"));
		g.fillRect(0,0,getSize().width,getSize().height);
		if( popupEnabled ) ZenviBexUtil.DrawButton(g,52,2,-2,JSplitLayout.tilerSize+4,JSplitLayout.tilerSize+4);
	}
	
	public void setPopupEnabled(boolean p) { popupEnabled = p; }
	public boolean getPopupEnabled() { return popupEnabled; }

	/**
	 * isHorizontal true means the bar moves vertically and drags read y.
	 */
	boolean isDown = false,isHorizontal = true,isIn = false;
	int sY;
}
