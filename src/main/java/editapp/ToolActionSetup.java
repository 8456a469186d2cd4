/*
 * Lets the user edit the application's tool actions, a table that maps event names to tool
 * entries, inside a modal dialog. EditTools creates the panel, places it in a dialog, initializes
 * it with EditApp.App, then packs, centers and shows the dialog. init looks up the components of
 * the toolactions.jib layout, puts a property editor holding the table into the custom canvas, and
 * binds the buttons. OK stores the editor's table back on EditApp.App and closes the dialog, while
 * Cancel only closes it.
 */
package editapp;

import DalbeRen.JUnsafeTable;

import ZenviBex.JIBDialog;
import ZenviBex.JIBPanel;
import ZenviBex.JPropEdit;
import ZenviBex.JWTextButton;
import ZenviBex.ZenviBexUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;

public class ToolActionSetup extends JIBPanel {
    JPropEdit prop;
    JWTextButton okBtn, cancelBtn;

    Container customCanvas;

    public static void EditTools(Frame parent) {
	JIBPanel obj = null;
	obj = new ToolActionSetup();
	JIBDialog dlg = new JIBDialog(parent, (JIBPanel)obj, true);
	// Initialization runs before pack, so pack sizes the dialog to the components that init adds.
	obj.init(EditApp.App);
	dlg.pack();
	ZenviBexUtil.CenterWindow(dlg);
	dlg.show();
    }

    public void init() {
	super.init();
	// These names must exist in the layout named by getJIBName, because the casts and later calls
	// depend on them.
	customCanvas = (Container)getComponent("customCanvas");
	okBtn = (JWTextButton)getComponent("okBtn");
	cancelBtn = (JWTextButton)getComponent("cancelBtn");

	prop = new JPropEdit();
	customCanvas.setLayout(new BorderLayout());
	customCanvas.add("Center", prop);
	prop.init();

	JUnsafeTable actions = EditApp.App.getToolActions();
	// the events EditApp.runTool looks up, each with an empty tool until the user sets one
	for (int i = 0; i < PrePastRunPanel.events.length; i++)
	    if (actions.get(PrePastRunPanel.events[i]) == null)
		actions.put(PrePastRunPanel.events[i], "");
	prop.setHashTable(actions);

	// The method names passed here must match actionOk and actionCancel below.
	okBtn.addTarget(this, "actionOk");
	cancelBtn.addTarget(this, "actionCancel");
    }

    public Object actionOk(Object src, Object val) {
	// The application's table is replaced only on OK.
	EditApp.App.setToolActions(prop.getUnsafeHashTable());
	((Window)getFrame()).dispose();
	return null;
    }

    public Object actionCancel(Object src, Object val) {
	((Window)getFrame()).dispose();
	return null;
    }


    public String getJIBName() {
	return "toolactions.jib";
    }
}
