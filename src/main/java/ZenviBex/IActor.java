package ZenviBex;

/**
 * This interface is implemented by all active Objects, i.e. by all Objects,
 * which have a state (expressed by the contents of the binder) which can be 
 * changed.
 *
 */
public interface IActor {
  /**
   * implemented through aUserManagedObject.binder()
   * @return the aUserManagedObject's binder
   */
  public Binder binder();

}
