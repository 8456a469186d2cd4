package ZenviBex;

/**
 * The default interface for all targets receiving datain specific contexts.<br>
 * It is mostly used in the IntraAppEvent class, for actions which are not handled
 * by standard interfaces.
 *
 */
public interface IGenericTarget {
  /**
   * accepts lets a sender test a context, data and source before calling genericAction with them.
   */
  public Object genericAction(String context, Object data, Object source);
  public boolean accepts(String context, Object data, Object source);
}
