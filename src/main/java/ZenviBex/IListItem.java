package ZenviBex;

import java.awt.Component;
import java.awt.Graphics;

/**
 * IListItem is required for a flexible implementation of hierarchically layered lists<br> 
 * The hierarchical "storage" is done by implementing the hasContent(), contents() methods. <br>
 * The size of an item is influenced by the depth() of the item in the hierarchy.<br>
 * Thus, an item has a unique position within a hierarchy tree.<br> 
 * @see JListPanel
 */
public  interface IListItem {
  /** returns the x offset of the "+" sign 
   *  @param c Component to compute visual size
   *  @return int
   */
  public int hotZoneX(Component c);

  /** paints the item */
  public void paint(Graphics g, JPanel the_panel, boolean selected, boolean acts);
   
  /**
   * returns the contained items of this item, if any.
   * @return IListItem[] contained items
   */
  public IListItem[] contents();

  /** depth of this item 
   *  @return int
   */
  public int depth();

  /** 
   * Typically, the item's depth in the hierarchy is managed automatically,
   * but in some cases the adjustemnt may be leaner by letting it be managed
   * from outside objects.
   * @param v int
   */
  public void depth(int v);

  /** computes the width needed for the contents() in the Component c .
   *  @param c Component to compute visual size
   *  @return int
   */
  public int widthIn(Component c);

  /** computes the height of the item
   *  @param c Component to compute visual size
   *  @return int
   */
  public int heightIn(Component c);

  /** returns true if the item contains 1..n contents()  */
  public boolean hasContent();
}
