/*
 * Font property editor built on a font dialog that targets itself. apply sends the chosen font,
 * with its type-mapper string form, to the selected property, defaulting to "font".
 * setPropertyNames refills the property choice, keeps the prior selection when possible, and
 * records the source.
 */
package plugins.ibplugin;

import ZenviBex.IClassCreator;
import ZenviBex.IFontTarget;
import ZenviBex.JWFontDiag;

import java.awt.Font;
import java.awt.Panel;

public class FontCustomizer extends JWFontDiag implements ICustomizer, IFontTarget{
	IPropertyKnower source;

	static Class fontClass;

	public void apply(Font f) {
		String key = getChoice().getSelectedItem();
		if(key == null || key.length() == 0)
			key = "font";
		source.applyProperty(key, f,source.getTypeMapper().createString(f));
	}

	public void initIn(IClassCreator ic, Panel ap) {
		super.init(ic);
		// Makes the font dialog call this class's apply when a font is chosen.
		setTarget(this);
	}

	public Class getTargetClass() {
		return (fontClass != null)? fontClass : (fontClass = classForName("java.awt.Font"));
	}

	public void setPropertyNames(String[] propertyNames, IPropertyKnower w) {
		if(propertyNames == null || propertyNames.length == 0) {
			// An empty list only disables the panel, leaving the old source and items untouched.
			setEnabled(false);
			return;
		}
		setEnabled(true);
		this.source = w;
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
