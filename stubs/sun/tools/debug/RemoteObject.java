/*
 * Stand-in for sun.tools.debug.RemoteObject of JDK 1.1: an object of the debugged VM with its
 * instance fields. Implemented over JDI in sun.tools.debug.jdi.JdiDebugger.
 */
package sun.tools.debug;

public abstract class RemoteObject extends RemoteValue {
  /** The instance fields, own and inherited; getFieldValue(int) takes the same index. */
  public abstract RemoteField[] getFields() throws Exception;

  /** The value of field n of getFields(); null for a null reference. */
  public abstract RemoteValue getFieldValue( int n ) throws Exception;

  /** The value of the named field; null for a null reference or no such field. */
  public abstract RemoteValue getFieldValue( String name ) throws Exception;
}
