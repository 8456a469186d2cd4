/*
 * Base service that keeps a category, a menu name, a usage count and three display flags, leaving
 * only canProcess abstract. Both keyboard shortcuts are built lazily on the first get, from the
 * upper-cased first letter of the menu name or the category, and then cached. getShortCutString
 * joins them for display. Two services are equal when menu name and category match, and hashCode
 * uses the same pair. The static block registers the "menu-empty" image before any instance asks
 * for it in getImage.
 */
package alvatix;

import ZenviBex.JApplication;

import Jxe.KeyboardEvent;

import java.awt.Image;

/**
*          a {@link IJEService  IJEService} , basic implementation,
*					suitable for nearly any BasicService, just override the
* 					{@link IJEService#canProcess(Object _class, Object _sub) canProcess} method
*/
public abstract class JEBasicService implements IJEService {
	protected String category,menuName;
	protected int usage;
	protected KeyboardEvent kbs, categKbs;
	boolean showInList = true,showInEditor=true,oneKey = false;
	static {
		JApplication.PutImage("menu-empty","menus/empty.gif");
	}
	public void setShortcut(KeyboardEvent kbs) {
		this.kbs = kbs;
	}
	public KeyboardEvent getShortcut() {
		// 65+c-65 is just the upper-cased first character's code: a menu name "open" gives 'O',
		// which is 79. menuName must be non-null and non-empty here.
		if(kbs == null)
			kbs = new KeyboardEvent(false, false, true, false
					,65+menuName.toUpperCase().charAt(0)-65);
		return kbs;
	}
	public Image getImage() {
		return JApplication.GetImage("menu-empty");
	}
	public KeyboardEvent getCategoryShortcut() {
		// A blank category leaves categKbs null, so the check runs again on each call; category
		// must not be null.
		if(categKbs==null && getCategory().trim().length()>0)
			categKbs = new KeyboardEvent(false, false, true, false
					, 65+category.toUpperCase().charAt(0)-65);
		return categKbs;
	}
	public JEBasicService(String category,String menuName,int usg) {
		this.category = category;
		this.menuName = menuName;
		this.usage = usg;
	}
	public int hashCode() {
		return getMenuName().hashCode()+getCategory().hashCode();
	}
	/**
	 * Accepts any IJEService implementation, comparing only menu name and category, which matches
	 * the pair hashCode sums.
	 */
	public boolean equals(Object o) {
		if(! (o instanceof IJEService))
			return false;
		if(((IJEService)o).getMenuName().equals(getMenuName())
				&& ((IJEService)o).getCategory().equals(getCategory())) {
			return true;
		}
		return false;
	}

	public abstract boolean canProcess(Object _class, Object _sub);
	public void doProcess(Object _class, Object _sub) {
	}
	public String getCategory() {
		return category;
	}
	public String getMenuName() {
		return menuName;
	}
	public int getUsage() {
		return usage;
	}
	public void setUsage(int usg) {
		usage = usg;
	}
	public String toString() {
		return getCategory()+" "+getMenuName();
	}
	public void setShowInList(boolean sl) {
		showInList = sl;
	}
	public boolean getShowInList() {
		return showInList;
	}
	public void setShowInEditor(boolean sie) {
		showInEditor = sie;
	}
	public boolean getShowInEditor() {
		return showInEditor;
	}
	public void setOneKey(boolean o) {
		oneKey = o;
	}
	public boolean getOneKey() {
		return oneKey;
	}
	public String getShortCutString() {
		String s = "";
		// With oneKey set, the category prefix is dropped and only the service's own shortcut is
		// shown.
		if(getCategoryShortcut()!=null && !getOneKey()) {
			s += getCategoryShortcut().toString()+" ";
		}
		s+= getShortcut().toString();
		return s;
	}
}
