/*
 * The IDE's central object: main sets the workspace directory and init builds everything in a
 * fixed order, with volumes, platform check, toolkit, services, completers, wizards, IPC and
 * plugins first, then default properties, the option, indexer, help and keyboard frames, global
 * properties, the main window, workspace properties, the index and the keymap. Open editors live
 * in editors, kept in activation order, and the recent files and cursor positions are stored per
 * absolute path in the workspace property file. Global and workspace property calls all share the
 * static GlobalProperties table. Plugins are called through IJEPlugin or by name through
 * reflection, and exit stores everything before ending the VM.
 */
package editapp;

import DalbeRen.JArray;
import DalbeRen.JIterationFunc;
import DalbeRen.JSet;
import DalbeRen.JUnsafeTable;

import BriteZo.VFile;
import BriteZo.VVolume;

import ZenviBex.Binder;
import ZenviBex.Confirm;
import ZenviBex.ConfirmDiag;
import ZenviBex.IHelpAgent;
import ZenviBex.IPopupGetter;
import ZenviBex.ISelectedContext;
import ZenviBex.IValue;
import ZenviBex.JApplication;
import ZenviBex.JIBDialog;
import ZenviBex.JIBFrame;
import ZenviBex.JIBPanel;
import ZenviBex.JWImagedBBar;
import ZenviBex.JWMenuBar;
import ZenviBex.ZenviBexUtil;

import Jxe.EditPanel;
import Jxe.TextDocument;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.JFrame;
import java.awt.List;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import alvatix.DocumentPosition;
import alvatix.FileSetupEntry;
import alvatix.IApplicationWizard;
import alvatix.ICompletionProvider;
import alvatix.IJEApplicationStub;
import alvatix.IJEBreakpointListener;
import alvatix.IJEDebuggerInterface;
import alvatix.IJEIndexEntry;
import alvatix.IJEPlugin;
import alvatix.JEBatchHostFrame;

import plugins.JDBCClassLoader;
import alvatix.IJEService;
import alvatix.IPCStub;
import alvatix.IVControl;

import editapp.templates.ITemplateEngine;
import editapp.templates.TemplateEngine;

import synevia.tools.INCPrintOut;
import synevia.tools.Platforms;
import synevia.tools.PropWriter;

/**
 * The IDE: starts the main window (Jolanthe), holds the editor windows, the workspace and global
 * properties, the plugins and the service registry. Start with the workspace directory as the
 * only argument: "EditApp &lt;localdirectory&gt;".
 */
public class EditApp extends JApplication implements IJEApplicationStub, IHelpAgent, IJEBreakpointListener {

	/**
	 * Set as the first step of init, so code running during start-up can already reach the
	 * application.
	 */
	public static EditApp App;
	public static ServiceRegistry ServReg;
	/**
	 * One table for both global and workspace keys; SetDefault clears and refills it.
	 */
	public static Hashtable GlobalProperties = new Hashtable();
	/**
	 * True when the workspace directory held no workspace.prop at start; init then runs the setup
	 * wizard and stores all properties.
	 */
	public static boolean SetupSession = false;
	/**
	 * File name inside #userdata; it is saved and restored through the global "EditApp" stream.
	 */
	public static String keymapFile = "default_generic.keymap";
	public static Project currentProject, defaultProject;
	public static int IndexWarnSize = 20000;
	/**
	 * openNewEditFrame tries to close one unchanged editor once this many are open; SetDefault
	 * puts it back to 4.
	 */
	public static int MaxEditors = 4;
	public static ICompletionProvider DefaultCompleter;
	public static boolean Resetting = false;
	/** a directory holding this file is a workspace */
	public static String PROPFILENAME = "workspace.prop";
	public static boolean IPCINITIALIZED = false;
	/** time stamp of this session's start */
	public static long vstst;
	/** version written into both property files; readers compare against it */
	public static int PROPERTYVERSION = 17;
	/** the file of the global properties in #userdata */
	public static String GLOBALFILENAME = "global.prop";
	/** the workspace directory given on the command line */
	static String WorkDir;
	/** milliseconds without user input after which the application counts as idle */
	static long IDLETIME = 1500;
	/**
	 * Zero at start, so WaitForIdle returns at once until some input has been recorded.
	 */
	static long LastUserEvent = 0;

	public Jolanthe jol;
	public Frame jolantheFrame;
	public HelpAgentPanel agent;
	public Window agentFrame;
	public DlgOptions opt;
	JIBFrame optFrame;
	public IndexerPanel idxPanel;
	public Frame indexerFrame;
	public JWMenuBar textPopup;
	public TextField lastPoppedUpTextField;
	public Frame lastActivated;
	public IJEDebuggerInterface debugger;

	/**
	 * Both start at the current version; each loader sets the stored version, or 0 when the file
	 * exists but cannot be read.
	 */
	int globalVersion = PROPERTYVERSION, workspaceVersion = PROPERTYVERSION;
	Vector plugins;
	Vector wizards = new Vector(10);
	Hashtable completers = new Hashtable();
	/**
	 * Open EditFrames, least recently activated first: editorActivated moves an activated frame to
	 * the end.
	 */
	Vector editors = new Vector(10);
	/**
	 * Hidden frames kept for reuse; getAndRemoveDroppedFrame hands one back out.
	 */
	Vector droppedFrames = new Vector(10);
	/**
	 * Absolute paths, newest first, capped at 20 by addRecent.
	 */
	Vector recentFiles = new Vector(20);
	/**
	 * Absolute path to the {cX, cY} cursor of that file, written with the recent files and
	 * restored when an editor opens it.
	 */
	Hashtable cursors = new Hashtable();
	/**
	 * Event name ("Pre Run", "Past Build", ...) to the tool string runTool passes to the tools
	 * plugin.
	 */
	JUnsafeTable toolActions = new JUnsafeTable(10);
	String compileClasspath = "";
	IVControl accessControl;
	LibraryRepository libraries;
	TemplateEngine templateEngine;
	GenerationPanel generationPanel;
	JIBFrame generationFrame;
	JIBFrame keyboardFrame;
	Frame indexViewFrame;
	IndexViewer indexViewer;
	Point nextWindowLocation = new Point(40, 40);
	TXMA txma = new TXMA();
	/**
	 * Set once every editor agreed to close; later calls to exit return at once.
	 */
	boolean exiting = false;

	public EditApp() {
	}

	public static void main(String args[]) {
		// Without an argument the workspace is the ".jxe" directory in the user's home.
		WorkDir = args.length > 0 ? args[0] : new File(System.getProperty("user.home"), ".jxe").getAbsolutePath();
		new EditApp().init();
	}

	//-------------------------------------------------------------- start

	public String getAppName() {
		return "EditApp";
	}

	public void init() {
		// Assigned before anything else so classes created below can reach the application through
		// App.
		App = this;
		vstst = System.currentTimeMillis();
		// the volumes come first: CheckPlatform reads #staticdata/os.conf
		initVolumes();
		Platforms.CheckPlatform();
		Frame awtFrame = new Frame();
		// The toolkit is only initialised when no earlier code has done it; a failure here ends
		// the VM with -1.
		if (GetToolkit() == null) {
			try {
				Init(awtFrame.getToolkit(), null);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e + "\n\n Couldn't initalize Toolkit or Resource URL, exiting");
				System.exit(-1);
			}
		}
		// The registry exists before any frame is built, since JFrame routes its shortcuts to it.
		ServReg = new ServiceRegistry();
		JFrame.setShortCutListener(ServReg);
		ZenviBexUtil.HelpAgent = this;
		EditFrame.initServices();
		// Debugger calls go here until a debugger plugin installs its own through setDebugger.
		debugger = new DummyDebugger();
		DefaultCompleter = new Jxe.completers.DefaultCompletionProvider();
		registerCompletionProvider(new String[]{"java"}, new JavaCompletionProvider());
		registerCompletionProvider(new String[]{"html", "htm"}, new Jxe.completers.HtmlCompleter(new File(VFile.ResolveName("#staticdata/htmltags.txt"))));
		putImages();
		registerWizards();

		SourceBase.This().app = this;
		IndexEntry.InitDBFile();

		IPCINITIALIZED = new IPCStub(this).init();
		new JEBatchHostFrame(this); // the Output window the plugins add their tabs to

		// Constructs every plugin class that loads; the later property loaders iterate the plugins
		// PluginSetup reports as loaded.
		getPlugins();
		// Property defaults must be in place before the option panels and the property files read
		// over them.
		SetDefault();

		// panels: the options first, they hold the workspace setup the others ask for
		opt = new DlgOptions();
		optFrame = new JIBFrame();
		addFrame(optFrame);
		optFrame.init();
		optFrame.setLayout(new BorderLayout());
		optFrame.add("Center", opt);
		opt.app = this;
		opt.init();
		optFrame.pack();
		optFrame.setTitle("Preferences");

		JIBFrame idxFrame = new JIBFrame();
		addFrame(idxFrame);
		idxFrame.init();
		idxFrame.setLayout(new BorderLayout());
		idxPanel = new IndexerPanel(this);
		idxFrame.add("Center", idxPanel);
		idxFrame.pack();
		idxFrame.setTitle("Source Indexer");
		indexerFrame = idxFrame;

		JIBFrame agFrame = new JIBFrame();
		addFrame(agFrame);
		agent = new HelpAgentPanel();
		agFrame.initWithPanel(agent);
		agFrame.setTitle("Help Agent");
		agFrame.setBounds(470, 20, 420, 520);
		agentFrame = agFrame;

		KeyboardOptions keys = new KeyboardOptions();
		keyboardFrame = new JIBFrame();
		addFrame(keyboardFrame);
		keyboardFrame.init();
		keyboardFrame.setLayout(new BorderLayout());
		keyboardFrame.add("Center", keys);
		keys.init();
		keyboardFrame.pack();
		keyboardFrame.setTitle("Keyboard");

