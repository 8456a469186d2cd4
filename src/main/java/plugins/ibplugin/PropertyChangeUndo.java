/*
 * One undoable property change on a component, recording the property name with its old and new
 * string values. Undo and redo take the same path: target becomes the only selection in
 * pin.active, and actionSelChange refreshes the selection with the root's controller bop. Then the
 * old or new value is applied through pin.applyProperty. performAction returns true in both cases.
 */
package plugins.ibplugin;

import norberia.LayoutableComponent;
import norberia.swing.BopUndoAction;

import plugins.IBPlugin;

public class PropertyChangeUndo extends BopUndoAction {
	String oldValue;
	String newValue;
	String propName;
	IBPlugin pin;

	public PropertyChangeUndo(
		LayoutableComponent target,
		IBPlugin pin,
		String propName,
		String oldValue,
		String newValue) {
		super(target);
		this.propName = propName;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.pin = pin;
	}

	public boolean performAction(boolean undo) {
		if (undo) {
			pin.active.deselect();
			pin.active.setSelected(target, true);
			pin.actionSelChange(null, pin.active.getRoot().getControllerBop());
			pin.applyProperty(this.propName, this.oldValue);
		} else {
			pin.active.deselect();
			pin.active.setSelected(target, true);
			pin.actionSelChange(null, pin.active.getRoot().getControllerBop());
			pin.applyProperty(this.propName, this.newValue);
		}
		return true;
	}
	public String getDescription() {
		return "property Change " + this.propName;
	}
}
