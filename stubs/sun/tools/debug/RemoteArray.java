/*
 * Stand-in for sun.tools.debug.RemoteArray of JDK 1.1: an array of the debugged VM. Implemented
 * over JDI in sun.tools.debug.jdi.JdiDebugger.
 */
package sun.tools.debug;

public abstract class RemoteArray extends RemoteObject {
  /** All elements; a null element stays null. */
  public abstract RemoteValue[] getElements() throws Exception;

  public abstract RemoteValue getElement( int index ) throws Exception;
}