		textPopup = JWMenuBar.buildPopUpFrom(new Object[][]{
			{"Text", "text", this, "Cut", "cut", "Copy", "copy", "Paste", "paste"}}, null, null);

		// The project must exist before loadWorkspaceProperties, whose file path comes from
		// currentProject.
		defaultProject = Project.newProject(WorkDir);
		currentProject = defaultProject;

		// Runs after the option panel exists, because loading hands the stored values to opt.
		loadGlobalProperties();

		JIBFrame mainFrame = new JIBFrame();
		addFrame(mainFrame);
		jol = new Jolanthe();
		mainFrame.initWithPanel(jol);
		mainFrame.setName("hidJolanthe");
		jolantheFrame = mainFrame;
		// A hook that resets the main window's global menu and hides the JDoc popup.
		JWMenuBar.GlobalReset = new Runnable() {
			public void run() {
				jol.global.resetMenu();
				JDocPopupper.HideJDoc();
			}
		};

		// Must follow the main frame: loadFrame restores its bounds and updateDirTree needs jol.
		loadWorkspaceProperties();
		// the filtered index asks the workspace setup loaded just above
		SourceBase.This().load(SourceBase.This().getIndexFile());
		SourceBase.This().rebuildIndex();

		loadKeyMapFile();
		binderApplication().notifyTargets("servicesChanged"); // the keyboard options list the services

		mainFrame.setTitle(getMainTitle());
		// A width under 200 means no stored bounds were restored, so defaults are used; the same
		// check follows for the options and keyboard frames.
		if (mainFrame.getSize().width < 200)
			mainFrame.setBounds(20, 20, 440, 560);
		mainFrame.show();
		if (optFrame.getSize().width < 200)
			optFrame.setBounds(470, 20, 440, 500);
		if (keyboardFrame.getSize().width < 200)
			keyboardFrame.setBounds(470, 20, 440, 540);
		addTextPopups(optFrame);
		addTextPopups(idxFrame);
		addTextPopups(keyboardFrame);

