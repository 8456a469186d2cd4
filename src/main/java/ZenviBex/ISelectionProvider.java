/*
 * Returns the current data selection as an object array.
 */
package ZenviBex;

public interface ISelectionProvider {
  public Object[] getDataSelection();
}
