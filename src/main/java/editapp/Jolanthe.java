/*
 * Builds the main window's panel from its layout, creates the menu bar from a table of titles and
 * keys, and keeps the workspace file tree in step with the project. Each menu item's key, joined
 * to its menu's key, matches a handler method here; for example, "Build" and "all" match
 * build_all. Application events named VisibleSourceChanged or projectChanged, and the Refresh
 * item, rebuild the tree. A double-click opens a file in an editor or an index entry at its
 * declaration.
 */
package editapp;

import DalbeRen.JSortedArray;
import DalbeRen.JUnsafeTable;

import ZenviBex.Confirm;
import ZenviBex.IListItem;
import ZenviBex.JCardPanel;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JPanel;
import ZenviBex.JWColor;
import ZenviBex.JWMenuBar;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The main window's panel (Jolanthe.jib): the main menu, the workspace file tree and the card
 * panel holding the Find, Implementors and Bookmarks tabs.
 */
public class Jolanthe extends JIBPanel {
	/** the member-visibility mask for member lists; same bits as FilterPanel.getModifierFilter */
	public static int filter = 0;

	public JListPanel fileList;
	public JCardPanel cardPanel;
	public JWMenuBar global;
	public JDocPopupper jdocPopper;
	JPanel menuPanel;
	JUnsafeTable menuActions = new JUnsafeTable(40);

	public String getJIBName() {
		return "Jolanthe.jib";
	}

	public void init() {
		super.init();
		fileList = (JListPanel) getComponent("fileList");
		cardPanel = (JCardPanel) getComponent("cardPanel");
		menuPanel = (JPanel) getComponent("menuPanel");
		setBackground(JWColor.For("background"));
		// Each row gives the menu title, its key and the target object, then label and key pairs;
		// the two keys joined with an underscore name the handler, such as search_find.
		global = JWMenuBar.buildMenuBarFrom(new Object[][]{
			{"File", "file", this, "Open...", "open", "New project...", "newProject", "New from template...", "newTemplate", "Recent files...", "recent", "Window list...", "windows",
				"Save all", "saveAll", "Exit", "exit"},
			{"Workspace", "workspace", this, "Directories...", "dirs", "Source Indexer...", "indexer",
				"Optimize index...", "optimize", "Refresh tree", "refresh"},
			{"Search", "search", this, "Find in Files...", "find", "Index view (F1)...", "index"},
			{"Build", "build", this, "Build (F7)", "build", "Build all (Ctrl F7)", "all", "Run (F6)", "run",
				"Debug (Ctrl F6)", "debug"},
			{"Options", "options", this, "Preferences...", "prefs", "Keyboard...", "keyboard", "Plugins...", "plugins",
				"Properties...", "properties"},
			{"Help", "help", this, "Help Agent (F12)", "agent", "Licence...", "licence", "Memory...", "memory"}},
			menuActions, null);
		menuPanel.setLayout(new BorderLayout());
		menuPanel.add("Center", global);
		global.init();
		fileList.clear();
		fileList.setTree(true);
		fileList.setPopUpGetter(EditApp.ServReg);
		fileList.binderDoubleClick().addTarget(this, "actionOpenNode");
		cardPanel.init();
		// Subscribes to application events so that project or visible-source changes rebuild the
		// tree through actionApplication.
		getApplication().binderApplication().addTarget(this, "actionApplication");
	}

	/** rebuilds the workspace tree: the workspace directory and the visible setup directories */
	public void updateDirTree() {
		fileList.clear();
		// The project directory comes first, and a setup directory equal to a path already listed
		// is skipped, so each directory appears once; a visible directory equal to the project
		// path adds no second root.
		Vector dirs = new Vector(10);
		dirs.addElement(EditApp.currentProject.getPath());
		Vector vis = EditApp.App.opt.getVisibleDirs();
		for (int i = 0; i < vis.size(); i++)
			if (!dirs.contains(vis.elementAt(i).toString()))
				dirs.addElement(vis.elementAt(i).toString());
		for (int i = 0; i < dirs.size(); i++) {
			File f = new File(dirs.elementAt(i).toString());
			// Directories that no longer exist are left out of the tree.
			if (f.exists())
				fileList.addItem(new ProjectNode(f));
		}
		fileList.repaint();
	}

	public Object actionApplication(Object sender, Object param) {
		// Only senders carrying a value are examined; the value's string form names the event.
		if (sender instanceof ZenviBex.IValue) {
			String s = String.valueOf(((ZenviBex.IValue) sender).value());
			if (s.equals("VisibleSourceChanged") || s.equals("projectChanged"))
				updateDirTree();
		}
		return null;
	}

	/** a double-clicked file opens in an editor, a class member at its declaration */
	public Object actionOpenNode(Object sender, Object param) {
		IListItem item = fileList.getSelectedItem();
		// Directory nodes and nodes without a file are ignored; only regular files open.
		if (item instanceof ProjectNode) {
			ProjectNode n = (ProjectNode) item;
			if (n.file != null && n.file.isFile())
				EditApp.App.openEditorOrShow(n.file.getAbsolutePath());
		} else if (item instanceof BrowserNode && ((BrowserNode) item).getEntry() != null) {
			EditApp.App.openOrShow(((BrowserNode) item).getEntry());
		}
		return null;
	}

