/*
 * Plugin that lets the user design Swing forms, keeping one SwingEditFrame per open form in forms,
 * with each form's .gml path and controller source in fileOf and controllerOf. Two pieces of
 * shared state drive everything: active, the current form, and selected, the component whose
 * details are shown. Each form's binder calls actionSelChange, which updates both, and
 * showSelection then fills the property table, event list and customizers by bean introspection of
 * the selection's property target. Edits go through ILayoutDoc and end in changed(); property
 * edits pass actionPropChanged, then applyProperty, which calls the setter and records a
 * PropertyChangeUndo.
 */
package plugins;

import DalbeRen.JUnsafeArray;

import ZenviBex.ConfirmDiag;
import ZenviBex.IValue;
import ZenviBex.JPropEdit;
import ZenviBex.JWArrayTableModel;
import ZenviBex.JWChoiceValueEditor;
import ZenviBex.JWValueEditor;

import de.synevia.runtime.ComponentWrapper;
import de.synevia.runtime.ITypeMapper;
import de.synevia.runtime.InvisibleBean;
import de.synevia.runtime.SmallMemTable;
import de.synevia.runtime.SwingEventRedirector;
import de.synevia.runtime.SwingFactory;
import de.synevia.runtime.SwingInstantiator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.JFrame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import alvatix.FileType;
import alvatix.IJEApplicationStub;
import alvatix.JEBasicPlugin;
import alvatix.JEBasicService;

import norberia.FormInfo;
import norberia.IGUIPersistence;
import norberia.ILayoutDoc;
import norberia.LayoutController;
import norberia.LayoutableComponent;
import norberia.LayoutableContainer;
import norberia.swing.BopComponent;
import norberia.swing.BuilderInstantiator;
import norberia.swing.CompAttributes;
import norberia.swing.SwingEditFrame;

import plugins.ibplugin.BorderCustomizer;
import plugins.ibplugin.ColorCustomizer;
import plugins.ibplugin.ComponentCustomizer;
import plugins.ibplugin.DocumentInfo;
import plugins.ibplugin.FontCustomizer;
import plugins.ibplugin.IBOptions;
import plugins.ibplugin.ICustomizer;
import plugins.ibplugin.IPropertyKnower;
import plugins.ibplugin.ImageCustomizer;
import plugins.ibplugin.PropertyChangeUndo;
import plugins.ibplugin.ResizingAgent;
import plugins.ibplugin.TabCustomizer;
import plugins.ibplugin.TableCustomizer;

/**
 * The GUI builder: a tool window (IBOptions) with the palette, the property and event editor and
 * the customizers, and one SwingEditFrame per form. Forms are saved as .gml files (with a generated
 * &lt;Form&gt;EventRedirector.java beside the controller) and opened again with BuilderInstantiator.
 * Started from the "GUI Builder" menu entry, or the "Open/in GUI Builder" service on a .gml file.
 */
public class IBPlugin extends JEBasicPlugin implements IPropertyKnower {
	/**
	 * Assigned by the constructor and again in init, so the instance created last is the one
	 * reached statically.
	 */
	public static IBPlugin This;
	/**
	 * Created by showBuilder on first use and null before that, which is why newFrame and
	 * showSelection check it.
	 */
	public static IBOptions options;

	/** the bean jars of the palette (file names) */
	public Vector jarFiles = new Vector();
	/** the form being edited */
	public ILayoutDoc active;

	/**
	 * Null until showBuilder runs; file dialogs and message boxes use it as their parent.
	 */
	JFrame toolFrame;
	/**
	 * Maps each form window to the absolute path of its .gml file; a form made by actionNew has no
	 * entry until it is saved, which is how actionSaveQuiet knows to ask for a name.
	 */
	Hashtable fileOf = new Hashtable();
	/**
	 * Maps each form window to its controller source path, taken from the loaded form or chosen in
	 * actionOpenSource; saveForm writes the generated files beside that path.
	 */
	Hashtable controllerOf = new Hashtable();
	/**
	 * Open form windows in opening order; closeForm makes the last one remaining active.
	 */
	Vector forms = new Vector();
	/**
	 * Numbers the default titles of new forms (Form1, Form2, ...) and is never reset.
	 */
	int formCount = 0;
	/**
	 * Project directory, derived as the parent of the directory of the last opened or saved form:
	 * for /p/forms/A.gml it is /p.
	 */
	String baseDir;
	/**
	 * The component shown in the panels: the one just clicked, or else the first of the form's
	 * selected components.
	 */
	LayoutableComponent selected;
	/**
	 * Property name to the string showSelection displayed; actionPropChanged compares the table's
	 * current values against it to find the rows the user changed.
	 */
	Hashtable shownProps = new Hashtable();
	/**
	 * Property name to its type, holding only editable types; MyJPropEdit looks the type up here
	 * to decide on a choice editor.
	 */
	Hashtable propTypes = new Hashtable();
	/**
	 * Event method names in the same sorted order as the rows of the event list, so a selected row
	 * index maps directly to a name.
	 */
	JUnsafeArray eventNames = new JUnsafeArray(20);
	/**
	 * Built in showBuilder in the same order as the tab names there; showSelection gives each one
	 * the property names whose type fits its target class.
	 */
	ICustomizer[] customizers;
	JFrame wizardFrame;
	/**
	 * Bounds of every component and of the form window taken at the wizard's Continue step; null
	 * while no step is pending, which makes Done, Back and Cancel do nothing.
	 */
	Hashtable wizardBounds;

	/**
	 * Maps the border choices shown to the user to border class names; it is handed to
	 * TabbedPropertyApplier for property types the document cannot convert from a string.
	 */
	static final Hashtable BorderNames = new Hashtable();
	static {
		// Registers the builder icon under the key that getEditorIcon reads back.
		ZenviBex.JApplication.PutImage("ib-Builder", "ibbuilder.gif");
		BorderNames.put("none", "EmptyBorder");
		BorderNames.put("etched", "EtchedBorder");
		BorderNames.put("bevelRaised", "RaisedBevelBorder");
		BorderNames.put("bevelLowered", "LoweredBevelBorder");
		BorderNames.put("line", "LineBorder");
	}

