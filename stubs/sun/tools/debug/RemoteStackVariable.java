/*
 * Stand-in for sun.tools.debug.RemoteStackVariable of JDK 1.1: a local variable (or "this") of a
 * stack frame with the value it had when the frame was read.
 */
package sun.tools.debug;

public class RemoteStackVariable {
  private final String name;
  private final String type;
  private final RemoteValue value;

  public RemoteStackVariable( String name, String type, RemoteValue value ) {
    this.name = name;
    this.type = type;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  /** Null for a null reference. */
  public RemoteValue getValue() {
    return value;
  }
}
