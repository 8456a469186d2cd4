/*
 * Stand-in for sun.tools.debug.RemoteValue of JDK 1.1: a value of the debugged VM, as far as the
 * debugger reads it. Implemented over JDI in sun.tools.debug.jdi.JdiDebugger.
 */
package sun.tools.debug;

public abstract class RemoteValue {
  /** True for objects, strings and arrays; false for primitive values. */
  public abstract boolean isObject();

  public abstract boolean isString();

  /** The value as text: a number, a string's contents, or the type and id of an object. */
  public abstract String description();

  public abstract String typeName() throws Exception;
}
