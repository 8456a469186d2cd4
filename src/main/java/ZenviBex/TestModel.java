/*
 * JTableModel over a fixed 2-row, 1-column grid of strings, each starting as "empty", with rows 14
 * pixels high. Editing a cell returns a JWEditableValueEditor whose callback writes the new text
 * into the grid and cancels editing on the view. The constructor builds InnerClassTest, calls
 * dummy once and discards the result.
 */
package ZenviBex;

import DalbeRen.JIterationFunc;

import java.awt.Graphics;

class TestModel implements JTableModel
{
	class InnerClassTest { public 	int dummy() 
	{ 
		return 10; 
	} };
	public TestModel() 
	{
		InnerClassTest tc=new InnerClassTest(); tc.dummy();
	};
	String arr[][]= { { "empty" }, { "empty" } };
	/**
	 * Always sets widths[0] to 100, whatever x is. The title is the row-0 cell, so the header
	 * shows the same text as the first row.
	 */
	public String titleAt(int x,int widths[]) 
	{ 
		widths[0]=100;
		return arr[0][x];
	}
	public String assocAt(int y)
	{
		return null;
	}
	/**
	 * y selects the row and x the column; values outside 0..1 for y or 0 for x throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String stringAt(int x,int y) 
	{ 
		return arr[y][x];
	}
	/**
	 * x, y and tv are final so the anonymous callback can capture them. The callback stores the
	 * edited string in the cell, ends editing and returns false.
	 */
	JWValueEditor getEditor(final int x,final int y,final JWTableView tv) 
	{ 
		return new JWEditableValueEditor(stringAt(x,y),new JIterationFunc()
		{
			public boolean func(Object string)
			{
				arr[y][x]=(String)string;
				tv.cancelEditing();
				return false;
			}	
		});

	}
	public JWValueEditor requestEditAt(int x,int y,JWTableView tv) 
	{ 
		return getEditor(x,y,tv);
	}
	public boolean paintAt(java.awt.Graphics gr,int x,int y,int dx,int dy,int xAt,int yAt,boolean isSelected,JTableCanvas tc) 
	{ 
		return false; 
	}
	public int       getHeight() { return 14; };
	/**
	 * dimX is the length of row 0, which is 1; dimY is the number of rows, which is 2.
	 */
	public int       dimX() { return arr[0].length; }
	public int       dimY() { return arr.length; };
	/**
	 * Model-change binder handed out by binderModelChange; nothing in this class notifies it when
	 * a cell changes.
	 */
	Binder binder=new Binder(this);
	public Binder    binderModelChange() { return binder; };
}
