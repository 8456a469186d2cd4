/*
 * Lets a component run a restricted setup when the builder creates it.
 */
package ZenviBex;

public interface IBuilderInstanceCreator {
  public void initForBuilder();
}
