/*
 * Describes a parsed class or interface declaration: its superclass, whether it is an interface,
 * and a set of simple interface names. It can render itself in two text forms and compare itself
 * by package, name and source path. It is saved and loaded as a binary record after the base
 * Declaration fields. The record holds the superclass, the interface flag, a count, then that many
 * interface names.
 */
package editapp;

import DalbeRen.JIterationFunc;
import DalbeRen.JSet;

import Jack.InputObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.util.Enumeration;

/** describes a class or interface declaration */
public class ClassDescription extends Declaration implements Serializable {
  String superClass;

  public String superClass() { return superClass; }

  String[] interfacesAsArray() { 
    // The array is sized from the set and filled in the set's iteration order.
    final String result[] = new String[interf.size()];
    interf.forAll( new JIterationFunc() {
      int index;
      public boolean func( Object o ) {
        result[index++] = o.toString();
        // Returning false from the iteration function lets forAll go on to the next element.
        return false;
      }
    } );
    return result;
  }

  JSet interfaceSet() { return interf; }

  public String toExactString() {
    String newName = className;
    while( newName.startsWith( "." ) ) newName = newName.substring( 1 );
    return   Declaration.modifierFor( modifier ) + 
             ( isInterface ? "interface " : "class "  ) +
             newName +
            ( superClass == null || isInterface ? "" :
              " extends " + superClass ) +
            ( interf.size() <= 0 ? "" : 
                          ( isInterface ? " extends" : " implements" ) + interfaces() );    
  }

  public String toString() {
    // Built once and cached in displayString, so later changes to the fields don't appear in the
    // text.
    if( displayString == null ) {
      displayString = Declaration.modifierFor( modifier ) + 
                      ( isInterface ? "interface " : "class "  ) +
                      pack + "." + className +
                      ( superClass == null ? "" : 
                        " extends " + superClass ) +
                      ( interf.size() <= 0 ? "" : 
                        " implements" + interfaces() );
    }
    return displayString;
  }

  boolean isInterface = false;
  JSet interf = new JSet( 1 );

  static final long serialVersionUID = 7162625831330855068L;

  public boolean isInterface() { return isInterface; }

  void readInterfacesFrom( InputObject inf ) {
    InputObject io[] = inf.content();
    // Steps by two, so only the even-indexed content entries are read as names.
    for( int i = 0; i < io.length; i+=2 ) {
      String clsn = io[i].toString();
      if( clsn.indexOf( '.' ) >= 0 ) 
        clsn =  clsn.substring( clsn.lastIndexOf( '.' ) + 1 );
      interf.add( clsn );
    }
  }

  public boolean equals( Object o ) {
    // Two descriptions are equal when package, class name and the path in dp all match; any other
    // object is compared with the qualified name, e.g. the string "editapp.Foo".
    if( o instanceof ClassDescription ) 
      if( pack.equals( ((ClassDescription)o).pack ) &&
          className.equals( ((ClassDescription)o).className ) &&
          dp.path.equals( ((ClassDescription)o).dp.path ) ) return true;
      else return false;
    else return ( pack + "." + className ).equals( o );
  }

  public void storeProperty( DataOutputStream os ) throws Exception {
    super.storeProperty( os );
    // A null superclass is written as an empty string, which loadProperty reads back as "Object".
    if( superClass == null ) superClass = "";
    os.writeUTF( superClass );
    os.writeBoolean( isInterface );
    os.writeInt( interf.size() );
    Enumeration e = interf.enumerate();
    while( e.hasMoreElements() ) os.writeUTF( (String)e.nextElement() );
  }

  /**
   * Puts a space before each name and a comma after it, then drops the final comma, e.g. {A, B}
   * gives " A, B"; both callers only call it when the set is non-empty.
   */
  String interfaces() { 
    final StringBuffer buf = new StringBuffer( 32 );
    interf.forAll( new JIterationFunc() {
      public boolean func( Object o ) { 
        buf.append( " " + o.toString() ); buf.append( "," );
        return false; 
      }
    } );
    if( buf.charAt( buf.length() - 1 ) == ',' ) buf.setLength( buf.length() - 1 );
    return buf.toString();
  }

  /**
   * Reads the fields in exactly the order storeProperty wrote them; changing one order without the
   * other breaks saved data.
   */
  public void loadProperty( DataInputStream os ) throws Exception {
    super.loadProperty( os );
    superClass  = os.readUTF();	      
    if( superClass.length() == 0 ) superClass = "Object";
    isInterface = os.readBoolean();
    int len = os.readInt();
    for( int i = 0; i < len; i++ ) interf.add( os.readUTF() );
  }
}
