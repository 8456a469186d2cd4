/*
 * Anything that can give its value as a string.
 */
package ZenviBex;

public interface IStringValue{
  public String stringValue();
}
