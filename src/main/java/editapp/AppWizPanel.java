/*
 * Lets the user pick one of the project wizards registered with EditApp.App and a target
 * directory, then hands both to that wizard to create the project. init wires the list, buttons
 * and location field, fills the list with fillTemplateBox and leaves OK disabled until a choice
 * exists. Each selection change refreshes the description panel and re-evaluates isOKEnabled. OK
 * and Cancel both end by disposing the enclosing window.
 */
package editapp;

import BriteZo.VFile;

import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JPanel;
import ZenviBex.JWTextButton;
import ZenviBex.ListItem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import alvatix.IApplicationWizard;

/**
 * New project (AppWizPanel.jib): the registered project wizards on the left, the description of
 * the chosen one on the right; OK creates the project in the location typed below.
 */
public class AppWizPanel extends JIBPanel {
	JListPanel listPanel;
	WizDescription wizPanel;
	JWTextButton okBtn, cancelBtn;
	TextField locationTxt;

	public String getJIBName() {
		return "AppWizPanel.jib";
	}

	public void init() {
		super.init();
		listPanel = (JListPanel) getComponent("listPanel");
		okBtn = (JWTextButton) getComponent("okBtn");
		cancelBtn = (JWTextButton) getComponent("cancelBtn");
		locationTxt = (TextField) getComponent("locationTxt");
		JPanel wizArea = (JPanel) getComponent("wizArea");
		wizPanel = new WizDescription();
		// Placeholder shown until a wizard is selected; actionSelChange falls back to the same
		// text when the selection is lost.
		wizPanel.setValues(null, "no selection", new String[]{"Select an entry in the ", "Listbox to the left."});
		wizArea.setLayout(new BorderLayout());
		wizArea.add("Center", wizPanel);
		wizPanel.init();
		listPanel.clear();
		listPanel.binder().addTarget(this, "actionSelChange");
		okBtn.addTarget(this, "actionOk");
		cancelBtn.addTarget(this, "actionCancel");
		// Default target is the resolved #projects directory plus "MyProject"; actionOk later
		// takes "MyProject" as the project's name.
		locationTxt.setText(VFile.ResolveName("#projects") + File.separator + "MyProject");
		fillTemplateBox();
		okBtn.setEnabled(false);
	}

	/** one entry per registered project wizard */
	public void fillTemplateBox() {
		Vector wiz = EditApp.App.getRegisteredWizards();
		for (int i = 0; i < wiz.size(); i++) {
			final IApplicationWizard w = (IApplicationWizard) wiz.elementAt(i);
			// The item wraps the wizard object itself, so actionSelChange and actionOk recover it
			// through wrappedObject(); w is final so the inner class can show its name.
			listPanel.addItem(new ListItem(w, w.getSmallIconImage()) {
				public String displayString() {
					return w.getName();
				}
			});
		}
	}

	public boolean isOKEnabled() {
		return listPanel.getSelectedItem() != null && locationTxt.getText().trim().length() > 0;
	}

	public Object actionSelChange(Object sender, Object param) {
		ListItem item = (ListItem) listPanel.getSelectedItem();
		if (item != null && item.wrappedObject() instanceof IApplicationWizard) {
			IApplicationWizard w = (IApplicationWizard) item.wrappedObject();
			wizPanel.setValues(w.getDescriptionImage(), w.getName(), w.getDescription());
		} else {
			wizPanel.setValues(null, "no selection", new String[]{"Select an entry in the ", "Listbox to the left."});
		}
		wizPanel.repaint();
		okBtn.setEnabled(isOKEnabled());
		return null;
	}

	/** the project's name is the last directory of the location */
	public Object actionOk(Object sender, Object param) {
		if (!isOKEnabled())
			return null;
		String dst = locationTxt.getText().trim();
		// Trailing separators are cut so getName yields the last directory: "/ws/projects/Demo/"
		// becomes parent "/ws/projects" and name "Demo".
		while (dst.endsWith(File.separator))
			dst = dst.substring(0, dst.length() - 1);
		// Cannot be null here, because isOKEnabled above required a selected item.
		IApplicationWizard w = (IApplicationWizard) ((ListItem) listPanel.getSelectedItem()).wrappedObject();
		// BasicApplicationWizard takes the parent directory first, then the project's name
		w.createProject(new File(dst).getAbsoluteFile().getParent(), new File(dst).getName(), EditApp.App, (Container) getFrame());
		((Window) getFrame()).dispose();
		return null;
	}

	public Object actionCancel(Object sender, Object param) {
		((Window) getFrame()).dispose();
		return null;
	}
}
