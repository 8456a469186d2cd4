/*
 * Supplies menu windows owned by a Frame, with a static pool from which a window whose parent
 * matches can be taken back out. Focus requests are ignored, and showing the window always raises
 * it to the front. When Platforms.IsMSVM() is true, setVisible also re-shows JWMenuBar.thePopup if
 * that is a different window.
 */
package ZenviBex;

import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import synevia.tools.Platforms;

public 
class NCMenuWindow extends Window
{
	// Menu windows available for reuse, looked up by their parent frame.
	static Vector recycled=new Vector(31);
	/**
	 * Parents are compared by identity. The first match is removed before it is returned, so one
	 * pooled window is handed out at most once; null means no pooled window has this parent.
	 */
	public static NCMenuWindow recycleWin(Frame parent)
	{
		for (int i=0;i<recycled.size();i++)
			if (((Window)recycled.elementAt(i)).getParent()==parent)
			{
				NCMenuWindow res = (NCMenuWindow) recycled.elementAt(i);
				recycled.removeElementAt(i);
				return res;
			}
		return null;
	}
	/**
	 * Always builds a new window and does not look in the pool.
	 */
	public static NCMenuWindow New(Frame parent)
	{
		return new NCMenuWindow(parent);
	}
	NCMenuWindow(Frame parent)                 { super(parent); }
	/**
	 * Empty on purpose, so a menu window never takes keyboard focus.
	 */
	public void requestFocus()             		   { };
	public void show()				   { super.show(); toFront(); };
	public void setVisible(boolean b)	   
	{ 
		super.setVisible(b);
		// Re-shows the current popup after this window changes visibility, but never re-shows this
		// window itself.
		if (Platforms.IsMSVM())
		{
			if (JWMenuBar.thePopup!=null)
				if (JWMenuBar.thePopup!=this)
					JWMenuBar.thePopup.show();
		}
		toFront(); 
	};
 
	public void hide() 
	{         
		super.hide();
	};
	public void dispose()
	{ 
		super.dispose();
	};
}
