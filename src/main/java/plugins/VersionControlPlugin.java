/*
 * Version-control plugin for the host editor. It registers five context services on documents,
 * directories and .java files, and opens the change browser, file-diff and dir-diff frames. The
 * actions share state: accessOptions handles locks and the user name, and the static
 * ChangeBrowserPanel.vcontrol makes savepoints from the lowercased file-type list in the workspace
 * property. The change browser frame is built lazily on the first actionRequested, while a diff
 * frame is reused whenever the host hands one back. Browser bounds and the split value are
 * persisted by storeProperty/loadProperty, and access options by the global property pair.
 */
package plugins;

import ZenviBex.Confirm;
import ZenviBex.JApplication;
import ZenviBex.JIBFrame;
import ZenviBex.JPanel;
import ZenviBex.JSplitLayout;
import ZenviBex.ZenviBexUtil;

import Jxe.TextDocument;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

import alvatix.IJEApplicationStub;
import alvatix.JEBasicPlugin;
import alvatix.JEBasicService;

import synevia.tools.PropWriter;

import plugins.vcontrolui.AccessControlPanel;
import plugins.vcontrolui.ChangeBrowserPanel;
import plugins.vcontrolui.DirDiffPanel;
import plugins.vcontrolui.FileDiff;

public class VersionControlPlugin extends JEBasicPlugin{
	JIBFrame changeBrowserFrame;

	//prop 
	Rectangle rect = new Rectangle(0,0,600,400);
	/**
	 * Split value for the change browser's layout. storeProperty writes it after the four bounds
	 * ints, and loadProperty reads it back in that same order.
	 */
	int fac = 250;

	/**
	 * Created lazily by getConfigPanel. addProperties, init and the global property methods
	 * dereference it, so it must exist before any of them run.
	 */
	AccessControlPanel accessOptions;

	/**
	 * Class objects resolved on first use through classForName and cached in these statics for all
	 * later calls.
	 */
	static Class fileDiffClass;
	static Class dirDiffPanelClass;

	static{
		// Registers the icon under the "vcontrol" key, which getActionIcon looks up.
		JApplication.PutImage("vcontrol", "buttons/vcontrol.gif");
	}

	/**
	 * getFileTypes is called for its side effect: it seeds the default type list into the
	 * workspace if none is set yet.
	 */
	public void addProperties(IJEApplicationStub stub) {
		getFileTypes();
		this.accessOptions.init(stub);
	}

	public void init(IJEApplicationStub stb) {
		super.init(stb);
		
		
		// Set before any ChangeBrowserPanel is built, so the panel code can reach the host.
		ChangeBrowserPanel.App = stb;
		
		getConfigPanel();
		// getConfigPanel guarantees accessOptions is non-null before it is handed to the host.
		stb.setAccessControl(this.accessOptions);

// context menu
		
			stb.addService( new JEBasicService("Changes", "to former Versions", 20) {
				
						public boolean canProcess(Object rs, Object e){
							return accepts(rs);
						}
		
						// A document is reduced to its file, so the change browser always receives
						// a File or the raw object.
						public void doProcess(Object rs, Object e){
							if(rs instanceof TextDocument){
								actionRequested(((TextDocument)rs).getFile());
							}
							else{
								actionRequested(rs);
							}
						}				
					});

			// Opens a diff with an empty second path. A directory gets a dir diff, while documents
			// and other files get a file diff.
			stb.addService( new JEBasicService("Changes", "to Dir or File", 10) {
				
						public boolean canProcess(Object rs, Object e){
							return accepts(rs);
						}
		
						public void doProcess(Object rs, Object e){
							if(rs instanceof TextDocument){
								openNewFileDiff(
									((TextDocument)rs).getFile().getAbsolutePath(), "");

							}
							else if(rs instanceof File) {
								if(((File)rs).isDirectory())
									openNewDirDiff(
										((File)rs).getAbsolutePath(), "");
								else
									openNewFileDiff(
										((File)rs).getAbsolutePath(), "");
							}
						}				
					});

			// The savepoint service casts e to Component, and makeSPoint later casts it to JPanel.
			stb.addService( new JEBasicService("Changes", "Make Savepoint", 30) {

					public boolean canProcess(Object rs, Object e){
						return accepts(rs);
					}

					public void doProcess(Object rs, Object e){
						if(rs instanceof TextDocument){
							makeSPoint( ((TextDocument)rs).getFile(), (Component)e );
						}
						else if(rs instanceof File) {
							makeSPoint( ((File)rs), (Component)e );
						}
					}
				});

			stb.addService( new JEBasicService("Changes", "Lock", 40) {

					// Only documents qualify here, because doProcess casts rs to TextDocument
					// without a check.
					public boolean canProcess(Object rs, Object e){
						return rs instanceof TextDocument;
					}

					public void doProcess(Object rs, Object e){
						lock( ((TextDocument)rs).getFile(), (Component)e, true );
					}
				});

			stb.addService( new JEBasicService("Changes", "Unlock", 40) {

					public boolean canProcess(Object rs, Object e){
						return rs instanceof TextDocument;
					}

					public void doProcess(Object rs, Object e){
						lock( ((TextDocument)rs).getFile(), (Component)e, false );
					}
				});
	}

