/*
 * Edits a value as text in an AWT text field and passes the field's text to an apply callback when
 * Enter is pressed or the field loses focus.
 */
package ZenviBex;

import DalbeRen.JIterationFunc;

import java.awt.Component;
import java.awt.TextField;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

public class JWEditableValueEditor implements JWValueEditor{
	String initialString;
	TextField tf;
	JIterationFunc applyFunc;
	
	public JWEditableValueEditor(String initialString, JIterationFunc applyFunc){
		this.initialString = initialString;
		this.applyFunc = applyFunc;
	}
	public void initAfterShowing(){
		// Requires getRepresentation to have created the field; it selects the whole initial text
		// and takes focus.
		tf.setSelectionStart(0);
		tf.setSelectionEnd(initialString.length());
		tf.requestFocus();
	}
	public void stopEditing(){
		applyFunc.func(getValidValue());
	}
	public Component getRepresentation(){
		// Each call creates a new field and replaces the one held before.
		tf = new TextField(initialString);
		// Enter and focus loss each run the callback, so a single edit can be applied more than
		// once.
		tf.addKeyListener(new KeyFilter(KeyEvent.VK_ENTER, this, "actionApply"));
		tf.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e){
				actionApply(null, null);
			}
		});
		return tf;
	}
	public Object actionApply(Object one, Object two){
		stopEditing();
		return null;
	}
	public Object getValidValue(){
		return tf.getText();
	}
}
