package ZenviBex;

import java.awt.Graphics;

/**
 * Columns run 0..dimX-1 and lines 0..dimY-1. Model-change targets receive Object[] {kind, Integer,
 * Integer} as listed below.
 */
public interface JTableModel
{
	public int dimY();
	public int dimX();
	public int getHeight();
	public Binder binderModelChange();
	//o "line", line, count
	//o "field", line, column
	//o "col", col, count
	public String assocAt( int col );
	public String titleAt( int col, int[] attrib );
	public String stringAt( int col, int line );
	public JWValueEditor requestEditAt( int col, int line, JWTableView tv );

	//return true if painted, false otherwise
	public boolean paintAt( 
		Graphics g,
		int line, int col, 
		int x, int y, int w, int h, 
		boolean select, JTableCanvas tc
		);
}
