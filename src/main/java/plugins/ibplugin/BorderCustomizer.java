/*
 * Border property editor loaded from the "ibborder.jib" layout. init binds the named components,
 * fills the border choice with five border names and wires the apply button. setPropertyNames
 * fills the property choice and records the source. actionApply turns the chosen border name into
 * a Border through the source's type mapper and applies it to the chosen property, with the name
 * as its string form.
 */
package plugins.ibplugin;

import ZenviBex.IClassCreator;
import ZenviBex.JIBPanel;
import ZenviBex.JPanel;
import ZenviBex.JWTextButton;

import java.awt.Choice;
import java.awt.Panel;

import javax.swing.border.Border;

public class BorderCustomizer extends JIBPanel implements ICustomizer{
	IPropertyKnower source;
	Choice borderChoice;
	Choice propChoice;
	JPanel customPanel;
	JWTextButton jwBtn;

	static Class borderClass;

	public void init() {
		borderChoice = (Choice)getComponent("borderChoice");
		propChoice = (Choice)getComponent("propChoice");
		customPanel = (JPanel)getComponent("customPanel");
		jwBtn = (JWTextButton)getComponent("jwBtn"); //note: this button is availble b3z it must be in the scoped doc 
													 //as it is in another container!!

		borderChoice.removeAll();
		String[] items = new String[] {

			"RaisedBevelBorder",
			"LoweredBevelBorder",
			"EmptyBorder",
			"LineBorder",
			"EtchedBorder"
		};

		for(int i=0; i < items.length; i++) {
			borderChoice.addItem(items[i]);
		}

		jwBtn.addTarget(this, "actionApply");
	}

	public String getJIBName() {
		return "ibborder.jib";
	}

	/**
	 * The border name serves both as input to the type mapper and as the stored string form.
	 */
	public Object actionApply(Object rs, Object experimental) {
		Border font = 
			(Border)source.getTypeMapper().extractFromString(borderChoice.getSelectedItem(),
			                                                 (borderClass != null)? borderClass 
														   		: (borderClass = classForName("javax.swing.border.Border")));
		source.applyProperty(propChoice.getSelectedItem(), font, borderChoice.getSelectedItem());
		return null;
	}


	public void initIn(IClassCreator ic, Panel ap) {
		super.init(ic);
	}

	public Class getTargetClass() {
		return (borderClass != null)? borderClass : (borderClass = classForName("javax.swing.border.Border"));
	}

	public Choice getChoice() {
		return propChoice;
	}

	public void setPropertyNames(String[] propertyNames, IPropertyKnower w) {
		// With no names the panel is only disabled, and the previous source and items stay in
		// place.
		if(propertyNames == null || propertyNames.length == 0) {
			setEnabled(false);
			return;
		}
		setEnabled(true);
		this.source = w;
		// The old selection is remembered and reselected if that name is still in the new list.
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
		// Wraps the checked exception in an unchecked error, so the lazy-cache ternaries need no
		// try block.
		try {
			return Class.forName(a);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
