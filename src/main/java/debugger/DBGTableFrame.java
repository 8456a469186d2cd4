package debugger;

import ZenviBex.JApplication;
import ZenviBex.JWTableView;

import java.awt.BorderLayout;
import java.awt.JFrame;
import java.awt.event.WindowEvent;
import java.util.Vector;

import sun.tools.debug.RemoteArray;
import sun.tools.debug.RemoteObject;
import sun.tools.debug.RemoteValue;

/**
 * Object browser: a frame with a table of the fields of an object of the debugged VM, or the
 * elements of an array (DBGObjectTableModel). A double-click on a row holding an object opens a
 * browser on that. The objects belong to the running session, so all browsers are closed together
 * when it stops (CloseFrames).
 */
public class DBGTableFrame extends JFrame {
  static Vector Frames = new Vector();
  JWTableView table;

  public static DBGTableFrame New( JApplication app, RemoteObject obj, String title ) {
    DBGTableFrame f = new DBGTableFrame();
    if( app != null ) app.addFrame( f );
    f.init( obj, title );
    Frames.addElement( f );
    return f;
  }

  public static void CloseFrames() {
    for( int i = Frames.size() - 1; i >= 0; i-- ) close( (DBGTableFrame)Frames.elementAt( i ) );
  }

  static void close( DBGTableFrame f ) {
    Frames.removeElement( f );
    if( f.getApplication() != null ) f.getApplication().action( "windowClose", null, f );
    else f.dispose();
  }

  void init( RemoteObject obj, String title ) {
    init();
    setTitle( title );
    setLayout( new BorderLayout() );
    table = new JWTableView();
    add( "Center", table );
    table.init();
    table.setModel( new DBGObjectTableModel( obj ) );
    table.setFlags( JWTableView.COLMOVABLE | JWTableView.COLSIZEABLE | JWTableView.ROWSELECTABLE );
    table.binderDoubleRowSelection().addTarget( this, "actionBrowse" );
    setSize( 420, 300 );
    table.fitColumnsToView( 400 );
  }

  /** Opens a browser on the object in the double-clicked row. */
  public Object actionBrowse( Object src, Object arg ) {
    try {
      DBGObjectTableModel mod = (DBGObjectTableModel)table.getModel();
      int row = table.getRowSelection();
      if( row < 0 || mod.rthis == null ) return null;
      Object[] line = (Object[])mod.lines.at( row );
      RemoteValue val = mod.rthis instanceof RemoteArray ? ((RemoteArray)mod.rthis).getElement( row )
                                                         : mod.rthis.getFieldValue( row );
      if( val instanceof RemoteObject )
        New( getApplication(), (RemoteObject)val, getTitle() + " / " + line[ 1 ] + " " + line[ 2 ] ).show();
    } catch( Exception e ) { e.printStackTrace(); }
    return null;
  }

  public void windowClosing( WindowEvent e ) {
    Frames.removeElement( this );
    super.windowClosing( e );
    if( getApplication() == null ) dispose();
  }
}
