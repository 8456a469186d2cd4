/*
 * Fills a table model with the contents of a remote debugged object. Each row has a type name, a
 * variable name, a value description and the remote value or field itself. Array elements are
 * shown with names like "[0]", "[1]". For other objects, one row is added per field. Every
 * setObject call first clears the rows, so the table always shows only the latest object.
 */
package debugger;

import ZenviBex.JWArrayTableModel;
import ZenviBex.JWTableView;
import ZenviBex.JWValueEditor;

import sun.tools.debug.RemoteArray;
import sun.tools.debug.RemoteField;
import sun.tools.debug.RemoteObject;
import sun.tools.debug.RemoteValue;

public class DBGObjectTableModel extends JWArrayTableModel {
  RemoteObject rthis;

  public DBGObjectTableModel( RemoteObject rthis ) {
    this.rthis = rthis;
    init();
  }

  public void init() {
    // The column titles are padded with spaces, which probably widens the columns in the view.
    titles = new String[]{"Type  ", "Variable", "Value               "};
    lines.remAll();
    if( rthis != null ) setObject( rthis );
  }

  public void setObject( RemoteObject rob ) {
    rthis = rob;
    lines.remAll();
    if( rthis == null ) return;
    try {
      if( rthis instanceof RemoteArray ) {
        RemoteValue rvals[] = ((RemoteArray)rthis).getElements();
        // The array's own type name is used for rows whose element is null, since a null element
        // has no type of its own.
        String tn = rthis.typeName().toString();
        for( int i = 0; i < rvals.length; i++ ) {
          String val = null;
          Object[] item;
          if( rvals[i] != null ) 
            item = new Object[]
              { rvals[i].typeName().toString(), "["+i+"]", val, rvals[i] };
          else
            item = new Object[] { tn, "["+i+"]", val, rvals[i] };
          // Reads element i a second time through getElement to build the value text; a null
          // element is shown as "null".
          RemoteValue rval = ((RemoteArray)rthis).getElement(i);
          if( rval == null ) 
            val = "null";
          else 
            if( rval.isObject() && ! rval.isString() ) { 
              val = rval.description();
            }
            else 
              val = rval.description();
          item[2] = val;
          lines.add( item );
        }
      } else {
        RemoteField rfs[] = rthis.getFields();
        for( int i = 0; i < rfs.length; i++ ) {
          Object[] item = new Object[]
                    { rfs[i].getType().toString(), rfs[i].getName(), null, rfs[i] };
          String val = null;
          // The field value is taken by position i, so it must line up with the order returned by
          // getFields.
          RemoteValue rval = rthis.getFieldValue(i);
          if( rval == null ) 
            val = "null";
          else 
            if( rval.isObject() && ! rval.isString() ) val = rval.description();
            else val = rval.description();
          item[2] = val;
          lines.add( item );
        }
      }
    } catch( Exception rex ) {
      rex.printStackTrace();
      // If a remote call fails, the rows read so far are kept and a single error row is added with
      // no backing object.
      lines.add( new Object[] { "", "", "<error: " + rex + ">", null } );
    }
  }

  /**
   * Returning null means no editor is offered for any cell.
   */
  public JWValueEditor requestEditAt( int row, int col, JWTableView stv ) {
    return null;
  }

}
