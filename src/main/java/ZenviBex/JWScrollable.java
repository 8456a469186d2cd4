package ZenviBex;

/**
 * Classes that are able to be used inside a JWScrollPane
 * need to implement the JWScrollable interface.
 */
 
public interface JWScrollable {
	/**
	 * x and y are the pane's grid-snapped scroll position in pixels. The component draws its
	 * content shifted by them.
	 */
	public void setOffsetX(int x);
	
	public void setOffsetY(int y);
}
