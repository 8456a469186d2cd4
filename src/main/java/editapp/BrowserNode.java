/*
 * Base for class-browser list nodes whose children are built on demand from an IndexEntry.
 */
package editapp;

import ZenviBex.IListItem;
import ZenviBex.JApplication;
import ZenviBex.ListItem;

public abstract class BrowserNode extends ListItem {
  IndexEntry ie;

  static {
    // Registers the browser's icon images once, when the class loads, so subclass constructors can
    // fetch them by key.
    JApplication.PutImage( "lbox-class", "visib8.gif" );
    JApplication.PutImage( "lbox-interface", "iface8.gif" );

    JApplication.PutImage( "lbox-methods", "fipriv.gif" );
    JApplication.PutImage( "lbox-private-methods", "field.gif" );
    JApplication.PutImage( "lbox-protected-methods", "fieprot.gif" );

    JApplication.PutImage( "lbox-category", "arrow8.gif" );
  }

  public IndexEntry getEntry() { return ie; }

  public BrowserNode() { super( null ); object = this; }

  public BrowserNode( Object o ) { super( o ); }

  public IListItem[] contents() { 
    // Rebuilds the children on every call before returning them, so each expansion shows the
    // current index.
    constructContent(); return super.contents();
  }

  public Declaration decl() {
    return getEntry().decl();
  }

  abstract void constructContent();

  /**
   * The node's data object is its index entry, looked up through getEntry.
   */
  public Object dataObject() { return getEntry(); }

}
