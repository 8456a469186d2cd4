/*
 * Edits a table cell with an AWT Choice of fixed strings. getRepresentation builds the Choice and
 * must run before initAfterShowing or stopEditing.
 */
package ZenviBex;

import DalbeRen.JIterationFunc;

import java.awt.Choice;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Edits a table cell by choosing one of a few strings; choosing one hands it to applyFunc.
 */
public class JWChoiceValueEditor implements JWValueEditor, ItemListener {
	String current;
	String[] choices;
	JIterationFunc applyFunc;
	Choice choice;

	public JWChoiceValueEditor(String current, String[] choices, JIterationFunc applyFunc) {
		this.current = current;
		this.choices = choices;
		this.applyFunc = applyFunc;
	}

	public Component getRepresentation() {
		choice = new Choice();
		for (int i = 0; i < choices.length; i++) choice.addItem(choices[i]);
		choice.select(current);
		choice.addItemListener(this);
		return choice;
	}

	public void initAfterShowing() {
		choice.requestFocus();
	}

	public void stopEditing() {
		applyFunc.func(choice.getSelectedItem());
	}

	/**
	 * Each selection change applies the chosen string at once, so a later stopEditing call from
	 * the table view applies the same string again.
	 */
	public void itemStateChanged(ItemEvent e) {
		stopEditing();
	}
}
