/*
 * Stand-in for sun.tools.debug.DebuggerCallback of JDK 1.1, which later JDKs dropped: the calls a
 * RemoteDebugger makes to its client. The JDI based agent (sun.tools.debug.jdi.JdiDebugger) makes
 * them from its event thread.
 */
package sun.tools.debug;

public interface DebuggerCallback {
  /** One line the debugged program wrote to standard output or error. */
  void printToConsole( String text ) throws Exception;

  /** A thread stopped at a breakpoint or at the end of a step. */
  void breakpointEvent( RemoteThread t ) throws Exception;

  /** A thread stopped at an exception no handler catches; text names the exception. */
  void exceptionEvent( RemoteThread t, String text ) throws Exception;

  /** A thread ended. */
  void threadDeathEvent( RemoteThread t ) throws Exception;

  /** The debugged VM ended or the connection to it broke. */
  void quitEvent() throws Exception;
}
