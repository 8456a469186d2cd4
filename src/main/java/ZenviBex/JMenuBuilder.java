/*
 * Builds AWT menu bars, menus and popups from nested Object arrays, and records every item in a
 * table keyed by its action name so that validateItemMap can later enable or disable it. Each
 * array holds a label, a prefix and a target, followed by name and command pairs or by nested
 * arrays for submenus. The keys are formed as prefix, underscore and command, the same names
 * JMenuAdaptor forms, so both refer to the same action.
 */
package ZenviBex;

import DalbeRen.JSet;
import DalbeRen.JUnsafeTable;

import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.util.Enumeration;

public class JMenuBuilder {

	/**
	 * An item is disabled when its target lacks the action or when its isValid_ action returns
	 * non-null. An item whose action exists but has no isValid_ check stays enabled and is dropped
	 * from the table, so later calls no longer visit it.
	 */
	public static void validateItemMap(JUnsafeTable itemMap)
	{
		Object result;
		String gaction,va;
		// A copy is walked, because removing from the table during its own enumeration skips entries.
		Enumeration keys = ((JUnsafeTable)itemMap.clone()).keys();
		while (keys.hasMoreElements())
		{
			gaction = (String)keys.nextElement();
			Object[] desc = (Object[])itemMap.get(gaction);
			result = null;
			if (!JApplication.RespondsToAction(desc[1],gaction))
			{
				result = Boolean.FALSE;
				itemMap.remove(gaction);
			}
			else if (JApplication.RespondsToAction(desc[1],va = "isValid_"+gaction))
				result = JApplication.PerformAction(desc[1],va,null,null);
			else itemMap.remove(gaction);
			((MenuItem) desc[0]).setEnabled(result==null);
		}
	}
	
	public static MenuBar buildMenuBarFrom(Object arr[][],JUnsafeTable itemMap)
	{
		return buildMenuBarFrom(arr,itemMap,null);
	}
	public static MenuBar buildMenuBarFrom(Object arr[][],JUnsafeTable itemMap,Font f)
	{
		MenuBar mb = new MenuBar();
		if (f!=null)
			mb.setFont(f);
		JSet mnemonicSet = new JSet();
		for (int k=0;k<arr.length;k++)
		{
			Menu m = buildMenuFrom(arr[k],mnemonicSet,itemMap,f);
			if (m != null)
				mb.add(m);
		}
		return mb;
	}

	public static Menu buildMenuFrom(Object[] arr,JSet mnemonicSet, JUnsafeTable itemMap)
	{
		return buildMenuFrom(arr,mnemonicSet, itemMap,null);
	}
	/**
	 * Example: {"File","file",t,"Open","open"} gives a menu File with item Open, command open and
	 * key file_open. Any exception, such as a name without a command, is printed and yields null,
	 * which buildMenuBarFrom leaves out.
	 */
	public static Menu buildMenuFrom(Object[] arr,JSet mnemonicSet, JUnsafeTable itemMap,Font f)
	{
		Menu c = new Menu( arr[0].toString() );
		if (f!=null)
			c.setFont(f);
		try
		{	
			int i=3;
			String prefix = arr[1].toString();
			Object target = arr[2];
			MenuItem mi;
			if (target != null)
			{
				JMenuAdaptor adaptor;
				c.addActionListener(adaptor=new JMenuAdaptor(target,prefix));
			}
			while (i < arr.length)
			{
				if (arr[i] instanceof Object[])
				{
					// Submenus share the same mnemonic set and item table but use their own prefix
					// and target.
					c.add(buildMenuFrom((Object[]) arr[i++],mnemonicSet,itemMap,f));
					continue;
				}
				String name = arr[i++].toString();
				mi = new MenuItem(name);
				if (f!=null)
					mi.setFont(f);
				if (mnemonicSet != null)
				{
					// mnemonic scan; its result is not used
					int k;
					for (k=0;k<name.length()&&k!='c'&&k!='v'&&k!='C'&&k!='V'
							&&mnemonicSet.find(new Character(name.charAt(k)))!=null;k++)
						;
				}
				mi.setActionCommand(arr[i].toString());
				if (itemMap != null)
				{	
					Object[] desc = { mi,target} ;
					itemMap.put(prefix+"_"+arr[i],desc);
				}
				c.add(mi);
				i++;
			}
			return c;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static PopupMenu buildPopUpFrom(Object[] arr, JUnsafeTable itemMap)
	{
		return  buildPopUpFrom(arr,itemMap,(Font)null);
	}
	/**
	 * Uses the same array layout as buildMenuFrom, but submenus get no mnemonic set, a failed
	 * submenu is skipped instead of failing the popup, and the popup itself never gets the font.
	 */
	public static PopupMenu buildPopUpFrom(Object[] arr, JUnsafeTable itemMap,Font f)
	{
		PopupMenu c = new PopupMenu( arr[0].toString() );
		try
		{	
			int i=3;
			String prefix = arr[1].toString();
			Object target = arr[2];
			MenuItem mi;
			if (target != null)
			{
				JMenuAdaptor adaptor;
				c.addActionListener(adaptor=new JMenuAdaptor(target,prefix));
			}
			while (i < arr.length)
			{
				if (arr[i] instanceof Object[])
				{
					Menu m = buildMenuFrom((Object[]) arr[i++],null,itemMap,f);
					if (m!=null && f!=null)
						m.setFont(f);
					if (m!=null)
						c.add(m);
					continue;
				}
				mi = new MenuItem(arr[i++].toString());
				if (f!=null)
					mi.setFont(f);
				if (itemMap != null)
				{	
					Object[] desc = { mi,target} ;
					// i already points at the command here, so the key is prefix, underscore and
					// command, as in buildMenuFrom.
					itemMap.put(prefix+"_"+arr[i],desc);
				}
				mi.setActionCommand(arr[i].toString());
				i++;
				c.add(mi);
			}
			return c;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
