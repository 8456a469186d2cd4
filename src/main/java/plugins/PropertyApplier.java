/*
 * Iteration callback that applies each visited value, converted with toString, to the editor's
 * plugin under the fixed property name given at construction, and always returns true.
 */
package plugins;

import DalbeRen.JIterationFunc;

	class PropertyApplier implements JIterationFunc {
	private final String propName;
	final IBPlugin.MyJPropEdit editor;

	public boolean func(Object data) {
			editor.plugin.applyProperty(propName,data.toString());
			return true;
	}

	PropertyApplier(IBPlugin.MyJPropEdit mypropedit, String s) {
			propName = s;
			editor = mypropedit;
	}
}
