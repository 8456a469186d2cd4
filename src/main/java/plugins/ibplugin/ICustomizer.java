/*
 * Contract for a panel that edits properties of one target class through an IPropertyKnower.
 */
package plugins.ibplugin;

import ZenviBex.IClassCreator;

import java.awt.Panel;

public interface ICustomizer {
	public void initIn(IClassCreator icc, Panel parent);
	public Class getTargetClass();
	public void setPropertyNames(String[] propertyNames,IPropertyKnower handler);
}
