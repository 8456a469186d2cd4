package ZenviBex;

/**
 * Indexed view of selected contexts, counted by size and read by position.
 */
public interface ISelectedContext {

  /** returns the number of selected contexts */
  public int size();
  /** returns the context at the position idx*/
  public Object at(int idx);
}
