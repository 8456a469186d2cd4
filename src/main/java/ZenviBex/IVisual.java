/*
 * Paintable visual with a preferred size and tag-based variant cloning.
 */
package ZenviBex;

import java.awt.Dimension;
import java.awt.Graphics;

public interface IVisual {
  public void paint(Graphics g, int state, int depth);
  public Dimension preferredSize();
  public IVisual clone(String tag);
}