		// First run only: the setup wizard opens and the fresh defaults are written at once, so
		// the next start finds workspace.prop.
		if (SetupSession) {
			runSetupWizard();
			storeAll();
		}
	}

	String getMainTitle() {
		return "Jxe - " + currentProject.getTitle();
	}

	/**
	 * The shipped folders come from the class path (staticdata, templates, jxebase); the writable
	 * ones live in the workspace directory.
	 */
	void initVolumes() {
		// Every writable volume below is placed in this directory or a subdirectory created here.
		File home = new File(WorkDir);
		home.mkdirs();
		WorkDir = home.getAbsolutePath();
		// Checked before anything writes into the directory, so the missing property file marks a
		// first run.
		SetupSession = !new File(home, PROPFILENAME).exists();
		VVolume.New("home", home);
		// home and userdata name the same directory.
		VVolume.New("userdata", home);
		VVolume.New("sourcebase", mkDir(new File(home, "sourcebase")));
		VVolume.New("projects", mkDir(new File(home, "projects")));
		// Points at the projects directory, created just above, without a directory of its own.
		VVolume.New("actproject", new File(home, "projects"));
		VVolume.New("process", mkDir(new File(home, "process")));
		mkDir(new File(home, "process"));
		VVolume.New("staticdata", shippedDir("staticdata"));
		VVolume.New("templates", shippedDir("templates"));
		VVolume.New("jxebase", shippedDir("jxebase"));
		VVolume.New("Extensions", shippedDir("staticdata") + File.separator + "extensions");
		VVolume.New("keymap", "#userdata/" + keymapFile);
		// first run: the default keymaps are copied to the workspace, where the setup picks one
		File[] maps = new File(VFile.ResolveName("#staticdata/keymaps")).listFiles();
		for (int i = 0; maps != null && i < maps.length; i++) {
			File to = new File(home, maps[i].getName());
			if (!to.exists()) {
				try {
					VFile.Copy(maps[i], to);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// the first index copies, when the workspace has none yet
		String[][] copies = {{"#staticdata/decbase.jdb", "#sourcebase/decbase.jdb"},
			{"#staticdata/fixedbase.jdb", "#sourcebase/fixedbase.jdb"},
			{"#staticdata/decidx.idx", "#sourcebase/decidx.idx"}};
		for (int i = 0; i < copies.length; i++) {
			File from = new File(VFile.ResolveName(copies[i][0]));
			File to = new File(VFile.ResolveName(copies[i][1]));
			// Copied only when the shipped file exists and the workspace has none; copy failures
			// are printed and the start continues.
			if (from.exists() && !to.exists()) {
				try {
					VFile.Copy(from, to);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns its argument so it can be used inline; the result of mkdirs is not checked.
	 */
	static File mkDir(File f) {
		f.mkdirs();
		return f;
	}

	/**
	 * The folder the build copied from src/main/resources; found through the system class loader,
	 * since this class may sit on the boot class path.
	 */
	static String shippedDir(String name) {
		// A file: URL is turned into its directory; a missing or non-file resource falls back to
		// the name relative to the current working directory.
		URL u = ClassLoader.getSystemResource(name);
		if (u != null && "file".equals(u.getProtocol())) {
			try {
				return new File(u.toURI()).getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new File(name).getAbsolutePath();
	}

	void putImages() {
		PutImage("frameicon", "frameicon.gif");
		// Each key is registered with the image listbox/<key>.gif.
		String[] lbox = {"lbox-ws", "lbox-ws-open", "lbox-ws-active", "lbox-ws-active-open", "lbox-arrow",
			"lbox-arrow-open", "lbox-missingIcon", "lbox-class", "lbox-category", "lbox-methods",
			"lbox-private-methods", "lbox-protected-methods"};
		for (int i = 0; i < lbox.length; i++)
			PutImage(lbox[i], "listbox/" + lbox[i] + ".gif");
	}

	/**
	 * Simple class names under editapp.appwizards; a class that fails to load is skipped with a
	 * message.
	 */
	static String[] WizardClasses = {"CLineAppWizard", "AWTAppletWizard", "EmptySwingWizard", "SimpleSwing",
		"SwingMDIAppWizard", "SwingAppletWizard", "SimpleServletAppWizard", "NCServletAppWizard"};

	void registerWizards() {
		for (int i = 0; i < WizardClasses.length; i++) {
			try {
				// Throwable is caught so linkage errors also only skip that wizard.
				registerWizard((IApplicationWizard) Class.forName("editapp.appwizards." + WizardClasses[i]).newInstance());
			} catch (Throwable e) {
				System.out.println("wizard not available: " + WizardClasses[i] + " " + e);
			}
		}
	}

	void runSetupWizard() {
		// a frame: the wizard parents its dialogs with (Frame)getFrame()
		JIBFrame fr = new JIBFrame();
		addFrame(fr);
		// wiz.start is called only after the frame is shown.
		SetupWizard wiz = new SetupWizard();
		fr.initWithPanel(wiz);
		addTextPopups(fr);
		fr.setTitle("Setup");
		fr.setLocation(200, 150);
		fr.show();
		wiz.start();
	}

	/** Shows the licence dialog (licence.jib); its check stays in LicDiag. */
	public void openLicenceDialog() {
		// Modal, so show blocks until the dialog is closed.
		JIBDialog dlg = new JIBDialog(jolantheFrame, true);
		dlg.setApplication(this);
		LicDiag lic = new LicDiag();
		dlg.initWithPanel(lic);
		dlg.setTitle("Licence");
		dlg.center();
		dlg.show();
	}

	/** opens a panel in a frame of its own */
	public JIBFrame openPanel(JIBPanel panel, String title) {
		JIBFrame fr = new JIBFrame();
		addFrame(fr);
		fr.initWithPanel(panel);
		fr.setTitle(title);
		addTextPopups(fr);
		fr.show();
		return fr;
	}

	/** The TextFields of a window get the cut/copy/paste popup (TXMA). */
	public void addTextPopups(Component c) {
		// Recursive over containers; removing before adding leaves exactly one TXMA listener even
		// when a frame is processed twice, as init does through addFrame and addTextPopups.
		if (c instanceof TextField) {
			c.removeMouseListener(txma);
			c.addMouseListener(txma);
		} else if (c instanceof java.awt.Container) {
			Component[] cs = ((java.awt.Container) c).getComponents();
			for (int i = 0; i < cs.length; i++)
				addTextPopups(cs[i]);
		}
	}

	public Object text_cut(Object item, Object o) {
		// Works on the field the popup last opened on; with no selection only the menu is reset.
		// Example: "hello world" with "hello " selected becomes "world", caret at 0.
		TextField f = lastPoppedUpTextField;
		if (f != null && f.getSelectedText() != null) {
			text_copy(item, o);
			String t = f.getText();
			int s = f.getSelectionStart();
			f.setText(t.substring(0, s) + t.substring(f.getSelectionEnd()));
			f.setCaretPosition(s);
		}
		JWMenuBar.ResetMenu();
		return null;
	}

	public Object text_copy(Object item, Object o) {
		TextField f = lastPoppedUpTextField;
		if (f != null && f.getSelectedText() != null) {
			java.awt.datatransfer.StringSelection sel = new java.awt.datatransfer.StringSelection(f.getSelectedText());
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
		}
		JWMenuBar.ResetMenu();
		return null;
	}

	public Object text_paste(Object item, Object o) {
		TextField f = lastPoppedUpTextField;
		try {
			if (f != null) {
				// The clipboard text replaces the selection and the caret lands after it;
				// clipboard contents without a string flavor raise an exception that is printed.
				String s = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this)
					.getTransferData(java.awt.datatransfer.DataFlavor.stringFlavor);
				String t = f.getText();
				int st = f.getSelectionStart();
				f.setText(t.substring(0, st) + s + t.substring(f.getSelectionEnd()));
				f.setCaretPosition(st + s.length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		JWMenuBar.ResetMenu();
		return null;
	}

	//-------------------------------------------------------------- idle handling

	/** records the last user activity; null counts as activity */
	public static void UpdateEvent(AWTEvent e) {
		// Only keyboard and mouse input counts; other AWT events leave the time stamp unchanged.
		if (e == null || e instanceof InputEvent)
			LastUserEvent = System.currentTimeMillis();
	}

	/** blocks while the user is active */
	public static void WaitForIdle() {
		// Polls every 100 ms until 1500 ms have passed since the last input; an interrupt returns
		// at once, idle or not.
		while (System.currentTimeMillis() - LastUserEvent < IDLETIME) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	//-------------------------------------------------------------- properties

	/** resets the global properties and options to their defaults */
	public static void SetDefault() {
		// Clears keys set by loaded files too, so it restores the state before any property file
		// was read.
		GlobalProperties.clear();
		GlobalProperties.put("License.Key", "unknown");
		GlobalProperties.put("License.Email", "unknown");
		GlobalProperties.put("License.Name", "unregistered");
		GlobalProperties.put("Directory.temp", System.getProperty("java.io.tmpdir"));
		GlobalProperties.put("Directory.jdkHome", System.getProperty("java.home"));
		GlobalProperties.put("Boolean.AutoScan", "false");
		MaxEditors = 4;
		// During init SetDefault runs before opt exists; the guard skips the editor refresh then.
		if (App != null && App.opt != null && App.opt.propEdit != null)
			App.opt.propEdit.propEdit.setHashTable(GlobalProperties);
	}

	String globalFile() {
		return VFile.ResolveName("#userdata/" + GLOBALFILENAME);
	}

	/**
	 * Per project: switching currentProject changes which file is read and written.
	 */
	String workspaceFile() {
		return new File(currentProject.getPath(), PROPFILENAME).getAbsolutePath();
	}

	void loadGlobalProperties() {
		PropWriter pw = new PropWriter();
		// A missing file keeps the current version and an empty PropWriter; a file that fails to
		// load or has no version stream gives version 0.
		globalVersion = PROPERTYVERSION;
		if (new File(globalFile()).exists()) {
			try {
				pw.load(globalFile());
				globalVersion = pw.getStream("version").readInt();
			} catch (Exception e) {
				globalVersion = 0;
				e.printStackTrace();
			}
		}
		opt.loadGlobalProperty(pw);
		// Each loaded plugin reads from pw.copy("plugin"); a failing one is reported and the rest
		// still load.
		Vector loaded = PluginSetup.This().getLoadedPlugins();
		for (int i = 0; i < loaded.size(); i++) {
			try {
				((IJEPlugin) loaded.elementAt(i)).loadGlobalProperty(pw.copy("plugin"));
			} catch (Exception e) {
				System.out.println("NOT AN ERROR: no stored " + loaded.elementAt(i).getClass().getName());
			}
		}
		// The global "EditApp" stream holds only the keymap file name; on success the keymap
		// volume is pointed at it.
		try {
			DataInputStream d = pw.getStream("EditApp");
			keymapFile = d.readUTF();
			VVolume.New("keymap", "#userdata/" + keymapFile);
		} catch (Exception e) {
			System.out.println("no global EditApp entry, defaults kept");
		}
		if (ServicesOptions.This != null)
			ServicesOptions.This.load(pw);
		opt.readEditOptions();
		binderApplication().notifyTargets("propertiesRead");
	}

	void storeGlobalProperties() throws Exception {
		PropWriter pw = new PropWriter();
		// The version stream comes first, and the streams follow the order loadGlobalProperties
		// reads them in.
		pw.createStream("version").writeInt(PROPERTYVERSION);
		opt.storeGlobalProperty(pw);
		Vector loaded = PluginSetup.This().getLoadedPlugins();
		for (int i = 0; i < loaded.size(); i++) {
			try {
				((IJEPlugin) loaded.elementAt(i)).storeGlobalProperty(pw.copy("plugin"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pw.createStream("EditApp").writeUTF(keymapFile);
		if (ServicesOptions.This != null)
			ServicesOptions.This.store(pw);
		pw.save(globalFile());
	}

	void loadWorkspaceProperties() {
		PropWriter pw = new PropWriter();
		workspaceVersion = PROPERTYVERSION;
		if (new File(workspaceFile()).exists()) {
			try {
				pw.load(workspaceFile());
				workspaceVersion = pw.getStream("version").readInt();
			} catch (Exception e) {
				workspaceVersion = 0;
				e.printStackTrace();
			}
		}
		// Each is read as an IPropertyStorer; one failing does not stop the others.
		Object[] storers = {opt.fileSetup, idxPanel.getIndexerOptions(), agent};
		for (int i = 0; i < storers.length; i++) {
			try {
				((ZenviBex.IPropertyStorer) storers[i]).loadProperty(pw);
			} catch (Exception e) {
				System.out.println("NOT AN ERROR: no stored " + storers[i].getClass().getName());
			}
		}
		// The frame names match the "frame-" copies storeWorkspaceProperties writes.
		loadFrame((JFrame) jolantheFrame, pw, "main");
		loadFrame(optFrame, pw, "options");
		loadFrame(indexerFrame, pw, "indexer");
		loadFrame(agentFrame, pw, "agent");
		Vector loaded = PluginSetup.This().getLoadedPlugins();
		for (int i = 0; i < loaded.size(); i++) {
			try {
				((IJEPlugin) loaded.elementAt(i)).loadProperty(pw.copy("plugin"));
			} catch (Exception e) {
				System.out.println("NOT AN ERROR: no stored " + loaded.elementAt(i).getClass().getName());
			}
			try { ((IJEPlugin) loaded.elementAt(i)).addProperties(this); } catch (Exception e) { e.printStackTrace(); } // life cycle: init, properties, addProperties
		}
		updatePropertiesInPropDiag(); // the property editor holds a copy: show the plug-ins' defaults
		// Layout, mirroring storeWorkspaceProperties: class path, count n, n times (path, cx, cy),
		// count m, m key/value pairs, application type. A read error part way keeps what was read:
		// the recent files were already cleared and the tool table may already be replaced.
		try {
			DataInputStream d = pw.getStream("EditApp");
			compileClasspath = d.readUTF();
			int n = d.readInt();
			recentFiles.removeAllElements();
			for (int i = 0; i < n; i++) {
				String f = d.readUTF();
				int cx = d.readInt(), cy = d.readInt();
				recentFiles.addElement(f);
				cursors.put(f, new int[]{cx, cy});
			}
			n = d.readInt();
			toolActions = new JUnsafeTable(10);
			for (int i = 0; i < n; i++)
				toolActions.put(d.readUTF(), d.readUTF());
			currentProject.setApplicationType(d.readInt());
		} catch (Exception e) {
			System.out.println("no workspace EditApp entry, defaults kept");
		}
		// Runs after the directory setup was loaded, so the tree shows the workspace's
		// directories.
		updateDirTree();
		binderApplication().notifyTargets("projectChanged");
	}

	void loadFrame(Window w, PropWriter pw, String name) {
		// Skips windows without stored state, which leaves them at their default size so the
		// checks in init can set bounds.
		if (w instanceof ZenviBex.IPropertyStorer && pw.containsEntry("frame-" + name + ".jframe.JIBFrame")) {
			try {
				((ZenviBex.IPropertyStorer) w).loadProperty(pw.copy("frame-" + name));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void storeWorkspaceProperties() throws Exception {
		// Every part writes into one PropWriter, saved as a single file at the end.
		PropWriter pw = new PropWriter();
		pw.createStream("version").writeInt(PROPERTYVERSION);
		opt.fileSetup.storeProperty(pw);
		idxPanel.getIndexerOptions().storeProperty(pw);
		agent.storeProperty(pw);
		((ZenviBex.IPropertyStorer) jolantheFrame).storeProperty(pw.copy("frame-main"));
		optFrame.storeProperty(pw.copy("frame-options"));
		((ZenviBex.IPropertyStorer) indexerFrame).storeProperty(pw.copy("frame-indexer"));
		((ZenviBex.IPropertyStorer) agentFrame).storeProperty(pw.copy("frame-agent"));
		Vector loaded = PluginSetup.This().getLoadedPlugins();
		for (int i = 0; i < loaded.size(); i++) {
			try {
				((IJEPlugin) loaded.elementAt(i)).storeProperty(pw.copy("plugin"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cursors of the open editors are captured first, so the values written below are current.
		for (int i = 0; i < editors.size(); i++)
			storeCursor(((EditFrame) editors.elementAt(i)).getDocument());
		DataOutputStream d = pw.createStream("EditApp");
		d.writeUTF(compileClasspath);
		d.writeInt(recentFiles.size());
		for (int i = 0; i < recentFiles.size(); i++) {
			String f = (String) recentFiles.elementAt(i);
			int[] c = (int[]) cursors.get(f);
			d.writeUTF(f);
			// A recent file without a stored cursor is written as 0, 0.
			d.writeInt(c == null ? 0 : c[0]);
			d.writeInt(c == null ? 0 : c[1]);
		}
		d.writeInt(toolActions.size());
		for (Enumeration e = toolActions.keys(); e.hasMoreElements();) {
			Object k = e.nextElement();
			d.writeUTF(k.toString());
			// String.valueOf writes "null" for a missing value instead of failing.
			d.writeUTF(String.valueOf(toolActions.get(k)));
		}
		d.writeInt(currentProject.getApplicationType());
		pw.save(workspaceFile());
	}

	/** stores the global and the workspace properties and the keymap */
	public void storeAll() {
		// Each part is tried on its own, so a failed global store still lets the workspace file
		// and the keymap be written.
		try {
			storeGlobalProperties();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			storeWorkspaceProperties();
		} catch (Exception e) {
			e.printStackTrace();
		}
		saveKeyMap();
	}

	public int getPropertyFileVersion() {
		return workspaceVersion;
	}

	public int getGlobalPropertyFileVersion() {
		return globalVersion;
	}

	// Global and workspace properties are one table: PropEdit edits GlobalProperties in both
	// modes, and LicDiag refreshes that editor after setting workspace keys.
	public void setGlobalProperty(String state, Object value) {
		GlobalProperties.put(state, value);
	}

	public Object getGlobalProperty(String state) {
		return GlobalProperties.get(state);
	}

	public void setWorkspaceProperty(String state, Object value) {
		GlobalProperties.put(state, value);
	}

	public Object getWorkspaceProperty(String state) {
		return GlobalProperties.get(state);
	}

	/** tells every loaded plugin that properties changed */
	public void propertyChanged() {
		// A plugin that throws is reported and the remaining plugins are still told.
		Vector loaded = PluginSetup.This().getLoadedPlugins();
		for (int i = 0; i < loaded.size(); i++) {
			try {
				((IJEPlugin) loaded.elementAt(i)).propertyChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void updatePropertiesInPropDiag() {
		opt.propEdit.updateProperties();
	}

	//-------------------------------------------------------------- exit

	public boolean action(String event, IValue wrapper, Object target) {
		// Closing the main window ends the application; any other window is only hidden, not
		// disposed.
		if ("windowClose".equals(event) && target != null && target == jolantheFrame) {
			exit();
			return true;
		}
		if ("windowClose".equals(event) && target instanceof Window && target != jolantheFrame) {
			((Window) target).setVisible(false);
			return true;
		}
		return super.action(event, wrapper, target);
	}

	/**
	 * Asks every editor to close (each one asks to save), stores everything, tells the plugins and
	 * saves the index.
	 */
	public void exit() {
		// A second call after a completed close sequence does nothing.
		if (exiting)
			return;
		// Iterates a copy because closing an editor removes it from editors.
		Vector open = (Vector) editors.clone();
		for (int i = 0; i < open.size(); i++) {
			EditFrame ef = (EditFrame) open.elementAt(i);
			storeCursor(ef.getDocument());
			ef.windowClosing(new WindowEvent(ef, WindowEvent.WINDOW_CLOSING));
			// The flag is not set on cancel, so a later exit asks the remaining editors again.
			if (editors.contains(ef))
				return; // cancelled
		}
		exiting = true;
		storeAll();
		Vector loaded = PluginSetup.This().getLoadedPlugins();
		for (int i = 0; i < loaded.size(); i++) {
			try {
				((IJEPlugin) loaded.elementAt(i)).appExiting();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// The index is written only when it changed; the DB file is closed in either case.
			if (SourceBase.This().isChanged)
				SourceBase.This().save(SourceBase.This().getIndexFile());
			IndexEntry.ExitDBFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}

	//-------------------------------------------------------------- class creation

	public Object instantiate(String className) {
		// A bare name that fails is retried once with the ZenviBex prefix: "Foo" becomes
		// "ZenviBex.Foo", and if that also fails the error is printed and null returned.
		Object o = null;
		try {
			o = Class.forName(className).newInstance();
		} catch (Exception e) {
			if (className.startsWith("ZenviBex.") || className.startsWith("JWid"))
				Pln(e);
			else
				return instantiate("ZenviBex." + className);
		}
		return o;
	}

	//-------------------------------------------------------------- frames

	public void addFrame(JFrame frame) {
		// Every frame registered here gets the text popup on its fields.
		super.addFrame(frame);
		addTextPopups(frame);
	}

	/** EditFrames are closed for good (they cannot be reused); other frames are kept for reuse */
	public void dropFrame(Window frame) {
		// Editors leave the editors list; lastActivated then falls to the most recently activated
		// remaining editor, or to the main window.
		if (frame instanceof EditFrame) {
			editors.removeElement(frame);
			if (lastActivated == frame)
				lastActivated = editors.size() > 0 ? (Frame) editors.lastElement() : jolantheFrame;
			if (!((EditFrame) frame).canReuse())
				frame.dispose();
			else
				droppedFrames.addElement(frame);
			return;
		}
		frame.setVisible(false);
		// Other frames are hidden and listed once for reuse.
		if (!droppedFrames.contains(frame))
			droppedFrames.addElement(frame);
	}

	public Object getAndRemoveDroppedFrame(Class panelCls) {
		// First frame whose class is panelCls or whose top panel is an instance of it is removed
		// and returned; null if none matches.
		for (int i = 0; i < droppedFrames.size(); i++) {
			Object f = droppedFrames.elementAt(i);
			Object top = f instanceof JFrame ? ((JFrame) f).getTopPanel() : null;
			if (f.getClass() == panelCls || (top != null && panelCls.isInstance(top))) {
				droppedFrames.removeElementAt(i);
				return f;
			}
		}
		return null;
	}

	public Point getNextWindowLocation() {
		// Each call moves the next position 24 pixels down and right and wraps after x passes 300:
		// it hands out x = 40, 64, ..., 280, eleven spots, then starts at 40 again.
		Point p = new Point(nextWindowLocation);
		nextWindowLocation.translate(24, 24);
		if (nextWindowLocation.x > 300)
			nextWindowLocation.setLocation(40, 40);
		return p;
	}

	public Frame getMainWindow() {
		return jolantheFrame;
	}

	public JSet visibleFrames() {
		JSet s = new JSet(10);
		// Every AWT frame of the VM that is currently showing, not only frames registered with
		// this application.
		Frame[] fs = Frame.getFrames();
		for (int i = 0; i < fs.length; i++)
			if (fs[i].isShowing())
				s.add(fs[i]);
		return s;
	}

	//-------------------------------------------------------------- editors

	File canonical(File f) {
		// Falls back to the absolute path when canonicalisation fails.
		try {
			return f.getCanonicalFile();
		} catch (Exception e) {
			return f.getAbsoluteFile();
		}
	}

	public EditFrame getEditFrameIfPresent(File f) {
		// Canonical comparison lets relative paths, ".." and links to the same file find the same
		// editor.
		File c = canonical(f);
		for (int i = 0; i < editors.size(); i++) {
			EditFrame ef = (EditFrame) editors.elementAt(i);
			if (ef.getCurrentFile() != null && canonical(ef.getCurrentFile()).equals(c))
				return ef;
		}
		return null;
	}

	/**
	 * Opens a new editor window on the file. With MaxEditors windows open, the least recently
	 * activated unchanged one is closed first.
	 */
	public EditFrame openNewEditFrame(File f) {
		if (editors.size() >= MaxEditors) {
			// Walks from the least recently activated editor; if every open one is modified, none
			// is closed and the count exceeds MaxEditors.
			for (int i = 0; i < editors.size(); i++) {
				EditFrame old = (EditFrame) editors.elementAt(i);
				if (!old.getDocument().isModified()) {
					old.windowClosing(new WindowEvent(old, WindowEvent.WINDOW_CLOSING));
					break;
				}
			}
		}
		EditFrame ef = new EditFrame();
		addFrame(ef);
		ef.init();
		ef.load(canonical(f));
		Point p = getNextWindowLocation();
		// The cascade position shifted 360 pixels right, at 640 by 520.
		ef.setBounds(p.x + 360, p.y, 640, 520);
		editors.addElement(ef);
		addRecent(canonical(f));
		// Looked up by the canonical absolute path, the same key storeCursor writes; the cursor is
		// restored only after the frame is shown.
		int[] c = (int[]) cursors.get(canonical(f).getAbsolutePath());
		ef.show();
		if (c != null)
			ef.getDocument().moveCursorAbs(c[0], c[1]);
		ef.checkReadOnly();
		return ef;
	}

	public void openEditorOrShow(String filename) {
		File f = new File(filename);
		EditFrame ef = getEditFrameIfPresent(f);
		if (ef == null)
			openNewEditFrame(f);
		else
			ef.show();
	}

	public void openEditorOrShow(DocumentPosition doc) {
		openOrShow(doc);
	}

	public void openOrShow(DocumentPosition doc) {
		File f = new File(doc.path);
		EditFrame ef = getEditFrameIfPresent(f);
		if (ef == null)
			ef = openNewEditFrame(f);
		ef.show();
		ef.showPos(doc);
	}

	public void openOrShow(IndexEntry entry) {
		File f = new File(entry.getFileString());
		EditFrame ef = getEditFrameIfPresent(f);
		if (ef == null)
			ef = openNewEditFrame(f);
		ef.show();
		ef.moveCollatingTo(entry);
	}

	public void showFile(String file, int line, int col) {
		openOrShow(new DocumentPosition(file, line, col, 0));
	}

	public TextDocument openOrFindEditor(String file) {
		File f = new File(file);
		EditFrame ef = getEditFrameIfPresent(f);
		if (ef == null)
			ef = openNewEditFrame(f);
		return ef.getDocument();
	}

	public TextDocument findOpenFileNamed(String file) {
		EditFrame ef = getEditFrameIfPresent(new File(file));
		return ef == null ? null : ef.getDocument();
	}

	public Vector getOpenedFiles() {
		Vector v = new Vector(editors.size());
		for (int i = 0; i < editors.size(); i++)
			v.addElement(((EditFrame) editors.elementAt(i)).getCurrentFile());
		return v;
	}

	public void setStatusLineIfOpen(String path, String text) {
		EditFrame ef = getEditFrameIfPresent(new File(path));
		if (ef != null)
			ef.setStatus(text);
	}

	public void editorActivated(EditFrame f) {
		lastActivated = f;
		// Only an editor already in the list is moved to its end, so the list stays in activation
		// order.
		if (editors.removeElement(f))
			editors.addElement(f);
	}

	public void notifyFileClosed(File f) {
		if (f != null)
			addRecent(canonical(f));
	}

	public void storeCursor(TextDocument doc) {
		if (doc == null || doc.getFile() == null)
			return;
		// Keyed by canonical absolute path so openNewEditFrame finds the entry again.
		cursors.put(canonical(doc.getFile()).getAbsolutePath(), new int[]{doc.cX(), doc.cY()});
	}

	public void addRecent(File doc) {
		String p = doc.getAbsolutePath();
		// Moves an existing entry to the front instead of duplicating it: [a, b, c] with b added
		// becomes [b, a, c].
		recentFiles.removeElement(p);
		recentFiles.insertElementAt(p, 0);
		if (recentFiles.size() > 20)
			recentFiles.setSize(20);
	}

	public Vector getRecentFiles() {
		return recentFiles;
	}

	/**
	 * Shows the open editor windows (when windows is set) and the recently edited files; the
	 * chosen one is opened or brought to front.
	 */
	public void chooseRecent(boolean windows, EditFrame from) {
		JWMenuBar.ResetMenu();
		final Vector paths = new Vector(30);
		if (windows) {
			// Walks from the most recently activated editor, so open windows come first, newest on
			// top; recent files already listed are skipped.
			for (int i = editors.size() - 1; i >= 0; i--) {
				File f = ((EditFrame) editors.elementAt(i)).getCurrentFile();
				if (f != null && !paths.contains(f.getAbsolutePath()))
					paths.addElement(f.getAbsolutePath());
			}
		}
		for (int i = 0; i < recentFiles.size(); i++)
			if (!paths.contains(recentFiles.elementAt(i)))
				paths.addElement(recentFiles.elementAt(i));
		Frame parent = from != null ? (Frame) from : jolantheFrame;
		final Dialog d = new Dialog(parent, windows ? "Windows and recent files" : "Recent files", true);
		// Between 5 and 20 rows: 2 entries give 5 rows, 30 give 20.
		final List list = new List(Math.min(20, Math.max(5, paths.size())));
		for (int i = 0; i < paths.size(); i++)
			list.add(paths.elementAt(i).toString());
		if (paths.size() > 0)
			list.select(0);
		d.setLayout(new BorderLayout());
		d.add("Center", list);
		// An array so the listener can hand back the choice; the dialog is modal, so setVisible
		// below blocks until an item is chosen or the window closes.
		final String[] chosen = new String[1];
		list.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chosen[0] = list.getSelectedItem();
				d.dispose();
			}
		});
		d.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				d.dispose();
			}
		});
		d.setName("hidWindowList");
		d.pack();
		d.setSize(Math.max(d.getSize().width, 420), d.getSize().height);
		Rectangle r = parent.getBounds();
		d.setLocation(r.x + 40, r.y + 40);
		d.setVisible(true);
		if (chosen[0] != null)
			openEditorOrShow(chosen[0]);
	}

	public void forAllOpenDocuments(JIterationFunc func) {
		// Stops at the first document for which func returns true.
		for (int i = 0; i < editors.size(); i++)
			if (func.func(((EditFrame) editors.elementAt(i)).getDocument()))
				return;
	}

	public void refreshDocumentFonts() {
		for (int i = 0; i < editors.size(); i++)
			((EditFrame) editors.elementAt(i)).refreshFonts();
	}

	public void replaceAt(DocumentPosition pos, String text) {
		File f = new File(pos.path);
		EditFrame ef = getEditFrameIfPresent(f);
		if (ef == null)
			ef = openNewEditFrame(f);
		// The range is shown in the editor first, then the text goes in through insertAndMove; a
		// closed file is opened first.
		ef.showPos(pos.col, pos.line, pos.colEnd, pos.lineEnd);
		ef.getDocument().insertAndMove(text);
	}

	/** the text of an open buffer, else the file on disk; ignoreComments blanks Java comments */
	public Reader getReaderFor(File file, boolean ignoreComments) {
		try {
			String text = null;
			// An open editor's buffer wins, so unsaved changes are read; its bytes become text in
			// the platform's default charset.
			EditFrame ef = getEditFrameIfPresent(file);
			if (ef != null) {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				ef.getDocument().writeToStream(new DataOutputStream(bo));
				text = bo.toString();
			}
			if (!ignoreComments)
				return text != null ? (Reader) new StringReader(text) : new FileReader(file);
			if (text == null) {
				// Reads the whole file so comments can be blanked in memory; the reader is closed
				// even when reading fails.
				StringBuffer sb = new StringBuffer((int) file.length());
				Reader r = new FileReader(file);
				try {
					char[] buf = new char[4096];
					int n;
					while ((n = r.read(buf)) > 0)
						sb.append(buf, 0, n);
				} finally {
					r.close();
				}
				text = sb.toString();
			}
			return new StringReader(blankComments(text));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed and gives null, so callers must check.
			return null;
		}
	}

	static String blankComments(String s) {
		// Blanks comments with spaces but keeps every newline and the length, so offsets and line
		// numbers stay valid. String and char literals are skipped: s = "a//b"; // c becomes s =
		// "a//b"; with the comment turned to spaces.
		char[] c = s.toCharArray();
		int state = 0; // 1 line comment, 2 block comment, 3 string, 4 char
		for (int i = 0; i < c.length; i++) {
			// Zero past the end, so a final '/' cannot start a comment.
			char n = i + 1 < c.length ? c[i + 1] : 0;
			switch (state) {
				case 0:
					if (c[i] == '/' && n == '/') {
						state = 1;
						c[i] = ' ';
					} else if (c[i] == '/' && n == '*') {
						state = 2;
						c[i] = ' ';
						c[++i] = ' ';
					} else if (c[i] == '"')
						state = 3;
					else if (c[i] == '\'')
						state = 4;
					break;
				case 1:
					if (c[i] == '\n')
						state = 0;
					else
						c[i] = ' ';
					break;
				case 2:
					if (c[i] == '*' && n == '/') {
						c[i] = ' ';
						c[++i] = ' ';
						state = 0;
					} else if (c[i] != '\n')
						c[i] = ' ';
					break;
				default:
					// A backslash skips the next character, so an escaped quote does not end the
					// literal; a newline ends any literal.
					if (c[i] == '\\')
						i++;
					else if ((state == 3 && c[i] == '"') || (state == 4 && c[i] == '\'') || c[i] == '\n')
						state = 0;
			}
		}
		return new String(c);
	}

	public Reader getReaderFor(File file) {
		return getReaderFor(file, false);
	}

	public InputStream getStreamFor(File file) {
		try {
			EditFrame ef = getEditFrameIfPresent(file);
			// Like getReaderFor: an open buffer is preferred to the file; failures give null.
			if (ef != null) {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				ef.getDocument().writeToStream(new DataOutputStream(bo));
				return new ByteArrayInputStream(bo.toByteArray());
			}
			return new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void openEditorBBar() {
		if (lastActivated instanceof EditFrame)
			((EditFrame) lastActivated).showPopup();
	}

	public boolean isCurrentUserOwnerOf(File f) {
		// With no access control, or for a file with no owner, the current user counts as owner.
		if (accessControl == null)
			return true;
		String owner = accessControl.getOwnerOf(f);
		return owner == null || owner.equals(accessControl.getUserName());
	}

	public IVControl getAccessControl() {
		return accessControl;
	}

	public void setAccessControl(IVControl vcontrol) {
		accessControl = vcontrol;
	}

	public void checkReadOnly(String filename) {
		EditFrame ef = getEditFrameIfPresent(new File(filename));
		if (ef != null)
			ef.checkReadOnly();
	}

	/**
	 * Shows two documents side by side in the version control's diff panel, loaded by name.
	 */
	public void openSimpleFileDiff(String title, String nameA, String nameB, TextDocument a, TextDocument b) {
		try {
			// The panel class is found by name at run time; when it cannot be loaded or called,
			// the catch shows a message instead.
			Class cls = Class.forName("plugins.vcontrolui.SimpleFileDiffPanel");
			// A hidden frame holding that panel is reused before a new one is built.
			JIBFrame frame = (JIBFrame) getAndRemoveDroppedFrame(cls);
			if (frame == null) {
				frame = new JIBFrame();
				addFrame(frame);
				frame.initWithPanel((JIBPanel) cls.newInstance());
			}
			addFrame(frame);
			frame.setTitle(title);
			frame.show();
			// setDocuments is called after the frame is shown, on the frame's top panel.
			cls.getMethod("setDocuments", new Class[]{TextDocument.class, TextDocument.class, String.class, String.class})
				.invoke(frame.getTopPanel(), new Object[]{a, b, nameA, nameB});
		} catch (Throwable e) {
			e.printStackTrace();
			Confirm.UnModalMsg(jolantheFrame, title, new String[]{"The diff viewer is not available: " + e});
		}
	}

	//-------------------------------------------------------------- workspace

	public FileSetupEntry getOptionsFor(String path) {
		return opt.getOptionsFor(path);
	}

	public void addFileSetupEntry(FileSetupEntry e, boolean doScan, boolean apply) {
		opt.addFileSetupEntry(e, doScan, apply);
	}

	public void setAndClearProjectDirs(Vector dirs) {
		opt.setAndClearProjectDirs(dirs);
	}

	public String getPossiblePackageFor(File root, File file) {
		return opt.getPossiblePackageFor(root, file);
	}

	public boolean isWorkspaceOptionsApplied() {
		// A disabled apply button counts as applied.
		return !opt.fileSetup.applyBtn.isEnabled();
	}

	Vector splitPackages(TextField f) {
		// The field holds package names separated by semicolons.
		return IPCStub.SplitSeparatedString(";", f.getText());
	}

	public Vector getToExclude() {
		return splitPackages(idxPanel.getIndexerOptions().excludeFld);
	}

	public Vector getToScanNoPrivate() {
		return splitPackages(idxPanel.getIndexerOptions().privateFld);
	}

	public boolean isAutoScanEnabled() {
		// Only the exact string "true" enables scanning.
		return "true".equals(getWorkspaceProperty("Boolean.AutoScan"));
	}

	public void setJdk(String jdkHome) {
		setWorkspaceProperty("Directory.jdkHome", jdkHome);
		// The JDK's class library becomes the repository's "classes" library.
		getLibraryRepository().setLibraryPath("classes", Platforms.GetClassesZip(jdkHome));
	}

	public void setCompileClasspath(String cp) {
		// Kept locally as well, since getCompileClasspath falls back to it when the compiler
		// plugin is not loaded.
		compileClasspath = cp;
		callPlugin("CompilerPlugin", "setClasspath", new Class[]{String.class}, new Object[]{cp});
	}

	public String getCompileClasspath() {
		Object cp = callPlugin("CompilerPlugin", "getClasspath", new Class[0], new Object[0]);
		return cp != null ? cp.toString() : compileClasspath;
	}

	public LibraryRepository getLibraryRepository() {
		if (libraries == null)
			libraries = new LibraryRepository();
		return libraries;
	}

	public String getCurrentProjectDir() {
		return currentProject.getPath();
	}

	public void addToCompilePath(String path) {
		// Appends with the platform path separator, e.g. "a.jar" and "b.jar" give "a.jar:b.jar" on
		// Unix.
		setCompileClasspath(getCompileClasspath() + File.pathSeparator + path);
	}

	public void addToExecPath(String path) {
		// A debugger with no class path gets the path alone.
		debugger.setClasspath(debugger.getClasspath() == null ? path : debugger.getClasspath() + File.pathSeparator + path);
	}

	public void addFilesToProject(File selected, boolean scan, boolean readonly, boolean scanclasses,
	                              boolean visible, boolean checkchange) {
		addFileSetupEntry(new FileSetupEntry(scan, readonly, scanclasses, selected.getAbsolutePath(), visible, checkchange),
			scan, true);
	}

	public Vector getSourcePathes() {
		return opt.getVisibleDirs();
	}

	public Vector getScanableDirs() {
		return opt.getScanableDirs();
	}

	public Vector getAllDirs() {
		return opt.getAllDirs();
	}

	public Vector getDependencyCheckedDirs() {
		return opt.getDependencyCheckedDirs();
	}

	public void updateDirTree() {
		if (jol != null)
			jol.updateDirTree();
	}

	public String locateFile(String filename) {
		// Directories are tried in order and each is searched eight levels deep; the first match
		// wins, null if none.
		Vector dirs = getAllDirs();
		for (int i = 0; i < dirs.size(); i++) {
			String d = dirs.elementAt(i) instanceof FileSetupEntry ? ((FileSetupEntry) dirs.elementAt(i)).path
				: dirs.elementAt(i).toString();
			File f = findFile(new File(d), filename, 8);
			if (f != null)
				return f.getAbsolutePath();
		}
		return null;
	}

	File findFile(File dir, String name, int depth) {
		// The file directly in dir is checked before any subdirectory, and subdirectories are
		// searched depth first.
		File f = new File(dir, name);
		if (f.isFile())
			return f;
		File[] sub = depth > 0 ? dir.listFiles() : null;
		for (int i = 0; sub != null && i < sub.length; i++)
			if (sub[i].isDirectory() && (f = findFile(sub[i], name, depth - 1)) != null)
				return f;
		return null;
	}

	public String getPackageName(String file) {
		File f = new File(file);
		Vector dirs = getAllDirs();
		for (int i = 0; i < dirs.size(); i++) {
			String d = dirs.elementAt(i) instanceof FileSetupEntry ? ((FileSetupEntry) dirs.elementAt(i)).path
				: dirs.elementAt(i).toString();
			// First directory whose absolute path is a string prefix of the file's; "" when none
			// matches.
			if (f.getAbsolutePath().startsWith(new File(d).getAbsolutePath()))
				return getPossiblePackageFor(new File(d), f);
		}
		return "";
	}

	public String getAbsolutePathFor(String fileName) {
		// A relative name that no directory holds resolves against the current project's
		// directory.
		if (new File(fileName).isAbsolute())
			return fileName;
		String s = locateFile(fileName);
		return s != null ? s : new File(currentProject.getPath(), fileName).getAbsolutePath();
	}

	//-------------------------------------------------------------- keymaps

	void loadKeyMapFile() {
		// The volume is repointed first, so a keymap changed by loadGlobalProperties is the one
		// read.
		VVolume.New("keymap", "#userdata/" + keymapFile);
		VFile f = new VFile("#keymap");
		if (f.exists()) {
			try {
				InputStream in = new FileInputStream(f);
				JUnsafeTable map = loadKeyMap(in);
				in.close();
				// The current map is kept when deserialisation fails and loadKeyMap returns null.
				if (map != null)
					EditPanel.keyMap = map;
				binderApplication().notifyTargets("keymapChanged");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setAndApplyKeymap(String file) {
		opt.setAndApplyKeymap(file);
	}

	/** writes EditPanel.keyMap to the current keymap file */
	public void saveKeyMap() {
		// Written with Java serialisation, the format loadKeyMap reads; nothing is written when no
		// map exists.
		if (EditPanel.keyMap == null)
			return;
		try {
			OutputStream out = new java.io.FileOutputStream(new VFile("#keymap"));
			try {
				ObjectOutputStream oo = new ObjectOutputStream(out);
				oo.writeObject(EditPanel.keyMap);
				oo.close();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** @return null on failure */
	public JUnsafeTable loadKeyMap(InputStream in) {
		try {
			// The stream is left open; the caller closes it.
			return (JUnsafeTable) new ObjectInputStream(in).readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	//-------------------------------------------------------------- plugins

	static String[] PluginClasses = {"plugins.BookmarkPlugin", "plugins.Debugger11Plugin", "plugins.DependencyChecker",
		"plugins.FileTypesPlugin", "plugins.JDBCPlugin", "plugins.JavacPlugin", "plugins.RMPlugin",
		"plugins.ToolsPlugin", "plugins.VersionControlPlugin", "plugins.Win32ServicesPlugin",
		"plugins.IBPlugin"};

	/** every known plugin, constructed; PluginSetup initialises the loaded ones */
	public Vector getPlugins() {
		// Built once; classes that fail to load are skipped, so the vector can be shorter than
		// PluginClasses.
		if (plugins == null) {
			plugins = new Vector(PluginClasses.length);
			for (int i = 0; i < PluginClasses.length; i++) {
				try {
					plugins.addElement((IJEPlugin) JDBCClassLoader.ForName(PluginClasses[i]).newInstance());
				} catch (Throwable e) {
					System.out.println("plugin not available: " + PluginClasses[i] + " " + e);
				}
			}
		}
		return plugins;
	}

	public IJEPlugin getPluginNamed(String name) {
		Vector v = getPlugins();
		// Matches on getName, not the class name; the first match wins, null if none.
		for (int i = 0; i < v.size(); i++)
			if (name.equals(((IJEPlugin) v.elementAt(i)).getName()))
				return (IJEPlugin) v.elementAt(i);
		return null;
	}

	public boolean isLoaded(IJEPlugin p) {
		return PluginSetup.This().isLoaded(p);
	}

	Object callPlugin(String name, String method, Class[] types, Object[] args) {
		IJEPlugin p = getPluginNamed(name);
		// Returns null when the plugin is missing or not loaded, the same as a method that returns
		// null; reflection errors come back as RuntimeException carrying the plugin's own
		// exception.
		if (p == null || !isLoaded(p))
			return null;
		try {
			return p.getClass().getMethod(method, types).invoke(p, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new RuntimeException(e.getTargetException());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Every loaded plugin with an editor icon gets a button; its action "menuExt"+name is mapped to
	 * the plugin in map.
	 */
	public void addPluginIcons(JWMenuBar menu, JWImagedBBar bar, JUnsafeTable menuMap, JUnsafeTable map) {
		Vector loaded = PluginSetup.This().getLoadedPlugins();
		// Only plugins PluginSetup reports as loaded get buttons.
		for (int i = 0; i < loaded.size(); i++) {
			IJEPlugin p = (IJEPlugin) loaded.elementAt(i);
			if (p.getEditorIcon() != null) {
				String act = "menuExt" + p.getName();
				bar.addButton(act, p.getEditorIconTTip(), p.getEditorIcon());
				map.put(act, p);
			}
			if (p.getActionIcon() != null) { // the plug-in's action icon, e.g. "Open Change Browser"
				// Both buttons of one plugin use the same action name, so either maps to the same
				// plugin.
				bar.addButton("menuExt" + p.getName(), p.getActionIconTTip(), p.getActionIcon());
				map.put("menuExt" + p.getName(), p);
			}
		}
	}

	public Vector getTools() {
		// Null when the tools plugin is not loaded; each tool is turned into its string form.
		Object tools = callPlugin("ToolsPlugin", "getToolsByString", new Class[0], new Object[0]);
		if (tools == null)
			return null;
		JArray ja = (JArray) tools;
		Vector v = new Vector(ja.size());
		for (int i = 0; i < ja.size(); i++)
			v.addElement(ja.at(i).toString());
		return v;
	}

	public JUnsafeTable getToolActions() {
		return toolActions;
	}

	public void setToolActions(JUnsafeTable t) {
		toolActions = t;
	}

	//-------------------------------------------------------------- services

	public IPopupGetter getServReg() {
		return ServReg;
	}

	public void addService(IJEService service) {
		ServReg.addService(service);
	}

	public void remService(IJEService service) {
		ServReg.remService(service);
	}

	public void remServiceNamed(String name) {
		ServReg.remServiceNamed(name);
	}

	public IJEService getServiceNamed(String name) {
		return ServReg.getServiceNamed(name);
	}

	public JArray getServices() {
		return ServReg.getServices();
	}

	//-------------------------------------------------------------- wizards and hooks

	public void registerWizard(IApplicationWizard wizard) {
		if (!wizards.contains(wizard))
			wizards.addElement(wizard);
	}

	public void unregisterWizard(IApplicationWizard wizard) {
		wizards.removeElement(wizard);
	}

	public Vector getRegisteredWizards() {
		return wizards;
	}

	IApplicationWizard currentWizard() {
		// First wizard whose project type equals the current project's application type; with
		// none, the pre and post hooks only run tools.
		for (int i = 0; i < wizards.size(); i++)
			if (((IApplicationWizard) wizards.elementAt(i)).getProjectType() == currentProject.getApplicationType())
				return (IApplicationWizard) wizards.elementAt(i);
		return null;
	}

	void runTool(String event) {
		Object tool = toolActions.get(event);
		// An empty tool string is skipped; the tool gets the path of the last activated editor's
		// file, or "" when no editor was last active.
		if (tool != null && tool.toString().length() > 0)
			callPlugin("ToolsPlugin", "executeTool", new Class[]{String.class, String.class},
				new Object[]{tool.toString(), lastActivated instanceof EditFrame
					? ((EditFrame) lastActivated).getCurrentFile().getAbsolutePath() : ""});
	}

	public void runPreRunAction() {
		// The configured tool runs before the wizard's hook; the same order holds for the other
		// run and build hooks.
		runTool("Pre Run");
		IApplicationWizard w = currentWizard();
		if (w != null)
			w.preRunAction(this);
	}

	public void runPastRunAction() {
		runTool("Past Run");
		IApplicationWizard w = currentWizard();
		if (w != null)
			w.pastRunAction(this);
	}

	public void runPreBuildAction() {
		runTool("Pre Build");
		IApplicationWizard w = currentWizard();
		if (w != null)
			w.preBuildAction(this);
	}

	public void runPastBuildAction() {
		runTool("Past Build");
		IApplicationWizard w = currentWizard();
		if (w != null)
			w.pastBuildAction(this);
	}

	public void runPreDebugAction() {
		runTool("Pre Debug");
	}

	public void runPastDebugAction() {
		runTool("Past Debug");
	}

	//-------------------------------------------------------------- build and debug

	void saveModifiedEditors() {
		for (int i = 0; i < editors.size(); i++) {
			EditFrame ef = (EditFrame) editors.elementAt(i);
			if (ef.getDocument().isModified())
				ef.save();
		}
	}

	/** saves the changed editors, then builds the changed files with the compiler plugin */
	public void buildAndSave() {
		// Changed editors are saved before the plugin check, so they are written even when the
		// build then fails with IllegalStateException.
		saveModifiedEditors();
		if (getPluginNamed("CompilerPlugin") == null || !isLoaded(getPluginNamed("CompilerPlugin")))
			throw new IllegalStateException("CompilerPlugin not loaded");
		callPlugin("CompilerPlugin", "build", new Class[0], new Object[0]);
	}

	public void buildAll() {
		saveModifiedEditors();
		if (getPluginNamed("CompilerPlugin") == null || !isLoaded(getPluginNamed("CompilerPlugin")))
			throw new IllegalStateException("CompilerPlugin not loaded");
		callPlugin("CompilerPlugin", "rebuildAll", new Class[0], new Object[0]);
	}

	public void buildFile(File f) {
		// Without a loaded compiler plugin nothing happens, since callPlugin then returns null.
		callPlugin("CompilerPlugin", "compile", new Class[]{Object.class}, new Object[]{f});
	}

	/** the debugger plug-in tells its breakpoint changes (also those made on the debugger's side) to the editors' marks */
	public void setDebugger(IJEDebuggerInterface inst) {
		// Registers this application so breakpoint changes reach the editors' marks.
		debugger = inst;
		inst.addBreakpointListener(this);
	}

	public void notifyBreakpointAdded(int line, File location) {
		EditFrame ef = getEditFrameIfPresent(location);
		if (ef != null)
			addBreakPointsTo(ef.getDocument());
	}

	public void notifyBreakpointRemoved(int line, File location) {
		// A removal refreshes the file's marks the same way an addition does.
		notifyBreakpointAdded(line, location);
	}

	public IJEDebuggerInterface getDebugger() {
		return debugger;
	}

	public void toggleBreakpoint(int line, TextDocument doc) {
		File f = doc.getFile();
		// Sets the breakpoint when the line holds none yet, clears it when it does, then redraws
		// the marks.
		debugger.setBreakpoint(line, f, !breakpointLines(f).contains(new Integer(line)));
		addBreakPointsTo(doc);
	}

	Vector breakpointLines(File f) {
		// Only IJEBreakPoint elements count; a null list gives an empty vector.
		Vector set = debugger.getBreakPointsIn(f);
		Vector lines = new Vector(set == null ? 0 : set.size());
		for (int i = 0; set != null && i < set.size(); i++)
			if (set.elementAt(i) instanceof alvatix.IJEBreakPoint)
				lines.addElement(new Integer(((alvatix.IJEBreakPoint) set.elementAt(i)).getLine()));
		return lines;
	}

	/** marks the lines of the document that hold a breakpoint */
	public void addBreakPointsTo(TextDocument doc) {
		Vector lines = breakpointLines(doc.getFile());
		// Every line's mark is reset first so removed breakpoints vanish; lines outside the
		// document are ignored.
		for (int i = 0; i < doc.size(); i++)
			doc.lineAt(i).mark((char) 0);
		for (int i = 0; i < lines.size(); i++) {
			int l = ((Integer) lines.elementAt(i)).intValue();
			if (l >= 0 && l < doc.size())
				doc.lineAt(l).mark('B');
		}
		doc.repaint();
	}

	//-------------------------------------------------------------- index, search and completion

	public IJEIndexEntry possibleClassDefFor(String cls, String file) {
		return SourceBase.This().possibleClassDefFor(cls, file);
	}

	public boolean isClass(String s) {
		return SourceBase.This().isClass(s);
	}

	public void updateSourceBase(File doc) {
		SourceBase.This().update(doc.getAbsolutePath());
	}

	public void updateSourceBase(Vector files) {
		for (int i = 0; i < files.size(); i++)
			updateSourceBase((File) files.elementAt(i));
	}

	/** rescans the recently edited files; printer (may be null) gets one line per file */
	public void updateSBFromRecentFiles(INCPrintOut printer) {
		// The printer may be null; listeners are told "rebuildIndex" after all files are
		// rescanned.
		for (int i = 0; i < recentFiles.size(); i++) {
			String f = recentFiles.elementAt(i).toString();
			if (printer != null)
				printer.printLine("rescanning " + f);
			SourceBase.This().update(f);
		}
		binderApplication().notifyTargets("rebuildIndex");
	}

	public void scanAsynchronous(Vector items, boolean recurse) {
		SourceBase.This().build(items, idxPanel.getIndexerOptions().errorList, idxPanel, recurse, false);
	}

	public void scanJarWithPopup(String jar) {
		jol.scanJarWithPopup(jar, new DalbeRen.JSortedArray(new JArray(100), JArray.StringSortFunc()));
	}

	public JArray getSubclassesOf(String className, String packet, boolean deepCheck) {
		return SourceBase.This().subclassesOf(className, packet, deepCheck);
	}

	public Vector getSortedMethodsAndFieldsOf(String realClass, String realPacket, int mask) {
		return toVector(SourceBase.This().sortedMethodsAndFieldsOf(realClass, realPacket, mask));
	}

	public Vector getMethodsAndFieldsOf(String realClass, String realPacket, int mask) {
		return toVector(SourceBase.This().methodsAndFieldsOf(realClass, realPacket, mask));
	}

	public IJEIndexEntry[] getDeriveLineFor(IJEIndexEntry tag) {
		return SourceBase.This().deriveLineFor((IndexEntry) tag);
	}

	static Vector toVector(DalbeRen.JOrderedCollection a) {
		// A null collection gives an empty vector.
		Vector v = new Vector(a == null ? 0 : a.size());
		for (int i = 0; a != null && i < a.size(); i++)
			v.addElement(a.at(i));
		return v;
	}

	public Vector getKnownPackages() {
		return toVector(SourceBase.This().knownPackages().getBase());
	}

	public Vector getKnownInterfaces() {
		return SourceBase.This().knownInterfaces();
	}

	public Vector getKnownClasses() {
		return SourceBase.This().knownClasses();
	}

	public JSet getImportsFor(String file) {
		return SourceBase.This().importsFor(file);
	}

	public JSet getImportsFor(String pack, String cls) {
		return SourceBase.This().importsFor(pack, cls);
	}

	public String possibleClassFileFor(String className) {
		return SourceBase.This().possibleClassFileFor(className);
	}

	public IJEIndexEntry getClassDefFor(String realClass, String realPacket) {
		return SourceBase.This().classDefFor(realClass, realPacket);
	}

	public Vector getClassDefinitionsIn(String name) {
		return toVector(SourceBase.This().classDefinitionsIn(name));
	}

	public Vector getDefinitionsIn(String file) {
		return toVector(SourceBase.This().definitionsInFile(file));
	}

	/** the index view, in its own frame, searching for filter */
	public void openIndexView(String filter) {
		// Built on first use and then shown again; a null filter becomes an empty search.
		if (indexViewFrame == null) {
			JIBFrame f = new JIBFrame();
			addFrame(f);
			indexViewer = new IndexViewer(this);
			f.init();
			f.setLayout(new BorderLayout());
			f.add("Center", indexViewer);
			addTextPopups(f);
			f.pack();
			f.setTitle("Index");
			indexViewFrame = f;
		}
		indexViewFrame.show();
		indexViewer.setSearchField(filter == null ? "" : filter);
	}

	public void openImplementorPanel(String className) {
		// Replaces any earlier Implementors card and starts the search at once.
		ImplementorPanel p = new ImplementorPanel();
		p.init(this);
		addCustomPanel("Implementors", p);
		p.txtFld.setText(className);
		p.actionSearch(null, null);
	}

	public void openNewFindPanel(File where, String what) {
		FindFrame ff = new FindFrame();
		ff.app = this;
		ff.init();
		addCustomPanel("Find", ff);
		// Without a directory the search starts at the current project's path.
		ff.fnd.setCommandText(where == null ? currentProject.getPath() : where.getAbsolutePath());
		ff.fnd.setSearchText(what == null ? "" : what);
	}

	public void browse(IndexEntry entry) {
		openBrowser(new ZenviBex.IListItem[]{new ClassNode(entry)});
	}

	/** the classes defined in the file, each with its members and subclasses */
	public void browse(File file) {
		// One root per class defined in the file.
		JArray defs = SourceBase.This().classDefinitionsIn(file.getAbsolutePath());
		ZenviBex.IListItem[] roots = new ZenviBex.IListItem[defs.size()];
		for (int i = 0; i < defs.size(); i++)
			roots[i] = new ClassNode((IndexEntry) defs.at(i));
		openBrowser(roots);
	}

	public void browseClass(String cls, String fileName) {
		// When no class definition is found, the index view opens filtered on the name.
		IndexEntry e = SourceBase.This().possibleClassDefFor(cls, fileName);
		if (e != null)
			browse(e);
		else
			openIndexView(cls);
	}

	JWListBrowser openBrowser(ZenviBex.IListItem[] roots) {
		JIBFrame fr = new JIBFrame();
		addFrame(fr);
		JWListBrowser lb = new JWListBrowser();
		fr.initWithPanel(lb);
		fr.add("South", new FilterPanel(this)); // the modifier filter of the member lists
		for (int i = 0; i < roots.length; i++)
			lb.listPanel[0].addItemRepainting(roots[i]);
		// The first list is registered with the browser after its roots are added.
		lb.lists.addElement(lb.listPanel[0].getList());
		fr.setTitle("Browser");
		fr.setSize(640, 400);
		fr.show();
		return lb;
	}

	public void subClass(String file, String cls) {
		JIBFrame fr = new JIBFrame();
		addFrame(fr);
		NewClassDiag d = new NewClassDiag();
		fr.initWithPanel(d);
		addTextPopups(fr);
		d.reInit(VFile.ExtractDir(file));
		// Defaults for subclassing: "Vector" gives a class named "MyVector" extending "Vector".
		d.nameFld.setText("My" + cls);
		d.extendsFld.setText(cls);
		fr.setTitle("New class");
		fr.show();
	}

	public GenerationPanel getGenerationPanel() {
		// Built once, then shown again on each call.
		if (generationPanel == null) {
			generationFrame = new JIBFrame();
			addFrame(generationFrame);
			generationPanel = new GenerationPanel();
			generationFrame.initWithPanel(generationPanel);
			generationFrame.setTitle("Generate Methods");
		}
		generationFrame.show();
		return generationPanel;
	}

	public ITemplateEngine getTemplateEngine() {
		if (templateEngine == null)
			templateEngine = new TemplateEngine();
		return templateEngine;
	}

	public String[] getAvailableEnvVars() {
		return new String[]{"workspaceDir", "classpath", "currentClass", "currentDir", "currentFile", "currentLineNr",
			"currentColNr", "currentTextSel"};
	}

	public String insertEnvVars(String inp, Hashtable environment) {
		return getTemplateEngine().insertEnvVars(inp, environment);
	}

	public Hashtable buildEnvironment(ISelectedContext object) {
		return getTemplateEngine().buildEnvironment(object);
	}

	public ICompletionProvider getCompletionProvider(String ext) {
		// Keys are lower case, so "JAVA" finds the Java provider; a null extension looks up "".
		return (ICompletionProvider) completers.get(ext == null ? "" : ext.toLowerCase());
	}

	public void registerCompletionProvider(String[] types, ICompletionProvider p) {
		for (int i = 0; i < types.length; i++)
			completers.put(types[i].toLowerCase(), p);
	}

	/**
	 * Offers items in a list popup under the cursor of the editor; the popup's userData holds the
	 * items and the word typed so far.
	 */
	public void selectForCompletion(EditFrame ef, String title, JSet unused, String path, JArray items, boolean sort) {
		// Empty or missing items only put a message in the editor's status line.
		if (items == null || items.size() == 0) {
			ef.setStatus("no completion for " + title);
			return;
		}
		if (sort)
			items.sort();
		ConfirmDiag diag = new ConfirmDiag(ef);
		// The popup's userData carries the items and the word being completed.
		diag.userData = new Object[]{items, ef.getDocument().completionWordAsString()};
		for (int i = 0; i < items.size(); i++)
			diag.list.addItem(new ZenviBex.ListItem(items.at(i)));
		Point p = ef.editPanel.getLocationOnScreen();
		diag.setBounds(p.x + 40, p.y + 40, 300, 200);
		diag.show();
		ef.setCompletionPopup(diag);
	}

	public void requestCompletionIn(EditFrame ef) {
		requestCompletionIn(ef, true, false);
	}

	/** asks the completion provider of the file's type (the default one else) for completions */
	public void requestCompletionIn(EditFrame ef, boolean explicit, boolean auto) {
		String ext = VFile.Extension(ef.getCurrentFile().getName());
		// Without a provider for the extension the default provider answers; a null result gives
		// no items and so the status message.
		ICompletionProvider p = getCompletionProvider(ext);
		if (p == null)
			p = DefaultCompleter;
		Vector v = p.explicitCompletionRequest(ef.getDocument());
		JArray items = new JArray(v == null ? 1 : v.size());
		for (int i = 0; v != null && i < v.size(); i++)
			items.add(v.elementAt(i));
		selectForCompletion(ef, ef.getDocument().completionWordAsString(), null, ef.getCurrentFile().getAbsolutePath(),
			items, false);
	}

	/** inserts "import pkg.*;" after the package line (or at the top) */
	public void addImport(EditFrame ef, String pkg) {
		TextDocument doc = ef.getDocument();
		int line = 0;
		for (int i = 0; i < doc.size() && i < 200; i++) {
			String s = doc.lineAt(i).toString().trim();
			if (s.startsWith("package ") || s.startsWith("import "))
				line = i + 1;
		}
		int cx = doc.cX(), cy = doc.cY();
		doc.insertLine(line, new Jxe.AttributedTextLine("import " + pkg + ".*;"));
		doc.highLightLine(line);
		// The saved cursor is put back one line lower, as a line was inserted.
		doc.moveCursorAbs(cx, cy + 1);
		doc.repaintAll();
	}

	//-------------------------------------------------------------- options and panels

	public void openOptions(String card) {
		opt.cards.setSelectedTab(card);
		optFrame.show();
	}

	public void openPluginOptions(String name) {
		openOptions("Plugins");
		opt.pluginOptions.showOptionsFor(name);
	}

	public void openKeyboardOptions() {
		keyboardFrame.show();
	}

	public void addCustomPanel(String name, Component panel) {
		// Any card of that name is removed first, so each name holds one panel.
		jol.cardPanel.remClient(name);
		jol.cardPanel.addClient(name, panel);
		showCard(name);
	}

	public void dismissCustomPanel(String name) {
		jol.cardPanel.remClient(name);
		jol.cardPanel.updateAfterListChange();
	}

	public void showCard(String name) {
		jol.cardPanel.setSelectedTab(name);
		jolantheFrame.show();
	}

	/** the external HTML browser of the desktop */
	public void openBrowserOn(String path) {
		try {
			// The desktop's default browser opens the file's URI; failures are printed and shown
			// in a message.
			java.awt.Desktop.getDesktop().browse(new File(path).toURI());
		} catch (Exception e) {
			e.printStackTrace();
			Confirm.UnModalMsg(jolantheFrame, "Browser", new String[]{"Can't start a browser on " + path, e.toString()});
		}
	}

	//-------------------------------------------------------------- help agent

	public void showHelpAgent() {
		showAgent(true);
	}

	public void showAgent(boolean show) {
		if (show) {
			agentFrame.show();
		} else
			agentFrame.setVisible(false);
	}

	public boolean isAgentShowing() {
		return agentFrame != null && agentFrame.isShowing();
	}

	public void helpEvent(Component c) {
		if (agent != null && isAgentShowing())
			agent.showHelp(agent.computeHelpId(c));
	}

	public void helpEvent(String text) {
		if (agent != null && isAgentShowing())
			agent.showHelp(text);
	}

	public void setAgentPosition(Window w) {
		// Leaves the agent where it is when the window is the agent itself or the agent is hidden.
		if (w != agentFrame && isAgentShowing())
			HelpAgentPanel.SetAgentPosition(w, agentFrame, 200);
	}
}
