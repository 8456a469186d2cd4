/*
 * A browser category node whose children are FieldNodes for the methods and fields of a class or
 * interface, as sorted by the source base under Jolanthe.filter. The filter is read each time a
 * list is built, so FilterPanel settings apply only to lists built afterwards.
 */
package editapp;

import DalbeRen.JArray;

import ZenviBex.IListItem;
import ZenviBex.JApplication;

public class FieldsNode extends BrowserNode {

  /**
   * Builds the same kind of list as constructContent, but for a named class and package; there is
   * one item per returned entry.
   */
  static IListItem[] methodItemsOf(
    String className,
    String pack) {
    JArray methods =
      SourceBase
        .InstanceFor(null)
        .sortedMethodsAndFieldsOf(
          className,
          pack,
          Jolanthe.filter);
    IListItem[] retItems = new IListItem[methods.size()];
    for (int i = 0; i < retItems.length; i++)
      retItems[i] = new FieldNode((IndexEntry) methods.at(i));
    return retItems;
  }

  public FieldsNode(String catName, IndexEntry forEntry) {
    super(catName);
    ie = forEntry;
    im = JApplication.GetImage("lbox-category");
  }

  public Declaration decl() {
    return getEntry().decl();
  }

  void constructContent() {
    // For entries that are neither class nor interface, cont is left as it was.
    if (!ie.isClass() && !ie.isInterface()) {
      return;
    }
    JArray methods =
      SourceBase
        .InstanceFor(this)
        .sortedMethodsAndFieldsOf(
          ie.realClassName(),
          ie.realPackage(),
          Jolanthe.filter);
    cont = new IListItem[methods.size()];
    for (int i = 0; i < cont.length; i++)
      cont[i] = new FieldNode((IndexEntry) methods.at(i));
  }
  /**
   * Reports content even when constructContent would build nothing.
   */
  public boolean hasContent() {
    return true;
  }
}
