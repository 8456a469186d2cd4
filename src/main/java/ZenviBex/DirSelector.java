/*
 * Shows a modal dialog that lists drive roots as expandable directory nodes and returns the
 * directory the user picks, or null on cancel. The static entry points build the dialog, fill the
 * static type filter, set the label and search rule, optionally pre-expand a path, then block in
 * show() until actionSelect or actionCancel disposes the window. Selection changes re-run
 * isValidSelection, which turns the select button on only when the directory holds the entry named
 * by toSearch. The volume list and type filter are static, so each call overwrites what the
 * previous call left.
 */
package ZenviBex;

import DalbeRen.JSet;

import BriteZo.VFile;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import synevia.tools.Platforms;

public class DirSelector extends JIBPanel {

//------------------------------------------------------	
//ui
//------------------------------------------------------	

	JWTextButton cancelBtn;
	JWTextButton selectBtn;

	JListPanel listPanel;
	java.awt.Label label;
	
	File lastSelection;

//------------------------------------------------------	
//vals
//------------------------------------------------------	

	String toSearch;
	/**
	 * Subfolder looked into, below the highlighted directory, when checking for toSearch; null
	 * means the directory itself.
	 */
	String convenienceDir = "";
	
	boolean isPath;
	
	/**
	 * Cached root volumes, filled lazily by InitVolumes and shared by every selector.
	 */
	static Vector volumes;

	public static Vector GetVolumes(){
		if (volumes == null) DirSelector.InitVolumes();
		return volumes;
	}
	
	/**
	 * Lists "/" alone on Linux; on other systems probes drive letters c through z and keeps only
	 * roots that exist.
	 */
	public static void InitVolumes(){
		volumes = new Vector(20);
		if (Platforms.IsLinux()) volumes.addElement(new File("/"));
		else {			
			for (int i = (int)'c'; i <= (int)'z'; i++){
				File f = new File((char)i + ":\\");
				if (f.exists()) volumes.addElement(f);
			}
		}
	}
		
	/**
	 * Shared filter state rebuilt at the start of every modal call.
	 */
	static JSet possTypes = new JSet(10);
	static boolean matchAny; 
	
	public static File SelectDirModal(final java.awt.Frame frame, final IClassCreator classCreator, String toSearch, String text, String convenienceDir, String initialDir){
		return SelectDirModal(frame, classCreator, toSearch, text, convenienceDir, initialDir, "");
	}
	
