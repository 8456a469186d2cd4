/*
 * Supplies a popup menu bar for an object in a given context.
 */
package ZenviBex;

public interface IPopupGetter {
  public JWMenuBar getMenu(Object o,Object context);
}
