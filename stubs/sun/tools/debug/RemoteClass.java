/*
 * Stand-in for sun.tools.debug.RemoteClass of JDK 1.1: a class of the debugged VM, or one of its
 * class path that the VM has not loaded yet (then its breakpoints wait until it is loaded).
 * Implemented over JDI in sun.tools.debug.jdi.JdiDebugger.
 */
package sun.tools.debug;

public abstract class RemoteClass {
  public abstract String getName();

  /** The method of that name (name and signature), or null if the class has none. */
  public abstract RemoteField getMethod( String name ) throws Exception;

  /** Sets a breakpoint at a source line (1-based). Returns null when set, else why not. */
  public abstract String setBreakpointLine( int line ) throws Exception;

  /** Clears the breakpoint at a source line. Returns null when cleared, else why not. */
  public abstract String clearBreakpointLine( int line ) throws Exception;
}