	/** takes or releases the lock of the file, shows why that failed, then sets the editors' read-only state */
	void lock(File f, Component con, boolean take) {
		// A non-null result is a message explaining why the lock could not be taken or released.
		// Null means success.
		String msg = take ? accessOptions.setLock(f) : accessOptions.releaseLock(f);
		if (msg != null)
			Confirm.UnModalMsg((Frame)((JPanel)con).getFrame(), "Changes", new String[]{msg});
		// Runs whether or not the lock call succeeded, so the editors' read-only flag always
		// follows the current lock state.
		app.checkReadOnly(f.getAbsolutePath());
	}

	//only do this for .java files and directories
	boolean accepts(Object rs) {
		// Suffix checks are case-sensitive and exact: "A.java" and "A.JAVA" pass, but "A.Java" is
		// rejected.
		if(rs instanceof TextDocument
		 || (rs instanceof File 
			 	&& (((File)rs).isDirectory()
					|| ((File)rs).getName().endsWith(".java")
					|| ((File)rs).getName().endsWith(".JAVA")
				)
			)
		 ) 
			return true;
		return false;
	}
	
	public FileDiff openNewFileDiff(String f1, String f2) {
		// Asks the host for a frame of the FileDiff class. A non-null result is reused with new
		// paths, and null leads to a freshly built frame.
		JIBFrame f = (JIBFrame)app.getAndRemoveDroppedFrame(
				(fileDiffClass != null)? fileDiffClass 
					: (fileDiffClass = classForName("plugins.vcontrolui.FileDiff")));
		// Null paths become "", so setFiles never sees null.
		if(f1 == null)
			f1 = "";
		if(f2 == null)
			f2 = "";

		// The new panel is initialised with the app and packed before placement, and only then are
		// the files set.
		if(f == null) {
			FileDiff fd;
			f = new JIBFrame( fd = new FileDiff());
			app.addFrame(f);
			f.setTitle("File Diff");
			fd.init(app);
			f.pack();
			f.setLocation(app.getNextWindowLocation());
			fd.setFiles(f1, f2);
		}
		else
			((FileDiff)f.getTopPanel()).setFiles(f1, f2);
		f.show();
		// Returns the panel of whichever frame was used, reused or new.
		return (FileDiff)f.getTopPanel();
	}

	void makeSPoint(final File f, final Component con) {
		// The type list is pushed to vcontrol synchronously, before the job is queued.
		Vector fileTypes = getFileTypes();
		
		ChangeBrowserPanel.vcontrol.setFileTypes(fileTypes);
		//do this asynchronously
		ZenviBexUtil.AddJob ( new Runnable (){
			// Runs on the queued job. A null result from the comment dialog means the user
			// cancelled, and then no version is made.
			public void run() {
				String pString = Confirm.GetText((Frame)((JPanel)con).getFrame(), 
							null, "Enter comment", 
							new String[]{"Please enter the comment you want to associate",
						             	"with this Savepoint."} );
				System.out.println("--i am back");
				if(pString != null){
					try{
						System.out.println("--setCursor");
						((JPanel)con).getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						System.out.println("--makev");
						// The stored comment is "user:comment". For example, user "dev" with
						// comment "fix" gives "dev:fix".
						ChangeBrowserPanel.vcontrol.makeVersion(f, accessOptions.getUserName()+":"+pString);
					}
					catch(Exception e) {
						// Failures are printed and shown to the user. The finally block still restores
						// the cursor.
						e.printStackTrace();
						Confirm.UnModalMsg((Frame)((JPanel)con).getFrame(), "Changes",
							new String[]{"The Savepoint could not be made.", e.toString()});
					}
					finally {
						((JPanel)con).getFrame().setCursor(Cursor.getDefaultCursor());
					}
				}
			}
		});
	}