	/**
	 * The property table of the tool window: boolean and border properties get a choice editor,
	 * everything else the table's text editor.
	 */
	public static class MyJPropEdit extends JPropEdit {
		IBPlugin plugin;

		public MyJPropEdit(IBPlugin plugin) {
			this.plugin = plugin;
		}

		/**
		 * Returns null, leaving the table's own text editor in place, when the key has no editable
		 * type, no form is active, or the document offers no fixed choices for that type.
		 */
		public JWValueEditor getEditorFor(String key) {
			Class type = (Class)plugin.propTypes.get(key);
			if (type == null || plugin.active == null)
				return null;
			String[] choices = plugin.active.getPossibleValues(type);
			if (choices == null)
				return null;
			String value = (String)plugin.shownProps.get(key);
			// Types the document can parse from text are applied directly; any other type goes
			// through TabbedPropertyApplier together with the BorderNames mapping.
			if (plugin.active.canConvertFromString(type))
				return new JWChoiceValueEditor(value, choices, new PropertyApplier(this, key));
			return new JWChoiceValueEditor(value, choices, new TabbedPropertyApplier(this, key, BorderNames));
		}
	}

	public IBPlugin() {
		This = this;
	}

	/**
	 * Registers the .gml file type and a service accepting any File whose name ends in .gml in any
	 * letter case; it runs showBuilder before openForm so the tool window and options exist when
	 * the form is opened.
	 */
	public void init(IJEApplicationStub stub) {
		super.init(stub);
		This = this;
		new FileType("gml", null, false);
		stub.addService(new JEBasicService("Open", "in GUI Builder", 80) {
			public boolean canProcess(Object jo, Object arg) {
				return (jo instanceof File) && ((File)jo).getName().toLowerCase().endsWith(".gml");
			}

			public void doProcess(Object jo, Object arg) {
				showBuilder();
				openForm(((File)jo).getAbsolutePath());
			}
		});
	}

	public String getDescription() {
		return "GUI builder for Swing forms (.gml)";
	}

	public String getGlobalMenuName() {
		return "Plugins";
	}

	public String getActionIconTTip() {
		return "GUI Builder";
	}

	public String getEditorIconTTip() {
		return "GUI Builder";
	}

	/**
	 * The editor toolbar button that opens the builder.
	 */
	public Image getEditorIcon() {
		return ZenviBex.JApplication.GetImage("ib-Builder");
	}

	public void actionRequested(Object o) {
		showBuilder();
	}

