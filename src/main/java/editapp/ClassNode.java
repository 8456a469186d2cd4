/*
 * Tree nodes for classes and interfaces that fill their children lazily. constructContent asks
 * SourceBase for the subclasses of the entry and sorts them by class name, then field name. It
 * puts a fields node first and wraps each subclass in a new ClassNode. The icon is chosen once,
 * from the entry's interface flag.
 */
package editapp;

import DalbeRen.ISortFunc;
import DalbeRen.JArray;

import ZenviBex.IListItem;
import ZenviBex.JApplication;

/**
 * node class for the file class hierarchy tree
 *
 */
public class ClassNode extends BrowserNode 
{
	public ClassNode( final IndexEntry ie )
	{
		object = this;
		this.ie = ie;
		if (this.ie.isInterface())
		{
			im = JApplication.GetImage( "lbox-interface" );
		}
		else
		{
			im = JApplication.GetImage( "lbox-class" );
		}
	}
	void constructContent()
	{
		if (ie.isClass() || ie.isInterface())
		{
			SourceBase sb = SourceBase.InstanceFor( this );
			JArray ja = sb.subclassesOf( ie.realClassName(), ie.realPackage(), true );
			// Orders by class name, using the field name only to break ties.
			JArray.QuickSort( ja, new ISortFunc() {
				public boolean isGreaterOrEqual( Object a, Object b )
				{
					int r = ((IndexEntry)a).className().compareTo(((IndexEntry)b).className());
					if (r != 0)
					{
						if (r > 0)
							return true;
						else
							return false;
					}
					if (((IndexEntry)a).fieldName().compareTo(((IndexEntry)b).fieldName()) >= 0)
						return true;
					return false;
				}
			});
			try
			{
				BrowserNode	fn = new FieldsNode( "fields", ie );
				if (ja.size() > 0)
				{
					// The fields node stays first as is, and every following entry becomes a
					// ClassNode. With no subclasses, the node shows the fields node's own contents
					// directly.
					ja.addAt( 0, fn );
					cont = new IListItem[ ja.size() ];
					cont[0] = (IListItem) ja.at( 0 );
					for (int i=1; i < cont.length; i++)
					{
						cont[i] = new ClassNode( (IndexEntry) ja.at(i) );
					}
				}
				else
				{
					cont = fn.contents();
				}
			}
			catch (Exception ex) 
			{
				JApplication.Pln( ex );
			}
		}
	}
	/**
	 * override to allow expansion
	 */
	public boolean hasContent()
	{
		// Always true, so the tree offers expansion before constructContent has run.
		return true;
	}
	public String displayString()
	{
		return ie.toString();
	}
	public static void main( String[] sa )
	{
		try
		{
			Thread.sleep( 10000 );
		} catch (Exception ex) {ex.printStackTrace();}
		
	}
}
