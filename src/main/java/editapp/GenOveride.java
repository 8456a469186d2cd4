package editapp;

import BriteZo.VFile;

import DalbeRen.JUnsafeArray;

import ZenviBex.JIBPanel;
import ZenviBex.JWTableView;
import ZenviBex.JWTextButton;

import Jxe.TextDocument;

import java.awt.Label;
import java.awt.Window;

/**
 * The "generate Methods" card (GenOveride.jib): a table of the members along the superclass line
 * of a class; the chosen ones are generated into the document at its cursor as overriding
 * methods, accessors or an interface implementation.
 */
public class GenOveride extends JIBPanel {
	static final int OVERIDE = 0, ACCESSOR = 1, INTERFACE = 3;
	JWTableView tableView;
	JWTextButton okBtn, cancelBtn;
	Label titleLabel;
	ClassTableModel model;
	TextDocument doc;
	int mode;

	public String getJIBName() {
		return "GenOveride.jib";
	}

	public void init() {
		super.init();
		tableView = (JWTableView) getComponent("tableView");
		okBtn = (JWTextButton) getComponent("okBtn");
		cancelBtn = (JWTextButton) getComponent("cancelBtn");
		titleLabel = (Label) getComponent("titleLabel");
		tableView.setFlags(JWTableView.ROWSELECTABLE);
		okBtn.addTarget(this, "actionOk");
		cancelBtn.addTarget(this, "actionCancel");
	}

	void setModel(TextDocument dc, int mode, String cls, String file, String title) {
		doc = dc;
		this.mode = mode;
		// ClassTableModel looks the class up as possibleClassDefFor(pack-argument, class-argument)
		model = new ClassTableModel(file, cls, Jolanthe.filter);
		tableView.setModel(model);
		titleLabel.setText(title);
	}

	String classOf(TextDocument dc) {
		return VFile.NameWithoutExtension(dc.getFile().getName());
	}

	public void setModelOveride(TextDocument dc) {
		setModel(dc, OVERIDE, classOf(dc), dc.getFile().getAbsolutePath(), "Override methods of " + classOf(dc));
	}

	public void setModelAccessor(TextDocument dc) {
		setModel(dc, ACCESSOR, classOf(dc), dc.getFile().getAbsolutePath(), "Accessors for fields of " + classOf(dc));
	}

	public void setModelInterface(TextDocument dc, IndexEntry ie) {
		String cls = ie != null ? ie.realClassName() : classOf(dc);
		setModel(dc, INTERFACE, cls, ie != null ? ie.fileString() : dc.getFile().getAbsolutePath(), "Implement " + cls);
	}

	public Object actionOk(Object src, Object arg) {
		int row = tableView.getRowSelection();
		if (model == null || doc == null || row < 0)
			return null;
		JUnsafeArray sel = (JUnsafeArray) model.getSelectedIndexEntries(new int[]{row});
		// the text generated before stays selected; a line break would replace it
		doc.unsetSelection();
		if (mode == ACCESSOR)
			CodeGenerator.GenerateAccessors(sel, doc);
		else
			CodeGenerator.GenerateFunctions(sel, doc, null);
		return null;
	}

	public Object actionCancel(Object src, Object arg) {
		((Window) getFrame()).setVisible(false);
		return null;
	}
}
