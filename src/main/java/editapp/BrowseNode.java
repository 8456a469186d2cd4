/*
 * A class-browser tree node for one class, named by class name and package. When its children are
 * asked for, it looks up the class's subclasses in the SourceBase and sorts them. A "fields" node
 * goes first, followed by one ClassNode per subclass. The node's IndexEntry is fetched lazily and
 * cached.
 */
package editapp;

import DalbeRen.ISortFunc;
import DalbeRen.JArray;

import ZenviBex.IListItem;
import ZenviBex.JApplication;

public class BrowseNode extends BrowserNode {
  String name;
  String pk;

  public BrowseNode( String nm, String packname ) {
    // Makes the node its own data object, so the list shows this node.
    object = this;
    name = nm; pk = packname;
    im = JApplication.GetImage( "lbox-class" );
  }

  void constructContent() {
    if( name != null ) {
      // Nothing is built when name is null, leaving the children unset.
      JArray ia = SourceBase.InstanceFor( this ).subclassesOf( name, pk, true );
      JArray.QuickSort( ia, new ISortFunc() {
        public boolean isGreaterOrEqual( Object o1, Object o2 ) {
          // Orders by class name, then field name; equal keys count as greater-or-equal, as the
          // sort's comparison requires.
          int cmp = ((IndexEntry)o1).className().compareTo( ((IndexEntry)o2).className() );
          if( cmp != 0 ) return cmp > 0 ? true : false;
          cmp = ((IndexEntry)o1).fieldName().compareTo( ((IndexEntry)o2).fieldName() );
          if( cmp < 0 ) return false;   return true;
        }
      } );
      try {
        // Inserted after sorting so the fields node always stays first, at index 0.
        ia.addAt( 0, new FieldsNode( "fields", getEntry() ) );
        cont = new IListItem[ia.size()];
        cont[0] = (IListItem)ia.at( 0 );
        // Starts at 1 because slot 0 already holds the fields node; the rest are IndexEntry
        // objects wrapped in ClassNode.
        for( int i = 1; i < cont.length; i++ ) 
          cont[i] = new ClassNode( ((IndexEntry)ia.at( i )) );
      } catch( Exception e ) { JApplication.Pln( e ); }
    }
  }

  public IndexEntry getEntry() {
    // Looked up once and then reused from the inherited ie field.
    if( ie == null )
      ie = SourceBase.InstanceFor( this ).classDefFor( name, pk );
    return ie;
  }

  public boolean hasContent() { return true; }

  public String displayString() { return name + ",  " + pk; }
}