	/**
	 * Returns null when the dialog is cancelled, otherwise the path the editor holds when it
	 * closes.
	 */
	public static String EditPathModal(final java.awt.Frame frame, final IClassCreator classCreator, String convenienceDir, String text){
		possTypes.clear();
		possTypes.add(".jar"); possTypes.add(".zip"); possTypes.add(".JAR"); possTypes.add(".ZIP");
		matchAny = false;
		PathEditor selector;
		final JIBDialog test = new JIBDialog(frame, (selector = new PathEditor()), true);
		
		selector.init(classCreator);
		selector.setLabelText(text);
		selector.toSearch = "";
		selector.convenienceDir = convenienceDir;

		// The editor starts on convenienceDir, not on an initial directory.
		selector.setPath(convenienceDir);

		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		test.setSize(screen.width / 3, screen.height / 2);

		test.centerOnScreen();

		test.validate();

		// One second after scheduling, the dialog is re-sized, re-centered and raised if it is
		// still open.
		ZenviBexUtil.AddJob(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (test.isShowing()) {
					test.setSize(screen.width / 3, screen.height / 2);
					test.validate();
					test.centerOnScreen();
					test.toFront();
				}
			}
		});

		// Modal, so this blocks until an action method disposes the window.
		test.show();
		
		if (selector.lastSelection == null) return null;
		return selector.getPath();
		
	}
		
	/**
	 * A null directoryTypes sets matchAny; otherwise the ";"-separated string is split into
	 * possTypes.
	 */
	public static File SelectDirModal(final java.awt.Frame frame, final IClassCreator classCreator, String toSearch, String text, String convenienceDir, String initialDir, String directoryTypes){
		possTypes.clear();
		matchAny = false;
		
		if (directoryTypes != null){		
			Vector v = ZenviBexUtil.SplitSeparatedString(";", directoryTypes);
			for (int i=0;i<v.size(); i++) possTypes.add(v.elementAt(i));
		} else matchAny = true;
		DirSelector selector;
		final JIBDialog test = new JIBDialog(frame, (selector = new DirSelector()), true);
		
		selector.init(classCreator);
		selector.setLabelText(text);
		selector.toSearch = toSearch;
		selector.convenienceDir = convenienceDir;

		// Sized to a third of the screen width and half its height, e.g. 640x540 on a 1920x1080
		// screen.
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		test.setSize(screen.width / 3, screen.height / 2);

		test.centerOnScreen();

		test.validate();


		// Runs after init, since it needs the list already holding the volume nodes.
		if (initialDir != null) selector.setInitialDir(initialDir);

		ZenviBexUtil.AddJob(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (test.isShowing()) {
					test.setSize(screen.width / 3, screen.height / 2);
					test.validate();
					test.toFront();

					test.centerOnScreen();
				}
			}
		});

		test.show();
		
		// Null when cancelled, since actionCancel clears it before disposing the window.
		return selector.lastSelection;
	}
	
	
	public DirSelector(){
	}
		
	/**
	 * Looks up the named components, lists each volume, and starts with select disabled until a
	 * valid item is chosen.
	 */
	public void init(){
		cancelBtn = (JWTextButton)getComponent("cancelBtn");
		selectBtn = (JWTextButton)getComponent("selectBtn");
		
		listPanel = (JListPanel)getComponent("listPanel");
				
		label = (java.awt.Label)getComponent("awtLabel");
		label.setText("Select a Directory");
			
		listPanel.clear();		
		if (volumes == null) DirSelector.InitVolumes();
		for (int i=0;i<volumes.size(); i++) listPanel.addItem(new DirNode((File)volumes.elementAt(i)));
		
		selectBtn.setEnabled(false);
		
		// The strings are the names of the action methods of this class.
		selectBtn.addTarget(this, "actionSelect");
		cancelBtn.addTarget(this, "actionCancel");
		listPanel.addTarget(this, "actionSelChange");
		listPanel.binderDoubleClick().addTarget(this, "actionListDClick");
	}
	
	/**
	 * Walks the path one name at a time, searching from the current selection and expanding each
	 * match so its children become searchable. E.g. "C:\work\src" gives ["C:\", "work", "src"]; on
	 * Linux the volume part is just "/". A name that is not found restores the previous index and
	 * the walk goes on with the next name.
	 */
	public void setInitialDir(String path){
		int l = (Platforms.IsLinux()) ? 1 : 3;
		if (path == null || path.length() < l) return;
		String vol = path.substring(0, l);
		int item = 0;
		path = path.substring(l);
		Vector v = ZenviBexUtil.SplitSeparatedString(File.separator, path);
		v.insertElementAt(vol, 0);
		listPanel.setSelectionIndex(0);
		for (int i=0; i<v.size() && item < listPanel.listSize(); i++){
			int tmp = item;
			item = listPanel.findStringIgnoreCase(v.elementAt(i).toString(), listPanel.getSelectionIndex());
			if (item >= 0 && item < listPanel.listSize()) {
				listPanel.setSelectionIndex(item);
				listPanel.expandNodeAt(item);
			}
			else item = tmp;
		}
		// Refreshes the select button for the directory the walk ended on.
		this.actionSelChange(null, null);
	}
	
	public void setLabelText(String text){
		label.setText(text);
	}
	
	public Object actionCancel(Object src, Object arg){
		lastSelection = null;
		((java.awt.Window)getFrame()).dispose();
		return null;
	}
	
	public Object actionSelect(Object src, Object arg){
		IListItem f = listPanel.getSelectedItem();
		// The stored File is built from the absolute path after VFile.GetOSCapitalization.
		if (f != null) lastSelection = new File(VFile.GetOSCapitalization(((DirNode)f).file.getAbsolutePath()));
		else lastSelection = null;
		((java.awt.Window)getFrame()).dispose();
		return null;
	}
	
	public Object actionListDClick(Object src, Object arg){
		// Double-click only selects when the current item already passed the validity check.
		if (selectBtn.isEnabled()) this.actionSelect(null, null);
		return null;
	}
			
	public Object actionSelChange(Object src, Object arg){
		IListItem f = listPanel.getSelectedItem();
		selectBtn.setEnabled((f != null) && isValidSelection(((DirNode)f).file));
		return null;
	}
	
	/**
	 * True when toSearch is null; otherwise true only if some entry of the directory (or of its
	 * convenienceDir subfolder) matches toSearch, ignoring case. E.g. toSearch "bin" and
	 * convenienceDir "jdk" look for "BIN" in f/jdk.
	 */
	public boolean isValidSelection(File f){
		if (toSearch == null) return true;
		
		String [] files;
		
		try {
			if (convenienceDir != null) files = new File(f.getAbsolutePath() + File.separator + convenienceDir).list();
			else files = new File(f.getAbsolutePath()).list();
		} catch (Exception ex){
			return false;
		}
		
				
		// list() gives null when the path is not a readable directory.
		if (files == null) return false;
		
		for (int i=0; i<files.length; i++){
			if (files[i].toUpperCase().equals(toSearch.toUpperCase())) return true;
		}
		return false;		
	}
	
	public String getJIBName(){
		return "DirSelector.jib";
	}
}
