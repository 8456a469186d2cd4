/*
 * Builds a read-only table with one column per class returned by SourceBase.deriveLineFor. Each
 * row lines up the fields and methods that share a prototype across those columns. Cells hold
 * IEWrapper objects, and getSelectedIndexEntries maps selected rows back to their IndexEntry
 * objects.
 */
package editapp;

import DalbeRen.JArray;
import DalbeRen.JOrderedCollection;
import DalbeRen.JUnsafeArray;

import ZenviBex.JWArrayTableModel;
import ZenviBex.JWTableView;
import ZenviBex.JWValueEditor;

/**
 * array model for the field and method table
 *
 */
public class ClassTableModel extends JWArrayTableModel
{
	public ClassTableModel()
	{
	}
	public ClassTableModel( String className, String pack, int filter )
	{
		init( className, pack, filter );
	}
	public JOrderedCollection getSelectedIndexEntries( int[] sa )
	{
		Object[] oa;
		JUnsafeArray ret = new JUnsafeArray(sa.length);
		for (int i=0; i < sa.length; i++)
		{
			// Each selected row gives the IndexEntry of its first non-null cell, scanning from the
			// leftmost column.
			oa = (Object[]) lines.at( sa[i] );
			for (int j=0; j < oa.length; j++)
				if (oa[j] != null)
				{
					ret.add( ((IEWrapper)oa[j]).ie );
					break;
				}
		}
		return ret;
	}
	/**
	 * fill the table
	 */
	public void init( String className, String pack, int filter )
	{
		SourceBase sb = SourceBase.InstanceFor( this );
		IndexEntry ie, ie2, first  =
				sb.possibleClassDefFor( pack, className );
		// If nothing is found under the class name, the lookup is retried with a null class name.
		// If that also fails, init returns without setting titles or lines.
		if (first == null)
		{
			first = sb.possibleClassDefFor( pack, null );
		}
		if (first == null)
			return;
		IndexEntry[] ea = sb.deriveLineFor( first );
		int classCount = ea.length;
		titles = new String[ classCount ];
		IEWrapper ie0;
		boolean match;
		for (int i=0; i < classCount; i++)
			titles[i] = ea[i].realClassName();
		lines = new JUnsafeArray( 20 );
		// Columns are filled from the last class to the first. A member joins a row created before
		// this class was processed when a column to its right already holds an entry with the same
		// prototype. Otherwise it starts a new row with only column i set.
		for (int i=ea.length-1; i >= 0;i--)
		{
			ie = ea[i];	
		JArray ja = sb.sortedMethodsAndFieldsOf( ie.realClassName(), ie.realPackage(), filter );
		
			int last = lines.size();
			for (int j=0; j < ja.size(); j++)
			{
				match = false;
				ie2 = (IndexEntry) ja.at( j );
				ie0 = new IEWrapper( ie2 );
				
				for (int k=0; k < last && match==false;k++ )
				{
						for (int l=i+1; l < classCount&&match==false; l++)
						{
							IEWrapper entry = (IEWrapper)(((Object[])lines.at( k ))[l]);
							if (entry==null)
								continue;
							if (ie2.isSameProto(entry.ie))
							{
								match = true;
								((Object[])lines.at( k ))[i] = ie0;
								break;
							}
						}
				}
				if (match == false)
				{
					Object[] oa = new Object[ classCount ];
					oa[i] = ie0;
					lines.add( oa );
				}
			}
		}
		// The rows are reversed, so the rows created last come first.
		lines.reverse();
	}
	//* CellEditor *//
	/**
	 * no cell editor
	 */
	public JWValueEditor requestEditAt( int line, int col, JWTableView tableView )
	{
		return null;
	}
}
