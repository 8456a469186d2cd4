/*
 * Holds table data as a list of Object[] rows with a String[] of column titles, and reads cells by
 * index through toString. The editor writes new values straight into the row array. Changes are
 * announced through binder as Object[] messages of kind, index and count, or as the string
 * "repaint all" after a sort.
 */
package ZenviBex;

import DalbeRen.ISortFunc;
import DalbeRen.JArray;
import DalbeRen.JIterationFunc;
import DalbeRen.JUnsafeArray;

import java.awt.Graphics;

public class JWArrayTableModel implements JTableModel
{
	public JUnsafeArray lines;
	public String[] titles = new String[] { "no", "Data" };
	public boolean enableEditing = true;

	/**
	 * Starts with one row equal to the default titles, so dimY is 1 at first.
	 */
	public JWArrayTableModel()
	{
		lines = new JUnsafeArray(2);
		Object[] tmp = new Object[] { "no", "Data" };
		lines.add( tmp );
	}

	public String titleAt( int col, int[] attrib )
	{
		// Suggests 10 width units per title character, so "Data" gives 40; attrib must have at
		// least one slot.
		attrib[ 0 ] = titles[ col ].length() * 10;
		return titles[ col ];
	}

	public String assocAt( int line )
	{
		return null;
	}

	public String stringAt( int col, int line )
	{
		// Each row needs at least col+1 entries; a null cell shows as an empty string.
		Object[] data = (Object[]) lines.at( line );
		Object o = data[ col ];
		if ( o != null )
			return o.toString();
		return "";
	}

	public void setTitles( String[] data )
	{
		titles = data;
	}
	
	public String[] getTitles()
	{
		return titles;
	}
	
	public void setLines( JUnsafeArray lines )
	{
		this.lines = lines;
	}
	
	public JUnsafeArray getLines()
	{
		return lines;
	}
	
	/**
	 * The editor's callback stores the value in the row in place and ends editing through tv,
	 * without notifying views; null is returned when editing is disabled.
	 */
	public JWValueEditor getEditor( final int col, final int line, final JWTableView tv )
	{
		if ( enableEditing )
			return new JWEditableValueEditor(
				stringAt( col, line ),
				new JIterationFunc()
				{
					public boolean func( Object o )
					{
						( (Object[]) lines.at( line ) )[ col ] = o;
						tv.cancelEditing();
						return false;
					}
				} );
		return null;
	}

	public JWValueEditor requestEditAt( int col, int line, JWTableView tv )
	{
		return getEditor( col, line, tv );
	}
	
	public boolean paintAt( 
		java.awt.Graphics g,
		int line, int col, 
		int x, int y, int w, int h, 
		boolean select, JTableCanvas tc
		)
	{
		return false;
	}

	public int getHeight() { return -1; }
	public int dimX()
	{
		return titles.length;
	}

	public int dimY()
	{
		return lines.size();
	}

	Binder binder = new Binder( this );
	public Binder binderModelChange()
	{
		return binder;
	}

	protected ISortFunc getSortFuncRow( final int row )
	{
		return new ISortFunc()
		{
			public boolean isGreaterOrEqual( Object o1, Object o2 )
			{
				// Indexes each line by row and compares the strings, so the cells in that slot
				// must be non-null.
				String ss1 = ( (Object[]) o1 )[ row ].toString();
				String ss2 = ( (Object[]) o2 )[ row ].toString();
				if ( ss1.compareTo( ss2 ) < 0 )
					return false;
				return true;
			}
		};
	}

	public int size() { return dimY(); }
	public void notifyViewsLineChange( int line )
	{
		// The message is "line", the first line and a count; this form passes the total size as
		// the count.
		Object[] os = new Object[]
			{
				"line",
				new Integer(line),
				new Integer(size())
			};
		binderModelChange().notifyTargets( os );
	}
	
	public void notifyViewsLineChange( int line, int count )
	{
		Object[] os = new Object[]
			{
				"line",
				new Integer(line),
				new Integer(count)
			};
		binderModelChange().notifyTargets( os );
	}
	
	public void notifyViewsColChange( int col )
	{
		Object[] os = new Object[]
			{
				"col",
				new Integer(col),
				new Integer(dimX())
			};
		binderModelChange().notifyTargets( os );
	}
	public void notifyViewsColChange( int col, int count )
	{
		Object[] os = new Object[]
			{
				"col",
				new Integer(col),
				new Integer(count)
			};
		binderModelChange().notifyTargets( os );
	}
	
	public void notifyViewsFieldChange( int line, int col )
	{
		Object[] os = new Object[]
			{
				"field",
				new Integer(line),
				new Integer(col)
			};
		binderModelChange().notifyTargets( os );
	}
	
	public void addLineQuiet( Object s )
	{
		lines.add( s );
	}
	
	/**
	 * Announces the appended line by its new last index.
	 */
	public void addLineRepainting( Object s )
	{
		lines.add( s );
		notifyViewsLineChange( lines.size() - 1 );
	}

	public void sortBy( int x )
	{
		// Sorts lines in place by the string order of column x, then sends a plain string instead
		// of a kind/index/count array.
		JArray.QuickSort( lines, getSortFuncRow( x ) );
		binderModelChange().notifyTargets( "repaint all" );
	}
}
