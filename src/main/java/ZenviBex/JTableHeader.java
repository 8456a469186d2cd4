/*
 * Shows a row of column headers that the mouse can click, drag into a new order or resize, with
 * each behaviour switched on by bits in flags. The MyMMA listener adds the scroll offset offX to
 * each mouse x. On press it picks the active header and a drag state. On drag it moves or resizes
 * headers. On release it reports through one of three Binders. jwPaint sorts comps by org.x on
 * every paint and then packs the headers from 0, so wherever a dragged header is dropped becomes
 * its new place in the order. init must run first to install the listener.
 */
package ZenviBex;

import DalbeRen.ISortFunc;
import DalbeRen.JArray;
import DalbeRen.JUnsafeArray;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class JTableHeader 
	extends JPanel
	implements JWScrollable
{
	/**
	 * One instance serves as both mouse and motion listener, so press, drag and release share
	 * hasBeenDragging and the owner's active, pressX and state.
	 */
	static class MyMMA extends MouseAdapter implements MouseMotionListener
	{
		MyMMA( JTableHeader owner)
		{
			super();
			this.owner = owner;
			hasBeenDragging = false;
		}

		private JTableHeader owner;
		/**
		 * Set by any drag and cleared on press and move, so mouseReleased can tell a plain click
		 * (which selects) from the end of a drag.
		 */
		boolean hasBeenDragging;
		
		public void mousePressed(MouseEvent e) 
		{ 
			JWMenuBar.ResetMenu();
			
			hasBeenDragging = false;
			// Converts view x to header x, because headers are laid out from 0 whatever the
			// scroll; with offX 100, a click at 20 becomes 120 and is then compared with org.x.
			e.translatePoint( owner.offX, 0 );
			// pressXConst keeps the press point, while pressX moves with each drag event so that
			// drag deltas stay incremental.
			owner.pressXConst = owner.pressX = e.getX();

			//select the target
			owner.active = owner.findTarget( e );

			//check for resizing
			Header act = owner.active;
			if ( act == null )
				return;
			// dx is the distance from the header's left edge; with org.x 60 and a click at 65, dx
			// is 5, under HOTREGIONWIDTH 10, so the state becomes SIZE.
			int dx = e.getX() - act.org.x;
			if ( dx < HOTREGIONWIDTH && owner.is( SIZEABLE ) )
			{
				owner.state = SIZE;
				return;
			}
			// dx becomes the distance to the right edge; with width 80, org.x 60 and a click at
			// 135, that is 80 - 75 = 5, which selects the right-edge mode.
			dx = act.size.width - dx;
			if ( dx < HOTREGIONWIDTH && owner.is( SIZEABLE ) )
			{
				// State 1 is the right-edge grow handled by case 1 in mouseDragged; when allowGrow
				// is false the state stays 0 and the drag does nothing.
				owner.state = owner.allowGrow ? 1 : 0;
				return;
			}

			if ( owner.is( MOVABLE ) )
			{
				owner.state = DRAG;
				return;
			}

			// is() needs every bit of the mask, so this branch runs only when both PRESSABLE and
			// PUSHABLE are set.
			if ( owner.is( PRESSABLE | PUSHABLE ) )
			{
				owner.state = 0;
				// A push toggles on press and reports orgPos at once; mouseReleased then clears
				// every pressed flag, so a push acts like a momentary button.
				owner.active.setPressed( !owner.active.isPressed() );
				if ( owner.is( PUSHABLE ) )
					owner.binderColSelection().notifyTargets(
						owner.active.orgPos );
				owner.repaint();
			}
		}

		public void mouseDragged(MouseEvent e)
		{
			e.translatePoint( owner.offX, 0 );
			hasBeenDragging = true;
			if ( owner.active == null )
				return;

			// The delta is measured from the previous drag event, because each branch moves pressX
			// to the current x.
			int dxconst = e.getX() - owner.pressX;
			switch ( owner.state )
			{
				case DRAG:
					// Only org.x of the active header moves here; jwPaint's sort by org.x then
					// reorders the headers once it crosses a neighbour.
					owner.active.org.x += dxconst;
					owner.pressX = e.getX();
					owner.repaint();
					break;
				case SIZE :
				{
					owner.pressX = e.getX();
					//first resize the left component
					Header left = owner.leftOf( owner.active );
					// Moves the border shared with the left neighbour: the active header shrinks
					// by as much as the neighbour grows. pressX is already updated, so a step that
					// would push either width under MINSIZE is dropped rather than saved up.
					if ( owner.active.size.width - dxconst < MINSIZE )
						return;
					if ( left != null )
					{
						if ( left.size.width + dxconst < MINSIZE )
							return;
						left.size.width += dxconst;
					}
					owner.active.org.x += dxconst;
					owner.active.size.width -= dxconst;
					owner.repaint();
				}
					break;
				case 1 :
					// Resizes from the right edge, clamped at MINSIZE, and shifts the right
					// neighbour by the same delta.
					owner.active.size.width += dxconst;
					if ( owner.active.size.width < MINSIZE )
						owner.active.size.width = MINSIZE;
					owner.pressX = e.getX();
					Header right = owner.rightOf( owner.active );
					if ( right != null )
					{
						right.org.x += dxconst;
					}
					owner.repaint();
					break;
			}
		}

		public void mouseMoved(MouseEvent e)
		{
			hasBeenDragging = false;
			e.translatePoint( owner.offX, 0 );
			// While a press is in progress, findTarget returns the active header instead of
			// hit-testing.
			Header act = owner.findTarget( e );
			if ( act != null )
			{
				int dx = e.getX() - act.org.x;
				// The cursor zones follow the edge tests in mousePressed and change only when
				// JWOptions.DO_SET_CURSOR is set.
				if ( dx < HOTREGIONWIDTH && owner.is( SIZEABLE ) )
				{
					if ( JWOptions.DO_SET_CURSOR )
						owner.setCursor( Cursor.getPredefinedCursor(
							Cursor.W_RESIZE_CURSOR ) );
				}
				else if ( act.size.width - dx <= HOTREGIONWIDTH && owner.is( SIZEABLE ) )
				{
					if ( JWOptions.DO_SET_CURSOR )
						owner.setCursor( Cursor.getPredefinedCursor(
							owner.allowGrow ?
								Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR ));
				}
				else 
				{
					if( !JWOptions.DO_SET_CURSOR )
						return;
					owner.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
			else
				if ( JWOptions.DO_SET_CURSOR )
					owner.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		public void mouseReleased(MouseEvent e) 
		{ 
			e.translatePoint( owner.offX, 0 );
			//after dragging herein
			if ( owner.active != null )
			{
				// A click without a drag on a PRESSABLE, non-PUSHABLE header counts as a
				// selection; any other release with an active header, including the end of a drag,
				// sends orgPos to dragBinder.
				if ( owner.is( PRESSABLE ) && !hasBeenDragging && !owner.is( PUSHABLE ) )
				{
					// MOVABLE headers went into DRAG on press without toggling, so the toggle
					// happens here instead.
					if ( owner.is( MOVABLE ) )
						owner.active.setPressed( !owner.active.isPressed() );
					// Without MULTI, every other pressed header is cleared and deselBinder is sent
					// its index in comps.
					if ( ! owner.is( MULTI ) )
					{
						for ( int i = 0; i < owner.comps.size(); i++ )
							if ( owner.comps.at( i ) != owner.active )
							{
								if ( ((Header)owner.comps.at( i)).isPressed() )
								{
									((Header)owner.comps.at( i)).setPressed( false );
									owner.binderDesel().notifyTargets( i );
								}
								((Header)owner.comps.at( i)).setPressed( false );
							}
					}
					// Selection reports the index in comps, that is the display order, whereas a
					// push reports orgPos.
					for ( int i = 0; i < owner.comps.size(); i++ )
						if ( owner.comps.at( i ) == owner.active )
						{
							owner.binder.notifyTargets( i );		
							break;
						}
				}
				else
				{
					owner.dragBinder.notifyTargets( owner.active.orgPos );
				}
			}
			if ( owner.is( PUSHABLE ) )
				for ( int i = 0; i < owner.comps.size(); i++ )
					if ( ((Header)owner.comps.at( i )).isPressed() )
						((Header)owner.comps.at( i )).setPressed( false );

			owner.active = null;
			// -100 marks that no press is in progress.
			owner.pressX = owner.pressXConst = -100;
			owner.state = 0;
			owner.repaint();
		}

	}

	//
	//static stuff
	//
	public static Color headerback = JWColor.For( "table.header.bg" );
	public static Color headerfore = JWColor.For( "table.header.fg" );
	public static Color headertext = JWColor.For( "table.header.text" );
	public static int HOTREGIONWIDTH = 10;

	public static int MINSIZE = 30;
	/**
	 * state 0 is idle, SIZE is left-edge resize and DRAG is move; right-edge grow uses the literal
	 * value 1.
	 */
	static final int SHIFT = 1, SIZE = 2, DRAG = 3;
	
	/**
	 * Bit flags are ORed into flags and tested with is().
	 */
	public static int PRESSABLE = 1;
	public static int MOVABLE = 2;
	public static int MULTI = 4;
	public static int SIZEABLE = 8;
	public static int PUSHABLE = 16;

	//members
	JUnsafeArray comps = new JUnsafeArray();
	/**
	 * The header under a press, or null; jwPaint draws it last, at its own org.x, on top of the
	 * others.
	 */
	Header active;
	int offX;
	int offY;
	boolean allowGrow = true;
	int flags;
	
	public int getFlags() { return flags; }
	public void setFlags( int flags) { this.flags = flags; }
	public void setFlag( int fl) { flags |= fl; }
	/**
	 * True only when every bit of flag is set; with flags 9, is(17) is false.
	 */
	public boolean is( int flag) { if ((flags & flag ) != flag ) return false; return true; }
	public boolean isSelected( int index )
		{ return ((Header)comps.at(index)).isPressed(); }
	
	/**
	 * Maps a display index to the original column; indexes past the end map to themselves.
	 */
	public int orgPosAt( int i )
	{ 
		if(i>=comps.size()) return i;
		return ((Header)comps.at(i)).orgPos;
	}
	/**
	 * Past the end it returns the right edge of the last header, so at least one header must
	 * exist.
	 */
	public int xPosAt( int i )
	{ 
		if(i>=comps.size()) return ((Header)comps.at(i-1)).org.x+((Header)comps.at(i-1)).size.width;
		return ((Header)comps.at(i)).org.x;
	}
	
	public int widthAt( int i )
	{ 
		if(i>=comps.size()) return 0;
		return ((Header)comps.at(i)).size.width;
	}
	public void setSizeAt( int i, int s )
	{ 
		((Header)comps.at(i)).size.width = s;
	}
	public int getSizeAt( int i )
	{ 
		return ((Header)comps.at(i)).size.width;
	}
	/**
	 * Returns start offsets indexed by original column, with the total width in the last slot;
	 * with display order orgPos 1 (width 50) then orgPos 0 (width 40), the result is tmp[1]=0,
	 * tmp[0]=50, tmp[2]=90.
	 */
	public int[] getSizes()
	{
		//no caching for now    call only on resize
		int[] tmp = new int[ comps.size() + 1 ];
		int pos = 0;
		int i;
		for ( i = 0; i < comps.size(); i++ )
		{
			Header hd = (Header) comps.at( i );
			tmp[ orgPosAt( i ) ] = pos;
			pos += hd.size.width;
		}
		tmp[ i ] = pos;
		return tmp;
	}
	
	public void init()
	{
		super.init();
		setLayout( null );
		MyMMA mma;
		addMouseMotionListener( mma = new MyMMA( this ) );
		addMouseListener( mma );
	}

	/**
	 * dragBinder receives orgPos after a drag or other non-selecting release, deselBinder the
	 * comps index of a cleared header, and binder the selected index or a pushed orgPos.
	 */
	Binder dragBinder = new Binder( this );
	public Binder binderDragOccured() { return dragBinder; }

	Binder deselBinder = new Binder( this );
	public Binder binderDesel() { return deselBinder; }

	Binder binder = new Binder( this );
	public Binder binderColSelection() { return binder; }

	Image buffer;
	/**
	 * Double-buffers into an image that is recreated when the size changes; if createImage returns
	 * null, for example before the component is displayable, nothing is painted.
	 */
	public void jwPaint( Graphics g )
	{
		Dimension s = size();
		if ( buffer == null || 
			buffer.getWidth( this ) != s.width || 
			buffer.getHeight( this ) != s.height )
		{
			if ( buffer != null )
				buffer.flush();
			buffer = createImage( s.width, s.height );
			if ( buffer == null )
				return;
		}
		Graphics tmp = buffer.getGraphics();
		tmp.setColor( headerback );
		tmp.fillRect( 0, 0, size().width, size().height );
		int x = 0;

		// After sorting by the x left from drags, the loop gives each header a fresh org.x packed
		// from 0, so positions are recomputed on each paint, not stored.
		JArray.QuickSort( comps, new ISortFunc()
			{ 
				public boolean isGreaterOrEqual( Object o1, Object o2 ) 
				{ 
					if ( ((Header)o1).org.x < ((Header)o2).org.x )
						return false; 
					return true; 
				}
			});

		// Each header paints at the origin of the translated Graphics, so shifting by -offX
		// scrolls the whole row.
		tmp.translate( - offX, 0 );
		for (int i = 0; i < comps.size(); ++i )
		{
			Header c = (Header) comps.at( i );
			// The active header is skipped but its width is still counted, so its slot stays empty
			// while it is drawn at its dragged position.
			if ( comps.at( i ) != active )
			{
				c.org.x = x;
				c.size.width = Math.max( MINSIZE, c.size.width );
				c.paint( tmp );
			}
			x += c.size.width;
			tmp.translate( c.size.width, 0 );
		}
		if ( active != null )
		{
			// After the loop the translation sits at x - offX; this moves it to active.org.x -
			// offX.
			tmp.translate( -x + active.org.x, 0 );
			active.paint( tmp );
		}
		tmp.dispose();
		g.drawImage( buffer, 0, 0, this );
	}

	public void addHeader( String name, Object assoc, int orgPos, int width )
	{
		Header h = new Header( name, assoc );
		h.size.width = width;
		// Insertion count as org.x gives distinct rising values, so the first sort in jwPaint
		// keeps insertion order until packing sets real positions.
		h.org.x = comps.size();
		h.orgPos = orgPos;
		comps.add( h );
	}

	public void removeAllHeaders()
	{
		comps = new JUnsafeArray();
	}

	/**
	 * Gives the orgPos of each pressed header, in display order.
	 */
	public int[] getIntSelectionsModel()
	{
		JArray a = getSelections();
		int[] c = new int[ a.size() ];
		for ( int i = 0; i < c.length; i++ )
			c[ i ] = ( (Header) a.at( i ) ).orgPos;
		return c;
	}

	public int getSelectionIndex()
	{
		for ( int i = 0; i<comps.size(); i++ )
			if ( ((Header)comps.at(i)).isPressed())
				return i;
		return -1;
	}

	//collects the pressed headers
	protected JArray getSelections()
	{
		JArray a = new JArray(5);
		for ( int i = 0; i<comps.size(); i++ )
		{
			if ( ((Header)comps.at(i)).isPressed() )
				a.add( comps.at( i ) );
		}
		return a;
	}

	public void remHeader( String name )
	{
		for (int i = 0; i < comps.size(); ++i )
			if ( ( (Header) comps.at( i ) ).s.equals( name ) )
				comps.rem( (Header) comps.at( i ) );
	}

	public void remHeader( Object assoc )
	{
		for (int i = 0; i < comps.size(); ++i )
			if ( ( (Header) comps.at( i ) ).getAssoc().equals( assoc ) )
				comps.rem( (Header) comps.at( i ) );
	}

	/**
	 * Raises each width to at least MINSIZE in place, then sums them; height is the font's max
	 * ascent plus 6, or 0 when there is no font.
	 */
	public Dimension preferredSize()
	{
		int x = 0;
		for (int i = 0; i < comps.size(); ++i )
		{
			Header c = (Header) comps.at( i );
			c.size.width = Math.max( MINSIZE, c.size.width );
			x += c.size.width;
		}
		if ( getFont() == null )
			return new Dimension( x, 0 );
			
		return new Dimension( x, getFontMetrics( getFont() ).getMaxAscent() + 6 );
	}

	int pressX = -100;
	int pressXConst = -100;
	Header target;
	int state;

	public Header findTarget( MouseEvent e ) { return findTarget( e, new int[1] ); }

	/**
	 * The hit range (org.x, org.x+width] puts a point exactly on a border in the left header;
	 * posPtr[0] gets the display index.
	 */
	public Header findTarget( MouseEvent e, int[] posPtr )
	{
		if ( active != null )
			return active;
		for (int i = 0; i < comps.size(); i++ )
		{
			Header c = (Header) comps.at( i );
			if ( e.getX() > c.org.x && e.getX() <= c.org.x + c.size.width )
			{
				posPtr[0] = i;
				return c;
			}
		}
		return null;
	}

	/**
	 * Clears pressed flags without notifying any Binder.
	 */
	public void deselectQuietNoNotify()
	{
		for (int i = 0; i < comps.size(); i++ )
			if ( ((Header)comps.at( i)).isPressed() )
				((Header)comps.at( i)).setPressed( false );
	}

	public void setOffsetX( int offX ) { this.offX = offX; }
	public void setOffsetY( int offY ) { this.offY = offY; }

	/**
	 * Neighbours follow comps order, which matches screen order after jwPaint's sort; returns null
	 * at either end or when a is absent.
	 */
	Header leftOf( Header a )
	{
		for ( int i = 0; i < comps.size(); i++ )
			if ( comps.at( i ) == a )
			{
				if ( i - 1 < 0 )
					return null;
				return (Header) comps.at( i - 1 );
			}
		return null;
	}

	Header rightOf( Header a )
	{
		for ( int i = 0; i < comps.size(); i++ )
			if ( comps.at( i ) == a )
			{
				if ( i + 1 >= comps.size() )
					return null;
				return (Header) comps.at( i + 1 );
			}
		return null;
	}
}
