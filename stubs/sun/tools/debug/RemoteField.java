/*
 * Stand-in for sun.tools.debug.RemoteField of JDK 1.1: name and type of a field or method of a
 * class of the debugged VM (RemoteClass.getMethod hands a method as a RemoteField too).
 */
package sun.tools.debug;

public class RemoteField {
  private final String name;
  private final String type;

  public RemoteField( String name, String type ) {
    this.name = name;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  /** The type name of a field, the signature of a method. */
  public String getType() {
    return type;
  }

  public String toString() {
    return type + " " + name;
  }
}
