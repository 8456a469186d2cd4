/*
 * Colour property editor built on a colour panel that targets itself. apply sends the picked
 * colour, with its type-mapper string form, to the selected property. setPropertyNames fills that
 * property choice and records the source.
 */
package plugins.ibplugin;

import ZenviBex.IClassCreator;
import ZenviBex.IColorTarget;
import ZenviBex.JWColorPanel;

import java.awt.Color;
import java.awt.Panel;

public class ColorCustomizer extends JWColorPanel implements ICustomizer, IColorTarget{
	IPropertyKnower source;

	static Class colorClass;

	public void initIn(IClassCreator ic, Panel ap) {
		// setTarget(this) after base init makes the colour panel call this class's apply.
		super.init(ic);
		setTarget(this);
	}

	public void apply(Color c) {
		String key = getChoice().getSelectedItem();
		// An empty or missing selection falls back to the "background" property.
		if(key == null || key.length() == 0)
			key = "background";
		source.applyProperty(key, c,source.getTypeMapper().createString(c));
	}

	public Class getTargetClass() {
		return (colorClass != null)? colorClass : (colorClass = classForName("java.awt.Color"));
	}

	public void setPropertyNames(String[] propertyNames, IPropertyKnower w) {
		if(propertyNames == null || propertyNames.length == 0) {
			setEnabled(false);
			return;
		}
		setEnabled(true);
		this.source = w;
		// The prior selection is kept when the new name list still contains it.
		String key = getChoice().getSelectedItem();
		getChoice().removeAll();
		for(int i=0; i < propertyNames.length; i++) {
			if(propertyNames[i] != null)
				getChoice().addItem(propertyNames[i]);
		}
		if(key != null) {
			getChoice().select(key);
		}
	}

// class helper
	static Class classForName(String a) {
		try {
			return Class.forName(a);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
