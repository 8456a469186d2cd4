package alvatix;

import Jxe.KeyboardEvent;

import java.awt.Image;

/**
* A Service is anything, you may do with an element.
*/
public interface IJEService {
	/**
	 * When none was set, JEBasicService derives a default from the first letter of the menu name.
	 */
	public KeyboardEvent getShortcut();
	public KeyboardEvent getCategoryShortcut();
	public void setShortcut(KeyboardEvent hotKey);
	public String getCategory();
	public String getMenuName();
	public Image getImage();
	public int getUsage();
	public void setUsage(int usg);
	/** can a service process the first object , maybe with the second
		e.g.
<pre>
		service1.canProcess(objectA, Integer.class)
		service2.canProcess(objectA, objectB)
		service3.canProcess(objectA, null)
		service4.canProcess(null, Integer.class)
		</pre>
	*/
	public boolean canProcess(Object _class, Object _sub);
	/** process the first object , maybe with the second */
	public void doProcess(Object _class, Object _sub);
	public void setShowInList(boolean sl);
	public boolean getShowInList();
	public void setShowInEditor(boolean sie);
	public boolean getShowInEditor();
	/**
	 * In JEBasicService, true leaves the category shortcut out of getShortCutString.
	 */
	public void setOneKey(boolean o);
	public boolean getOneKey();
}