	/**
	 * Opens the builder's tool window, building it on first use.
	 */
	public void showBuilder() {
		// The window and the customizers are built only once; later calls just show the window and
		// refresh the selection.
		if (toolFrame == null) {
			// The factory's design-time flag is set before IBOptions or any form component is
			// created.
			SwingFactory.IsDesignTime = true;
			options = new IBOptions(app);
			options.target = this;
			options.propEdit = new MyJPropEdit(this);
			options.actionModel = new JWArrayTableModel();
			toolFrame = new JFrame();
			toolFrame.setTitle("GUI Builder");
			toolFrame.setLayout(new BorderLayout());
			toolFrame.add("Center", options);
			options.init(app);
			// Every edit in the property table comes back to actionPropChanged.
			options.propEdit.binderPropertyChanged().addTarget(this, "actionPropChanged");
			// An action in the id field renames the selected component's CompAttributes; with
			// nothing selected the text is ignored.
			options.idFld.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (selected != null) {
						((CompAttributes)selected.getAssocObject()).name = options.idFld.getText().trim();
					}
				}
			});
			customizers = new ICustomizer[] { new ColorCustomizer(), new FontCustomizer(), new BorderCustomizer(),
				new ImageCustomizer(), new TabCustomizer(), new ComponentCustomizer(), new TableCustomizer() };
			// names[i] labels customizers[i], so both arrays must keep the same order and length.
			String[] names = { "Color", "Font", "Border", "Image", "Tabs", "Include", "Table" };
			for (int i = 0; i < customizers.length; i++) {
				customizers[i].initIn(app, options.customizers);
				options.customizers.addClient(names[i], (Component)customizers[i]);
			}
			// Closing the tool window only hides it, so toolFrame stays non-null and its state is
			// kept for the next showBuilder.
			toolFrame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					toolFrame.hide();
				}
			});
			toolFrame.setSize(340, 640);
			if (app != null)
				app.addFrame(toolFrame);
		}
		toolFrame.show();
		toolFrame.toFront();
		// The selection may have changed while the window was hidden, so the panels are refilled.
		showSelection();
	}

	/**
	 * Fills the palette with the products; IBOptions then adds the jar nodes.
	 */
	public void initAvailableComps() {
		// Clears the palette and lists every SwingFactory product with its icon, in the order the
		// factory returns them.
		SwingFactory.IsDesignTime = true;
		options.comps.clear();
		String[] prods = SwingFactory.This().getProducts();
		for (int i = 0; i < prods.length; i++)
			options.comps.addItem(new ZenviBex.ListItem(prods[i], SwingFactory.This().getIcon(prods[i])));
		options.comps.repaint();
	}

	// ---------------------------------------------------------------- forms

	SwingEditFrame newFrame(String title) {
		// The root gets CompAttributes named TARGET, the same name openForm and actionPreview bind
		// the build target to.
		final SwingEditFrame f = new SwingEditFrame(title);
		f.getRoot().setAssocObject(new CompAttributes("TARGET"));
		f.binder().addTarget(this, "actionSelChange");
		// Closing a form both hides it and removes it from the registries through closeForm.
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				f.hide();
				closeForm(f);
			}

			public void windowActivated(WindowEvent e) {
				// The contains check keeps a form that is already closed from becoming active;
				// otherwise activation goes through actionSelChange with the root controller as
				// source, which finds this frame.
				if (active != f && forms.contains(f))
					actionSelChange(null, f.getRoot().getControllerBop());
			}
		});
		// The grid comes from the options number field, or 4 before the tool window exists; with
		// the field at 8, components snap to an 8 by 8 grid.
		int g = options != null && options.numPanel != null ? options.numPanel.getInt() : 4;
		f.getRoot().getControllerBop().setGrid(new Point(g, g));
		forms.addElement(f);
		active = f;
		return f;
	}

	/**
	 * Drops the form from all three registries; if it was active, the most recently opened
	 * remaining form becomes active (or none does) and the panels are cleared.
	 */
	void closeForm(SwingEditFrame f) {
		forms.removeElement(f);
		fileOf.remove(f);
		controllerOf.remove(f);
		if (active == f) {
			active = forms.size() > 0 ? (ILayoutDoc)forms.lastElement() : null;
			selected = null;
			showSelection();
		}
		f.dispose();
	}

	public Object actionNew(Object value, Object source) {
		// Titles count up for the whole session: the third new form is called Form3.
		SwingEditFrame f = newFrame("Form" + (++formCount));
		f.setSize(480, 360);
		if (app != null) {
			app.addFrame(f);
			f.setLocation(app.getNextWindowLocation());
		}
		f.show();
		selected = null;
		showSelection();
		return null;
	}

	/**
	 * Opens the .gml file in a new form window.
	 */
	public SwingEditFrame openForm(String file) {
		File ff = new File(file).getAbsoluteFile();
		File formDir = ff.getParentFile();
		// The parent of the form's directory is the project base: /p/forms/A.gml gives /p, and
		// images are then looked up in /p/images/. A form sitting in a root directory uses that
		// directory itself.
		baseDir = formDir.getParent() != null ? formDir.getParent() : formDir.getPath();
		SwingEditFrame f = newFrame(ff.getName());
		SmallMemTable table = new SmallMemTable();
		// Binds the name TARGET to the new frame's root, so BuilderInstantiator builds the form's
		// components into it.
		table.put("TARGET", f.getRoot());
		BuilderInstantiator bi = BuilderInstantiator.NewForBuilder(ff.getPath(), table,
			baseDir + File.separator + "images" + File.separator, baseDir);
		fileOf.put(f, ff.getPath());
		// bi.getSource() is the controller source the form names; it is kept per frame for saving
		// and for actionOpenSource.
		controllerOf.put(f, bi.getSource());
		// Sizing uses the form's recorded minimum bounds, at least 200 by 150. pack runs first so
		// getInsets returns real border sizes, then the insets are added so the content area gets
		// that size: minBounds 400x300 with a top inset of 30 and 8 elsewhere gives 416x338.
		Rectangle r = ((CompAttributes)f.getRoot().getAssocObject()).minBounds;
		f.setSize(Math.max(200, r.width), Math.max(150, r.height));
		f.pack();
		Insets in = f.getInsets();
		f.setSize(Math.max(200, r.width) + in.left + in.right, Math.max(150, r.height) + in.top + in.bottom);
		if (app != null) {
			app.addFrame(f);
			f.setLocation(app.getNextWindowLocation());
		}
		f.show();
		if (options != null)
			options.setDocumentInfo(new DocumentInfo(ff.getPath(), bi.getSource()));
		selected = null;
		showSelection();
		return f;
	}

	/**
	 * Writes the active form to file and its EventRedirector beside the controller (or the form).
	 */
	public void saveForm(String file) throws Exception {
		File ff = new File(file).getAbsoluteFile();
		String name = ff.getName();
		// A trailing .gml in any case is dropped to form the name: Main.GML becomes Main.
		if (name.toLowerCase().endsWith(".gml"))
			name = name.substring(0, name.length() - 4);
		String controller = (String)controllerOf.get(active);
		String targetDir = ff.getParent();
		// Generated files go beside the controller source when one is recorded and has a parent
		// directory; otherwise they go beside the .gml file.
		if (controller != null && controller.length() > 0 && new File(controller).getParent() != null)
			targetDir = new File(controller).getAbsoluteFile().getParent();
		IGUIPersistence p = active.getGUIPersistence();
		// The persistence is given the controller path, or an empty string when there is none,
		// before writing.
		p.setSource(controller == null ? "" : controller);
		FileOutputStream out = new FileOutputStream(ff);
		// The stream is closed even if writing fails; the exception then reaches the caller and
		// none of the bookkeeping below runs.
		try {
			p.writeForm(out, active.getRoot(), new FormInfo(targetDir, name));
		} finally {
			out.close();
		}
		// Only after a successful write are the path recorded, the title set and the changed flag
		// cleared.
		fileOf.put(active, ff.getPath());
		((Frame)active).setTitle(ff.getName());
		active.getUndoTracker().setIsChanged(false);
		// Same base rule as in openForm, so images and forms/ are found relative to the newly
		// saved location.
		baseDir = ff.getParentFile().getParent() != null ? ff.getParentFile().getParent() : ff.getParent();
		if (options != null)
			options.setDocumentInfo(new DocumentInfo(ff.getPath(), controller == null ? "" : controller));
	}

	/**
	 * Shows a modal AWT file dialog, owned by the tool window or by a new Frame if there is no
	 * tool window yet; returns the chosen path, or null when cancelled.
	 */
	String askFile(String title, int mode, String dir, String file) {
		FileDialog d = new FileDialog(toolFrame != null ? (Frame)toolFrame : new Frame(), title, mode);
		if (dir != null)
			d.setDirectory(dir);
		if (file != null)
			d.setFile(file);
		d.show();
		if (d.getFile() == null)
			return null;
		return new File(d.getDirectory(), d.getFile()).getPath();
	}

	public Object actionSave(Object value, Object source) {
		if (active == null)
			return null;
		String cur = (String)fileOf.get(active);
		// Starts at the form's current file, or else in forms/ under the base directory with the
		// window title plus .gml, such as Form2.gml.
		String f = askFile("Save Form As", FileDialog.SAVE,
			cur != null ? new File(cur).getParent() : (baseDir != null ? baseDir + File.separator + "forms" : null),
			cur != null ? new File(cur).getName() : ((Frame)active).getTitle() + ".gml");
		if (f == null)
			return null;
		// A name typed without .gml gets the extension appended, so a later open service
		// recognises the file.
		if (!f.toLowerCase().endsWith(".gml"))
			f = f + ".gml";
		try {
			saveForm(f);
		} catch (Exception e) {
			e.printStackTrace();
			ConfirmDiag.Msg(toolFrame, "Could not save " + f + ": " + e);
		}
		return null;
	}

	public Object actionSaveQuiet(Object value, Object source) {
		if (active == null)
			return null;
		String cur = (String)fileOf.get(active);
		// A form that was never saved falls back to the Save As dialog; otherwise it is saved to
		// its known file without asking.
		if (cur == null)
			return actionSave(value, source);
		try {
			saveForm(cur);
		} catch (Exception e) {
			e.printStackTrace();
			ConfirmDiag.Msg(toolFrame, "Could not save " + cur + ": " + e);
		}
		return null;
	}

	public Object actionOpenFromProject(Object value, Object source) {
		String f = options.form.getSelectedItem();
		// With nothing picked in the project's form list, or the list disabled, a file is asked
		// for starting at baseDir; otherwise the pick is opened from the forms directory field.
		if (f == null || !options.form.isEnabled()) {
			f = askFile("Open Form", FileDialog.LOAD, baseDir, null);
			if (f != null)
				openForm(f);
			return null;
		}
		openForm(options.formsDir.getText() + File.separator + f);
		return null;
	}

	/**
	 * Opens the controller's source in the editor; without a controller, one is chosen first.
	 */
	public Object actionOpenSource(Object value, Object source) {
		if (active == null)
			return null;
		String c = (String)controllerOf.get(active);
		// A missing, empty or no longer existing controller path leads to a file dialog; a chosen
		// file is stored, marks the form changed and updates the document info before the editor
		// opens it.
		if (c == null || c.length() == 0 || !new File(c).exists()) {
			c = askFile("Controller Source", FileDialog.LOAD, baseDir, null);
			if (c == null)
				return null;
			controllerOf.put(active, c);
			active.getUndoTracker().setIsChanged(true);
			String cur = (String)fileOf.get(active);
			options.setDocumentInfo(new DocumentInfo(cur == null ? "" : cur, c));
		}
		if (app != null)
			app.openEditorOrShow(c);
		return null;
	}

	/**
	 * Shows the saved form (or, when it has changes or no file, a copy written to a temporary
	 * file) built by SwingInstantiator in a Swing window.
	 */
	public Object actionPreview(Object value, Object source) {
		if (active == null)
			return null;
		try {
			String file = (String)fileOf.get(active);
			// An unsaved or changed form is written to Preview.gml in a fresh temporary directory,
			// made by creating a temp file, deleting it and creating a directory under its name;
			// otherwise the saved file is used as it is.
			if (file == null || active.getUndoTracker().getIsChanged()) {
				File dir = File.createTempFile("ibpreview", "");
				dir.delete();
				dir.mkdirs();
				File tmp = new File(dir, "Preview.gml");
				IGUIPersistence p = active.getGUIPersistence();
				FileOutputStream out = new FileOutputStream(tmp);
				p.writeForm(out, active.getRoot(), new FormInfo(dir.getPath(), "Preview"));
				out.close();
				file = tmp.getPath();
			}
			javax.swing.JFrame pf = new javax.swing.JFrame("Preview " + ((Frame)active).getTitle());
			javax.swing.JPanel target = new javax.swing.JPanel();
			// The content panel is bound both as TARGET and as CONTROLLER, so the form is built
			// into it and the panel also serves as its controller.
			SmallMemTable t = new SmallMemTable();
			t.put("TARGET", target);
			t.put("CONTROLLER", target);
			// Images are resolved in images/ under getBaseDirPath, as for the builder itself.
			SwingInstantiator.New(file, t, getBaseDirPath() + File.separator + "images" + File.separator, SwingEventRedirector.class);
			pf.setContentPane(target);
			pf.pack();
			pf.show();
		} catch (Exception e) {
			e.printStackTrace();
			ConfirmDiag.Msg(toolFrame, "Preview failed: " + e);
		}
		return null;
	}

	public Object actionShowWins(Object value, Object source) {
		// Shows every open form and raises each one, later forms ending up on top.
		for (int i = 0; i < forms.size(); i++) {
			((Frame)forms.elementAt(i)).show();
			((Frame)forms.elementAt(i)).toFront();
		}
		return null;
	}

	// ---------------------------------------------------------------- editing

	void changed() {
		// Common tail of every edit: marks the active form changed, repaints its root and
		// refreshes the panels; without an active form only the refresh happens.
		if (active != null) {
			active.getUndoTracker().setIsChanged(true);
			((Component)active.getRoot()).repaint();
		}
		showSelection();
	}

	public Object actionDelete(Object value, Object source) {
		if (active == null)
			return null;
		// Delete is a cut: the selection is copied to the clipboard first, so a following paste
		// brings it back.
		active.cloneSelected();
		active.deleteSelected();
		selected = null;
		changed();
		return null;
	}

	public Object actionCopy(Object value, Object source) {
		if (active != null)
			active.cloneSelected();
		return null;
	}

	public Object actionPaste(Object value, Object source) {
		if (active == null)
			return null;
		active.pasteClipboard();
		changed();
		return null;
	}

	public Object actionToFront(Object value, Object source) {
		if (active == null)
			return null;
		active.selectedToFront();
		changed();
		return null;
	}

	public Object actionToBack(Object value, Object source) {
		if (active == null)
			return null;
		active.selectedToBack();
		changed();
		return null;
	}

	public Object actionUndo(Object value, Object source) {
		if (active == null)
			return null;
		active.getUndoTracker().undo();
		changed();
		return null;
	}

	public Object actionRedo(Object value, Object source) {
		if (active == null)
			return null;
		active.getUndoTracker().redo();
		changed();
		return null;
	}

	public Object actionToGrid(Object value, Object source) {
		if (active == null)
			return null;
		active.snapToGrid();
		changed();
		return null;
	}

	public Object actionLeft(Object value, Object source) {
		if (active == null)
			return null;
		active.alignLeftMost();
		changed();
		return null;
	}

	public Object actionRight(Object value, Object source) {
		if (active == null)
			return null;
		active.alignRightMost();
		changed();
		return null;
	}

	public Object actionTop(Object value, Object source) {
		if (active == null)
			return null;
		active.alignTopMost();
		changed();
		return null;
	}

	public Object actionBot(Object value, Object source) {
		if (active == null)
			return null;
		active.alignBottomMost();
		changed();
		return null;
	}

	public Object actionHCenter(Object value, Object source) {
		if (active == null)
			return null;
		active.alignCenter(true);
		changed();
		return null;
	}

	public Object actionVCenter(Object value, Object source) {
		if (active == null)
			return null;
		active.alignCenter(false);
		changed();
		return null;
	}

	/**
	 * Shared body of the four size actions; dir is one of LayoutController's side constants,
	 * passed on to alignSize.
	 */
	Object sizeTo(int dir) {
		if (active == null)
			return null;
		active.alignSize(dir);
		changed();
		return null;
	}

	public Object actionSizeToLeft(Object value, Object source) { return sizeTo(LayoutController.LEFT); }
	public Object actionSizeToRight(Object value, Object source) { return sizeTo(LayoutController.RIGHT); }
	public Object actionSizeToTop(Object value, Object source) { return sizeTo(LayoutController.TOP); }
	public Object actionSizeToBottom(Object value, Object source) { return sizeTo(LayoutController.BOT); }

	public Object actionGridChanged(Object value, Object source) {
		// Values below 1 become 1; the grid is applied to the controller of every container in
		// every open form, not only the active one.
		int g = Math.max(1, options.numPanel.getInt());
		for (int f = 0; f < forms.size(); f++) {
			Vector v = new Vector();
			((ILayoutDoc)forms.elementAt(f)).allComponents(v);
			for (int i = 0; i < v.size(); i++)
				if (v.elementAt(i) instanceof LayoutableContainer)
					((LayoutableContainer)v.elementAt(i)).getControllerBop().setGrid(new Point(g, g));
		}
		return null;
	}

	/**
	 * Switches the look of the forms; "Windows" falls back to the system look where there is no
	 * Windows look.
	 */
	public Object actionLookChanged(Object value, Object source) {
		String look = options.lookBox.getSelectedItem();
		// Choices other than the three named ones keep the system look; if setting the class
		// fails, the system look is tried, and every form's tree is then updated.
		String cls = UIManager.getSystemLookAndFeelClassName();
		if ("Windows".equals(look))
			cls = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
		else if ("Motif".equals(look))
			cls = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
		else if ("Metal".equals(look))
			cls = "javax.swing.plaf.metal.MetalLookAndFeel";
		try {
			UIManager.setLookAndFeel(cls);
		} catch (Exception e) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		for (int i = 0; i < forms.size(); i++)
			SwingUtilities.updateComponentTreeUI((Component)forms.elementAt(i));
		return null;
	}

	/**
	 * Creates the palette's selected product (or bean) in the active form, making a form first
	 * if there is none.
	 */
	public Object actionNewComp(Object value, Object source) {
		String product = options.compPanel.productOf(options.comps.getSelectedItem());
		// Palette items that map to no product are ignored.
		if (product == null)
			return null;
		// With no form open, one is created first so the new component has somewhere to go.
		if (active == null)
			actionNew(null, null);
		Object comp = active.instantiate(product);
		if (comp == null) {
			ConfirmDiag.Msg(toolFrame, "Could not create " + product);
			return null;
		}
		CompAttributes attr = new CompAttributes(product);
		// Bean products are named JXEBean followed by the bean's name; the 7-character prefix is
		// cut off to store that name, so JXEBeanClock gives Clock.
		if (product.startsWith("JXEBean"))
			attr.beanName = product.substring(7);
		BopComponent c = (BopComponent)active.addNewComponent(comp, attr);
		// Marks the undo tracker after the add, so the addition forms its own undo step.
		active.getUndoTracker().setMark();
		// For a wrapper or an invisible bean, the panels edit the wrapped bean rather than the
		// component standing in the form.
		if (comp instanceof ComponentWrapper)
			c.setPropertyTargetBop(((ComponentWrapper)comp).getBean());
		if (comp instanceof InvisibleBean)
			c.setPropertyTargetBop(((InvisibleBean)comp).getBean());
		// The new component becomes the only selection and is shown in the panels.
		active.deselect();
		active.setSelected(c, true);
		selected = c;
		changed();
		return null;
	}

	public Object actionAddJar(Object value, Object source) {
		String jar = askFile("Add Bean Jar", FileDialog.LOAD, null, "*.jar");
		if (jar == null)
			return null;
		addJar(jar);
		return null;
	}

	/**
	 * Adds the jar to the palette and lists its beans.
	 */
	public void addJar(String jar) {
		// The jar is added first; the palette is then rebuilt, the jar path reset from jarFiles
		// and the jar's node expanded.
		options.compPanel.addJarToProject(jar);
		initAvailableComps();
		options.compPanel.setJarPath(jarFiles);
		options.comps.expandNode(options.compPanel.jarNode(jar));
		options.comps.repaint();
	}

	public Object actionRemoveJar(Object value, Object source) {
		Object item = options.comps.getSelectedItem();
		// Only a selected palette item whose wrapped object is one of jarFiles is removed; the
		// palette is then rebuilt without it.
		if (item instanceof ZenviBex.ListItem && jarFiles.contains(((ZenviBex.ListItem)item).wrappedObject())) {
			jarFiles.removeElement(((ZenviBex.ListItem)item).wrappedObject());
			initAvailableComps();
			options.compPanel.setJarPath(jarFiles);
		}
		return null;
	}

	// ---------------------------------------------------------------- selection

	/**
	 * Target of the form's binder: selection clicks, rubber bands, moves, the popup menu's
	 * commands, focus and key presses.
	 */
	public Object actionSelChange(Object value, Object source) {
		// When the event comes from a LayoutController, the SwingEditFrame around its view becomes
		// the active form, found by walking up the parents.
		if (source instanceof LayoutController) {
			Component top = ((Component)((LayoutController)source).view);
			while (top != null && !(top instanceof SwingEditFrame))
				top = top.getParent();
			if (top != null)
				active = (ILayoutDoc)top;
		}
		// The unwrapped value says what happened: a popup command string, a key or move event as
		// an Object array with its kind first, a component, a rectangle, null or focusGained.
		Object v = value instanceof IValue ? ((IValue)value).value() : value;
		if (active != null) {
			if ("cut".equals(v))
				return actionDelete(null, null);
			if ("copy".equals(v))
				return actionCopy(null, null);
			if ("paste".equals(v))
				return actionPaste(null, null);
			if ("align".equals(v))
				return actionToGrid(null, null);
			if ("tofront".equals(v))
				return actionToFront(null, null);
			if ("toback".equals(v))
				return actionToBack(null, null);
			if (v instanceof Object[] && "keyPressed".equals(((Object[])v)[0])) {
				KeyEvent e = (KeyEvent)((Object[])v)[1];
				// Ctrl+Z and Ctrl+Y are undo and redo; any other key is passed to the root's
				// active controller.
				if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_Z) {
					return actionUndo(null, null);
				}
				if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_Y) {
					return actionRedo(null, null);
				}
				active.getRoot().getControllerBop().getActiveController().keyDown(e.getKeyCode(), e.getModifiers());
				// A key may have removed the selected component; once it has no parent it is
				// dropped from the panels.
				if (selected != null && ((BopComponent)selected).getParent() == null)
					selected = null;
				changed();
				return null;
			}
			// A move only marks the form changed; the selection stays, and the panels are
			// refreshed below.
			if (v instanceof Object[] && "move".equals(((Object[])v)[0]))
				active.getUndoTracker().setIsChanged(true);
		}
		// A clicked component that is now selected becomes the shown one; a deselecting click, a
		// rubber band, null or a focus gain fall back to the first selected component, or none.
		if (v instanceof LayoutableComponent && ((LayoutableComponent)v).isSelectedBop())
			selected = (LayoutableComponent)v;
		else if (v instanceof LayoutableComponent || v instanceof Rectangle || v == null || "focusGained".equals(v)) {
			LayoutableComponent[] sel = active == null ? new LayoutableComponent[0] : active.selectedComponents();
			selected = sel.length > 0 ? sel[0] : null;
		}
		showSelection();
		return null;
	}

	/**
	 * Shows the selected component's class, id, properties, events and customizers.
	 */
	void showSelection() {
		// Nothing can be shown before the tool window exists.
		if (options == null)
			return;
		// The maps, event names and event rows are rebuilt from scratch for each selection.
		shownProps = new Hashtable();
		propTypes = new Hashtable();
		eventNames.remAll();
		options.actionModel.getLines().setSize(0);
		if (selected == null) {
			options.headLabel.setText(active == null ? "no form" : "no selection");
			options.classLabel.setText("no Selection");
			options.factoryLabel.setText("");
			options.idFld.setText("");
			options.propEdit.setHashTable(shownProps);
			options.actionList.setModel(options.actionModel);
			return;
		}
		CompAttributes attr = (CompAttributes)selected.getAssocObject();
		Object target = selected.getPropertyTargetBop();
		options.headLabel.setText(active.selectedComponents().length + " selected");
		options.classLabel.setText(target.getClass().getName());
		options.factoryLabel.setText(attr == null ? "" : attr.instantiationName);
		options.idFld.setText(attr == null ? "" : attr.name);

		// byType groups every read-write property by type, editable or not, for the customizers
		// below; only editable types go into the property table.
		Hashtable byType = new Hashtable();
		try {
			PropertyDescriptor[] pds = Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				Class type = pds[i].getPropertyType();
				// Properties lacking a getter or a setter, or having no plain type, are skipped.
				if (pds[i].getReadMethod() == null || pds[i].getWriteMethod() == null || type == null)
					continue;
				Vector names = (Vector)byType.get(type);
				if (names == null)
					byType.put(type, names = new Vector());
				names.addElement(pds[i].getName());
				if (!isEditable(type))
					continue;
				propTypes.put(pds[i].getName(), type);
				shownProps.put(pds[i].getName(), valueString(target, pds[i], attr));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		options.propEdit.setHashTable(shownProps);

		// events of the target's event sets, sorted by name
		BeanInfo bi = de.synevia.runtime.XMLInstantiator.getBeanInfo(target.getClass());
		DalbeRen.JArray descs = new DalbeRen.JArray(20);
		EventSetDescriptor[] es = bi == null ? new EventSetDescriptor[0] : bi.getEventSetDescriptors();
		for (int i = 0; i < es.length; i++) {
			MethodDescriptor[] md = es[i].getListenerMethodDescriptors();
			for (int j = 0; j < md.length; j++)
				descs.add(describe(md[j], es[i]));
		}
		descs.sortBy(new MethodDescriptorComparator());
		for (int i = 0; i < descs.size(); i++) {
			MethodDescriptor md = (MethodDescriptor)descs.at(i);
			String listener = listenerOf(md);
			boolean bound = attr != null && attr.getEvents().contains(md.getName());
			eventNames.add(md.getName());
			options.actionModel.getLines().add(new Object[] { md.getName(), (bound ? "[bound] " : "") + listener });
		}
		options.actionList.setModel(options.actionModel);

		// Each customizer gets the names of properties whose type is assignable to its target
		// class; one with no target class gets an empty list.
		for (int i = 0; customizers != null && i < customizers.length; i++) {
			Class tc = customizers[i].getTargetClass();
			Vector names = new Vector();
			for (Enumeration e = byType.keys(); tc != null && e.hasMoreElements();) {
				Class type = (Class)e.nextElement();
				if (tc.isAssignableFrom(type))
					names.addAll((Vector)byType.get(type));
			}
			String[] arr = new String[names.size()];
			names.copyInto(arr);
			customizers[i].setPropertyNames(arr, this);
		}
	}

	static boolean isEditable(Class type) {
		// Types shown in the property table: the factory's integral types plus the listed
		// geometry, color, font, border and icon types, matched exactly, so a subclass of Color is
		// not listed.
		return SwingFactory.This().isIntegralType(type) || type == java.awt.Color.class || type == java.awt.Font.class
			|| type == Rectangle.class || type == java.awt.Dimension.class || type == Point.class || type == Insets.class
			|| type == Border.class || type == Icon.class;
	}

	String valueString(Object target, PropertyDescriptor pd, CompAttributes attr) {
		// A value the user set and stored in modifiedAttributes wins over the live one; icons
		// otherwise show null, and other values are read through the getter and turned into text
		// by the factory, null on any failure.
		if (attr != null && attr.modifiedAttributes.get(pd.getName()) != null)
			return attr.modifiedAttributes.get(pd.getName()).toString();
		if (pd.getPropertyType() == Icon.class)
			return "null";
		try {
			Object o = pd.getReadMethod().invoke(target, new Object[0]);
			return SwingFactory.This().createString(o);
		} catch (Exception e) {
			return "null";
		}
	}

	/**
	 * Handle to BuilderMethodDescriptor.New, looked up on first use and then reused.
	 */
	static Method bmdNew;

	/**
	 * The listener method paired with its event set (a BuilderMethodDescriptor, which lives in the
	 * default package and is reached by name).
	 */
	static MethodDescriptor describe(MethodDescriptor md, EventSetDescriptor es) {
		try {
			if (bmdNew == null)
				bmdNew = Class.forName("BuilderMethodDescriptor").getMethod("New",
					new Class[] { MethodDescriptor.class, EventSetDescriptor.class });
			return (MethodDescriptor)bmdNew.invoke(null, new Object[] { md, es });
		} catch (Exception e) {
			e.printStackTrace();
			return md;
		}
	}

	/**
	 * Reads the event set back through a getEventSetDescriptor method found by reflection and
	 * returns the listener's simple name (java.awt.event.ActionListener gives ActionListener); a
	 * plain descriptor gives an empty string.
	 */
	static String listenerOf(MethodDescriptor md) {
		try {
			EventSetDescriptor es = (EventSetDescriptor)md.getClass().getMethod("getEventSetDescriptor", new Class[0]).invoke(md, new Object[0]);
			String n = es.getListenerType().getName();
			return n.substring(n.lastIndexOf('.') + 1);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A double click on an event binds it to the selected component, or unbinds a bound one.
	 */
	public Object actionActionDClick(Object value, Object source) {
		int row = options.actionList.getRowSelection();
		// No selection, no row, or a row past eventNames is ignored.
		if (selected == null || row < 0 || row >= eventNames.size())
			return null;
		CompAttributes attr = (CompAttributes)selected.getAssocObject();
		String name = (String)eventNames.at(row);
		// Toggles the binding: a bound event is removed from the component's events, an unbound
		// one added.
		if (attr.getEvents().contains(name))
			attr.getEvents().rem(name);
		else
			attr.getEvents().add(name);
		changed();
		return null;
	}

	public Object actionRemoveEvent(Object value, Object source) {
		// Unbinds the event of the selected row; an event that was not bound is left as it is.
		int row = options.actionList.getRowSelection();
		if (selected == null || row < 0 || row >= eventNames.size())
			return null;
		((CompAttributes)selected.getAssocObject()).getEvents().rem(eventNames.at(row));
		changed();
		return null;
	}

	/**
	 * A value typed into the property table: the rows that changed are applied.
	 */
	public Object actionPropChanged(Object value, Object source) {
		Hashtable now = options.propEdit.getHashTable();
		Hashtable before = shownProps;
		// Only rows whose text differs from what showSelection put there are applied; a key with
		// no earlier entry counts as changed too.
		for (Enumeration e = now.keys(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			if (!now.get(key).equals(before.get(key)))
				applyProperty(key, (String)now.get(key));
		}
		return null;
	}

	// ---------------------------------------------------------------- properties

	PropertyDescriptor descriptorOf(Object target, String name) throws Exception {
		// Searches the bean's properties for an exact name match; null when there is none.
		PropertyDescriptor[] pds = Introspector.getBeanInfo(target.getClass()).getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++)
			if (pds[i].getName().equals(name))
				return pds[i];
		return null;
	}

	/**
	 * Sets the selected component's property to the value the string stands for, keeps the string
	 * for the .gml file and records the change for undo.
	 */
	public void applyProperty(String name, String value) {
		if (selected == null)
			return;
		Object v;
		try {
			PropertyDescriptor pd = descriptorOf(selected.getPropertyTargetBop(), name);
			if (pd == null)
				return;
			// Icons are loaded as an image by name and wrapped; other types are parsed by the
			// factory.
			if (pd.getPropertyType() == Icon.class) {
				Image img = getImage(value);
				v = img == null ? null : getImageWrapper(img);
			} else
				v = SwingFactory.This().extractFromString(value, pd.getPropertyType());
			// A null result for a primitive type is dropped, since null cannot be passed to a
			// primitive setter.
			if (v == null && pd.getPropertyType().isPrimitive())
				return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The original text is passed on, so that text, not a rebuilt string, is what gets stored
		// for the file.
		applyProperty(name, v, value);
	}

	public void applyProperty(String name, Object val, Object valObj) {
		if (selected == null || name == null)
			return;
		Object target = selected.getPropertyTargetBop();
		CompAttributes attr = (CompAttributes)selected.getAssocObject();
		try {
			PropertyDescriptor pd = descriptorOf(target, name);
			if (pd == null || pd.getWriteMethod() == null)
				return;
			// The old display string is taken before the setter runs so the undo step can restore
			// it.
			String old = valueString(target, pd, attr);
			pd.getWriteMethod().invoke(target, new Object[] { val });
			String text = valObj == null ? "null" : valObj.toString();
			// The text recorded here then takes precedence in valueString and is what the form
			// file keeps.
			attr.modifiedAttributes.put(name, text);
			active.getUndoTracker().addUndoAction(new PropertyChangeUndo(selected, this, name, old, text));
			active.getUndoTracker().setMark();
			((Component)selected).repaint();
		} catch (Exception e) {
			e.printStackTrace();
			ConfirmDiag.Msg(toolFrame, "Could not set " + name + ": " + e);
		}
		// changed() runs even after a failure, so the panels show the values actually in place.
		changed();
	}

	public LayoutableComponent getSelectedComponent() {
		return selected;
	}

	/**
	 * The project directory holding forms/ and images/: the parent of the last form's directory,
	 * else the IDE's project directory.
	 */
	public String getBaseDirPath() {
		if (baseDir != null)
			return baseDir;
		if (app != null && app.getCurrentProjectDir() != null)
			return app.getCurrentProjectDir();
		// Last fallback: the working directory.
		return new File(".").getAbsolutePath();
	}

	public Image getImage(String name) {
		// Empty, null, the text null and the text no image all mean no image; a relative name is
		// resolved in images/ under the base directory (logo.gif gives /p/images/logo.gif), and a
		// missing file gives null.
		if (name == null || name.length() == 0 || "null".equals(name) || "no image".equals(name))
			return null;
		File f = new File(name);
		if (!f.isAbsolute())
			f = new File(getBaseDirPath() + File.separator + "images", name);
		if (!f.exists())
			return null;
		return Toolkit.getDefaultToolkit().createImage(f.getPath());
	}

	public Object getImageWrapper(Image img) {
		// The active document wraps images in its own type; with no active form, a Swing ImageIcon
		// is used.
		if (active != null)
			return active.getImageWrapper(img);
		return new ImageIcon(img);
	}

	public ITypeMapper getTypeMapper() {
		return SwingFactory.This();
	}

	public Object getPropertyValue(String name) {
		// The display string shown in the property table, not the live value.
		return shownProps.get(name);
	}

	public Object getPropertyValueObject(String name) {
		// The live value read through the getter; null when nothing is selected, the property is
		// unknown, or reading fails.
		if (selected == null)
			return null;
		try {
			PropertyDescriptor pd = descriptorOf(selected.getPropertyTargetBop(), name);
			return pd == null ? null : pd.getReadMethod().invoke(selected.getPropertyTargetBop(), new Object[0]);
		} catch (Exception e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- resize wizard

	/**
	 * The resize wizard records, for every component, where it goes when the form is at its
	 * largest size (the maxLayout ScalingLayout scales to): Continue keeps the design bounds, the
	 * user then enlarges the form and places the components, Done stores those bounds as maximum
	 * and restores the design. Recall shows the recorded maximum again, Back and Cancel restore.
	 */
	public Object actionResizeWizard(Object value, Object source) {
		if (active == null)
			return null;
		// The wizard window is built once, with its steps routed to actionResizeStep; each start
		// forgets bounds from an earlier Continue.
		if (wizardFrame == null) {
			ResizingAgent agent = new ResizingAgent(app);
			agent.binder().addTarget(this, "actionResizeStep");
			wizardFrame = new JFrame();
			wizardFrame.setTitle("Resize Wizard");
			wizardFrame.setLayout(new BorderLayout());
			wizardFrame.add("Center", agent);
			wizardFrame.setSize(340, 150);
		}
		wizardBounds = null;
		wizardFrame.show();
		return null;
	}

	/**
	 * Snapshot of every component's bounds keyed by the component, plus the form window's bounds
	 * keyed by the form itself.
	 */
	Hashtable currentBounds() {
		Hashtable h = new Hashtable();
		Vector v = new Vector();
		active.allComponents(v);
		for (int i = 0; i < v.size(); i++) {
			Rectangle r = new Rectangle();
			((LayoutableComponent)v.elementAt(i)).getBoundsBop(r);
			h.put(v.elementAt(i), r);
		}
		h.put(active, ((Frame)active).getBounds());
		return h;
	}

	/**
	 * Puts a snapshot back: the root is skipped and the window's own bounds restored instead, then
	 * the window is validated and the root repainted.
	 */
	void restoreBounds(Hashtable h) {
		for (Enumeration e = h.keys(); e.hasMoreElements();) {
			Object o = e.nextElement();
			Rectangle r = (Rectangle)h.get(o);
			if (o instanceof LayoutableComponent && o != active.getRoot())
				((LayoutableComponent)o).setBoundsBop(r.x, r.y, r.width, r.height);
			else if (o == active)
				((Frame)o).setBounds(r);
		}
		((Frame)active).validate();
		((Component)active.getRoot()).repaint();
	}

	public Object actionResizeStep(Object value, Object source) {
		Object v = value instanceof IValue ? ((IValue)value).value() : value;
		if (active == null)
			return null;
		if ("Continue".equals(v))
			wizardBounds = currentBounds();
		else if ("Recall".equals(v)) {
			Vector all = new Vector();
			active.allComponents(all);
			for (int i = 0; i < all.size(); i++) {
				LayoutableComponent c = (LayoutableComponent)all.elementAt(i);
				CompAttributes a = (CompAttributes)c.getAssocObject();
				// Only components with a recorded maximum, width above 0, are moved to it; the
				// root is left alone.
				if (a != null && c != active.getRoot() && a.maxBounds.width > 0)
					c.setBoundsBop(a.maxBounds.x, a.maxBounds.y, a.maxBounds.width, a.maxBounds.height);
			}
		} else if (wizardBounds != null && "Done".equals(v)) {
			// Needs a prior Continue: the current bounds become each component's maximum, then the
			// design bounds are put back and the form is marked changed.
			Hashtable now = currentBounds();
			for (Enumeration e = now.keys(); e.hasMoreElements();) {
				Object o = e.nextElement();
				if (o instanceof LayoutableComponent && ((LayoutableComponent)o).getAssocObject() != null)
					((CompAttributes)((LayoutableComponent)o).getAssocObject()).setMaxBounds((Rectangle)now.get(o));
			}
			restoreBounds(wizardBounds);
			active.getUndoTracker().setIsChanged(true);
			wizardBounds = null;
		} else if (wizardBounds != null && ("Back".equals(v) || "Cancel".equals(v))) {
			// Back restores the design but keeps the snapshot, so a later Done or Cancel still
			// works; Cancel also forgets it.
			restoreBounds(wizardBounds);
			if ("Cancel".equals(v))
				wizardBounds = null;
		}
		return null;
	}
}