	/**
	 * Scans a jar into the index under a "please wait" popup, then puts the paths of its members
	 * into out.
	 */
	public void scanJarWithPopup(String jar, JSortedArray out) {
		// The popup is a bare window owned by this frame, centered and shown before the scan,
		// which runs on the calling thread.
		Window pop = new Window((Frame) getFrame());
		pop.setLayout(new BorderLayout());
		pop.add("Center", new Label("  Scanning " + jar + " ...  "));
		pop.pack();
		ZenviBex.ZenviBexUtil.CenterWindow(pop);
		pop.setVisible(true);
		cursorWait();
		try {
			SourceBase.This().update(jar, true);
			Enumeration e = FileRegistry.This.enumerate();
			while (e.hasMoreElements()) {
				FileEntry fe = (FileEntry) e.nextElement();
				// Every registry entry is enumerated; only those whose full path starts with the
				// jar path and whose size is above 0 are added.
				if (fe.fullPath.startsWith(jar) && fe.size() > 0)
					out.add(fe.fullPath);
			}
		} finally {
			// Restores the cursor and disposes the popup even when the scan throws.
			cursorDefault();
			pop.dispose();
		}
	}

	//------------------------------------------------ menu actions

	public Object file_open(Object item, Object bar) {
		// A null result means nothing was chosen; otherwise the first two elements are joined as
		// directory and file name.
		String[] f = getApplication().getFileName(false, EditApp.currentProject.getPath(), null);
		if (f != null)
			EditApp.App.openEditorOrShow(new File(f[0], f[1]).getAbsolutePath());
		return null;
	}

	public Object file_newProject(Object item, Object bar) {
		EditApp.App.openPanel(new AppWizPanel(), "New project");
		return null;
	}

	public Object file_newTemplate(Object item, Object bar) {
		EditApp.App.openPanel(new DlgNewFromTemplate(), "New from template");
		return null;
	}

	public Object file_recent(Object item, Object bar) {
		EditApp.App.chooseRecent(false, null);
		return null;
	}

	public Object file_windows(Object item, Object bar) {
		EditApp.App.chooseRecent(true, null);
		return null;
	}

	public Object file_saveAll(Object item, Object bar) {
		EditApp.App.saveModifiedEditors();
		EditApp.App.storeAll();
		return null;
	}

	public Object file_exit(Object item, Object bar) {
		EditApp.App.exit();
		return null;
	}

	/**
	 * Opens the options at the "Workspace Options" page; Preferences, Plugins and Properties below
	 * use the same call with other page names.
	 */
	public Object workspace_dirs(Object item, Object bar) {
		EditApp.App.openOptions("Workspace Options");
		return null;
	}

	public Object workspace_indexer(Object item, Object bar) {
		EditApp.App.indexerFrame.show();
		return null;
	}

	public Object workspace_refresh(Object item, Object bar) {
		updateDirTree();
		return null;
	}

	public Object search_find(Object item, Object bar) {
		EditApp.App.openNewFindPanel(new File(EditApp.currentProject.getPath()), "");
		return null;
	}

	public Object search_index(Object item, Object bar) {
		EditApp.App.openIndexView("");
		return null;
	}

	/**
	 * Prints the trace and shows a non-modal message; the build and run actions pass their
	 * exceptions here with the plugin's name.
	 */
	void failed(String what, Exception e) {
		e.printStackTrace();
		Confirm.UnModalMsg((Frame) getFrame(), "Failed to invoke the " + what,
			new String[]{"Be sure it is loaded (see Options=>Plugins)."});
	}

	public Object build_build(Object item, Object bar) {
		try {
			EditApp.App.buildAndSave();
		} catch (Exception e) {
			failed("CompilerPlugin", e);
		}
		return null;
	}

	public Object build_all(Object item, Object bar) {
		try {
			EditApp.App.buildAll();
		} catch (Exception e) {
			failed("CompilerPlugin", e);
		}
		return null;
	}

	public Object build_run(Object item, Object bar) {
		try {
			// Any exception from this call, including one from a null debugger, is reported
			// through failed as a DebuggerPlugin problem.
			EditApp.App.debugger.runExec();
		} catch (Exception e) {
			failed("DebuggerPlugin", e);
		}
		return null;
	}

	public Object build_debug(Object item, Object bar) {
		try {
			EditApp.App.debugger.runDebugger();
		} catch (Exception e) {
			failed("DebuggerPlugin", e);
		}
		return null;
	}

	public Object options_prefs(Object item, Object bar) {
		EditApp.App.openOptions("Editor");
		return null;
	}

	public Object options_keyboard(Object item, Object bar) {
		EditApp.App.openKeyboardOptions();
		return null;
	}

	public Object options_plugins(Object item, Object bar) {
		EditApp.App.openOptions("Plugins");
		return null;
	}

	public Object options_properties(Object item, Object bar) {
		EditApp.App.openOptions("Properties");
		return null;
	}

	public Object help_agent(Object item, Object bar) {
		EditApp.App.showHelpAgent();
		return null;
	}

	public Object help_licence(Object item, Object bar) {
		EditApp.App.openLicenceDialog();
		return null;
	}

	public Object workspace_optimize(Object item, Object bar) {
		MemOptimizer.This(true);
		return null;
	}

	public Object help_memory(Object item, Object bar) {
		MemWatcher.Open();
		return null;
	}
}
