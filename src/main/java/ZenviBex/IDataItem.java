package ZenviBex;

/**
 * IDataItem is used by classes treating a collection of data which has internal structure.<br>
 * The internal "layout" of those data is defined by the IntraDataItem, which in turn defines the 
 * "De-Construction" rules of the data, i.e. the algorithm by which 
 * they are held "in between" the conceptual processes.<br>
 * Data which are "owned" by some application, E.g. by a class implementing the IActor interface, 
 * can be distributed by means of the ISelectionProvider, IDataSelector interfaces
 */
public interface IDataItem {
  /**
   * Returns the structured data held by this item, whose internal layout is defined by its
   * IntraDataItem.
   */
  public Object dataObject();
}
