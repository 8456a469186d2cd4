/*
 * Stand-in for sun.tools.debug.RemoteThread of JDK 1.1: a thread of the debugged VM. Implemented
 * over JDI in sun.tools.debug.jdi.JdiDebugger.
 */
package sun.tools.debug;

public abstract class RemoteThread {
  public abstract String getName() throws Exception;

  /** E.g. "running", "sleeping", "at breakpoint". */
  public abstract String getStatus() throws Exception;

  /** The frames of the stopped thread, innermost first; none once its VM has ended. */
  public abstract RemoteStackFrame[] dumpStack() throws Exception;

  /** The innermost frame; throws when the thread is not stopped (or has ended). */
  public abstract RemoteStackFrame getCurrentFrame() throws Exception;

  /**
   * Lets the VM go on until this thread reaches another source line (skipLine) or instruction,
   * stepping into called methods; the stop comes as DebuggerCallback.breakpointEvent.
   */
  public abstract void step( boolean skipLine ) throws Exception;

  /** Like step(true), but steps over called methods. */
  public abstract void next() throws Exception;
}
