/*
 * Gives a customizer read and write access to the selected component's properties, plus image
 * loading and wrapping relative to a base directory.
 */
package plugins.ibplugin;

import de.synevia.runtime.ITypeMapper;

import java.awt.Image;

import norberia.LayoutableComponent;

public interface IPropertyKnower {
	public Image getImage(String name);
	public String getBaseDirPath();
	public Object getPropertyValue(String name);
	public Object getPropertyValueObject(String name);
	public void applyProperty(String name, Object val, Object valObj);
	public Object getImageWrapper(Image img);
	public LayoutableComponent getSelectedComponent();
	public ITypeMapper getTypeMapper();
}