	/**
	 * Same reuse-or-build pattern as openNewFileDiff, but for DirDiffPanel.
	 */
	public DirDiffPanel openNewDirDiff(String f1, String f2) {
		JIBFrame f = (JIBFrame)app.getAndRemoveDroppedFrame(
									(dirDiffPanelClass != null)? dirDiffPanelClass
										: (dirDiffPanelClass = classForName("plugins.vcontrolui.DirDiffPanel")));
		DirDiffPanel fd = null;
		if(f1 == null)
			f1 = "";
		if(f2 == null)
			f2 = "";

		if(f == null) {
			f = new JIBFrame( fd = new DirDiffPanel());
			app.addFrame(f);
			f.setTitle("Dir Diff");
			fd.init(app);
			f.pack();
			f.setLocation(app.getNextWindowLocation());
			fd.setFiles(f1, f2);
		}
		else
			((DirDiffPanel)f.getTopPanel()).setFiles(f1, f2);
		f.show();
		return (DirDiffPanel)f.getTopPanel();
	}


// config panel handling
	public Component getConfigPanel() {
		// Lazily creates the single access-options panel. Repeated calls return the same instance.
		if(this.accessOptions == null) {
			this.accessOptions = new AccessControlPanel();
		}
		return this.accessOptions;
	}

	public void initChangeBrowser() {
		ChangeBrowserPanel tp;
		changeBrowserFrame = new JIBFrame(tp = new ChangeBrowserPanel());
		// Sets the static App again, since this method can run without init having set it.
		ChangeBrowserPanel.App = this.app;
		app.addFrame(changeBrowserFrame);
		changeBrowserFrame.init();
		changeBrowserFrame.setTitle("Changes Browser");
		tp.init();
		((JSplitLayout)this.changeBrowserFrame.getTopPanel().getLayout()).fac = this.fac;
		// The saved fac is set before pack. The rect bounds are applied after pack, so they
		// override the packed size.
		changeBrowserFrame.pack();
		changeBrowserFrame.setBounds(rect);
	}

// prop handling
	public void storeProperty(PropWriter pw) throws Exception {
		DataOutputStream out = pw.createStream(this);
		// A local copy, so the field keeps its loaded value. If the browser exists, its live
		// bounds and split value are written instead.
		int fac = this.fac;
		if(changeBrowserFrame != null) {
			rect = changeBrowserFrame.getBounds();
			fac = ((JSplitLayout)changeBrowserFrame.getTopPanel().getLayout()).getFac();
		}
		// Writes x, y, width, height, then fac. loadProperty must read them in exactly this order.
		out.writeInt(rect.x);
		out.writeInt(rect.y);
		out.writeInt(rect.width);
		out.writeInt(rect.height);
		out.writeInt(fac);
		JApplication.Pln("---------writing fac:"+fac);
	}

	public void loadProperty(PropWriter pw) throws Exception {
		DataInputStream in = pw.getStream(this);
		// Java evaluates the arguments left to right, so the four ints map back to x, y, width and
		// height.
		rect = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
		fac = in.readInt();
	}

	public String getDescription() {
		return "a tool to save older versions of your source files " +
			   "and to inspect differences between that versions. " +
			   "It is also possible to restore previous versions.";
	}
	
	public String getActionIconTTip() {
		return "Open Change Browser";
	}
	
	public Image getActionIcon(){
		return JApplication.GetImage("vcontrol");
	}
	
	public String getGlobalMenuName(){
		return "ChangeBrowser";
	}
	
	public void storeGlobalProperty(PropWriter pw) throws Exception {
		this.accessOptions.saveProps(pw.createStream(this));
	}
	public void loadGlobalProperty(PropWriter pw) throws Exception {
		this.accessOptions.loadProps(pw.getStream(this));
	}

	public void actionRequested(Object rs) {
		if(this.changeBrowserFrame == null) {
			initChangeBrowser();
		}
		// A hidden browser has its max date reset to "now" before it is shown again.
		if(!this.changeBrowserFrame.isShowing()) {
			((ChangeBrowserPanel)changeBrowserFrame.getTopPanel()).maxDateTxt.setText("now");
		}
		if(rs instanceof TextDocument) rs = ((TextDocument)rs).getFile();
		// Only a File starts a search. Other objects just bring the browser to front.
		if(rs != null && (rs instanceof File)) {
			((ChangeBrowserPanel)changeBrowserFrame.getTopPanel()).setFileAndSearch((File)rs);
		}
		changeBrowserFrame.show();
	}
	
	Vector getFileTypes() {
		// If the workspace has no type list, a default is stored first, so the split below always
		// has input.
		if(((String)app.getWorkspaceProperty("StringList.VersionControlTypes")) == null) {
			app.setWorkspaceProperty("StringList.VersionControlTypes", ".java;.xml;.html;.gml;.makefile");
		}
		Vector d = ZenviBexUtil.SplitSeparatedString(";",(String)app.getWorkspaceProperty("StringList.VersionControlTypes"));
		// Lowercases each entry in place. For example, ".JAVA;.Xml" becomes [".java", ".xml"].
		for(int i=0; i < d.size(); i++) {
			d.setElementAt(d.elementAt(i).toString().toLowerCase(), i);                              
		}
		return d;
	}

// class helper
	static Class classForName(String a) {
		try {
			// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
			// the lazy-cache expressions need no try block.
			return Class.forName(a);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	
}
