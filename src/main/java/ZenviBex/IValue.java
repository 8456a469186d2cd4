/*
 * A value readable as a string, an int, a double or a raw object.
 */
package ZenviBex;

public interface IValue extends IStringValue{
  public int intValue();
  public double doubleValue();
  public Object value();
}
