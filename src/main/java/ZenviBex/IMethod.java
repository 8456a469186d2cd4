/*
 * One build step, which works on a descriptor's argument array.
 */
package ZenviBex;

public interface IMethod{
  public Object impl(IClassCreator cc,Object argv[]);
}
