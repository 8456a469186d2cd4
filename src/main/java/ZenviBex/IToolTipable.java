/*
 * Anything that supplies its own tooltip text.
 */
package ZenviBex;

public interface IToolTipable{
  public String getToolTipText();
}
