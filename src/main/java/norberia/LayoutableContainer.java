package norberia;

import java.awt.Component;
import java.awt.Graphics;

/**
 * A layoutable component that holds other layoutable components, each container with its own
 * LayoutController.
 */
public interface LayoutableContainer extends LayoutableComponent
{
	public LayoutController getControllerBop();

	public void setControllerBop( LayoutController controller );

	/**
	 * the components that can be edited now (for a tab pane: those of the shown tab)
	 */
	public int componentCountBop();

	public LayoutableComponent at( int i );

	/**
	 * all components, as written to a form (for a tab pane: the tab pages)
	 */
	public int serialCountBop();

	public LayoutableComponent serialAt( int i );

	public boolean isTopBop();

	/**
	 * add in front of all other components, at x,y
	 */
	public void addLayComponentBop( int x, int y, LayoutableComponent c );

	/**
	 * add behind all other components, at x,y
	 */
	public void addLayComponentBopZBack( int x, int y, LayoutableComponent c );

	public void remLayComponentBop( LayoutableComponent c );

	public void moveDragRectBop( int x1, int y1, int x2, int y2 );

	public void hideDragRectBop();

	public boolean canDropBop( LayoutableComponent c );

	public void updateSelectionBop( LayoutableComponent c );

	/**
	 * draw the selection handles of the contained components on g
	 */
	public void drawSelections( Component glass, Graphics g );

	/**
	 * the layoutable component wrapping the given object, null if none
	 */
	public LayoutableComponent getBopComponentFor( Object wrapped );
}
