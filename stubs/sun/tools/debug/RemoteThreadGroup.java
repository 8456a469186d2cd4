/*
 * Stand-in for sun.tools.debug.RemoteThreadGroup of JDK 1.1: a thread group of the debugged VM.
 * Implemented over JDI in sun.tools.debug.jdi.JdiDebugger.
 */
package sun.tools.debug;

public abstract class RemoteThreadGroup {
  public abstract String getName() throws Exception;

  /** The threads of this group; with recurse also those of all its subgroups. */
  public abstract RemoteThread[] listThreads( boolean recurse ) throws Exception;
}
