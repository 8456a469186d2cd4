/*
 * Iteration callback that applies each visited value to the editor's plugin under a fixed property
 * name. When a table is given, each value is first replaced by its entry in that table.
 */
package plugins;

import DalbeRen.JIterationFunc;

import java.util.Hashtable;

class TabbedPropertyApplier implements JIterationFunc
{
	private final Hashtable tab;
	private final String propName;
	final IBPlugin.MyJPropEdit editor;
	public boolean func(Object data)
	{
		if (tab!=null) {
			// String concatenation turns a missing key into the text "null", and that text is then
			// applied.
			data="" + tab.get(data);
		}
		// Without a table, the visited value is applied unchanged through toString.
		editor.plugin.applyProperty(propName,data.toString());
		return true;
	}

	TabbedPropertyApplier(IBPlugin.MyJPropEdit mypropedit, String s, Hashtable hashtable)
	{
		tab = hashtable;
		propName = s;
		editor = mypropedit;
	}
}
