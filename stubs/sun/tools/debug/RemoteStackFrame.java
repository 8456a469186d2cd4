/*
 * Stand-in for sun.tools.debug.RemoteStackFrame of JDK 1.1: a frame of a stopped thread of the
 * debugged VM. Implemented over JDI in sun.tools.debug.jdi.JdiDebugger.
 */
package sun.tools.debug;

public abstract class RemoteStackFrame {
  /** The local variables visible at the frame's position ("this" not among them). */
  public abstract RemoteStackVariable[] getLocalVariables() throws Exception;

  /** The named local variable, or "this"; null if the frame has none of that name. */
  public abstract RemoteStackVariable getLocalVariable( String name ) throws Exception;

  /** The 1-based source line, -1 without line information. */
  public abstract int getLineNumber();

  public abstract String getMethodName();

  public abstract RemoteClass getRemoteClass();
}
