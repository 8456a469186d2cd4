/*
 * Runs a first-start setup sequence that locates a JDK, an optional jvc SDK and Swing, then stores
 * the results as workspace properties and file-setup entries. start() walks the five awtLabel
 * entries in order, bolding each while its step runs: step 0 gathers locations, step 1 confirms
 * them through modal directory dialogs, step 2 finds sources and a keymap, step 3 only pauses, and
 * step 4 registers paths, indexes and reports. The String fields carry results from earlier steps
 * to later ones, so the steps must keep this order. init() must run before start(), and
 * getSysInfo() before extractInfoFromCP().
 */
package editapp;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.DirSelector;
import ZenviBex.JIBPanel;
import ZenviBex.JWStatusListener;
import ZenviBex.ZenviBexUtil;

import com.ms.lang.RegKey;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import alvatix.FileSetupEntry;

import synevia.tools.Platforms;

public class SetupWizard extends JIBPanel implements JWStatusListener {

    /**
     * One label per setup step; its length of five sets how many times start() loops.
     */
    Label       awtLabel[] = new Label[5];
    Panel       customPanel;
    int         currentTask;
    /**
     * Warning lines gathered in step 2 and shown together in the final dialog of step 4.
     */
    Vector      finMessages = new Vector(10);
    String      jdkHome,swingHome,jsdkHome,mssdkHome,userName,vendor,lang;
    String      javaSrc,swingSrc,jsdkSrv,javaDoc,jdkVersion,mssdkVersion;
    /**
     * Class path entries filled by getSysInfo(); extractInfoFromCP() reads them, so it fails with
     * a NullPointerException if called first.
     */
    Vector      clp;

    /**
     * Looks up the step labels and the custom panel by component name; start() dereferences every
     * label, so this must run first.
     */
    public void init()
    {
	awtLabel[0] = (Label) getComponent("awtLabel0");
	awtLabel[1] = (Label) getComponent("awtLabel1");
	awtLabel[2] = (Label) getComponent("awtLabel2");
	awtLabel[3] = (Label) getComponent("awtLabel3");
	awtLabel[4] = (Label) getComponent("awtLabel4");
	customPanel = (Panel) getComponent("customPanel");
    }

    public void start() {
	// Source properties start as "unknown" and are overwritten only when step 2 actually finds
	// sources, so a failed search leaves "unknown" behind.
	EditApp.App.setWorkspaceProperty("Library.Source.Classes","unknown");
	EditApp.App.setWorkspaceProperty("Library.Source.Swing","unknown");
	EditApp.App.setWorkspaceProperty("Library.Source.ServletSDK","unknown");
	Label l;
	for ( int i=0; i < awtLabel.length; i++ ) {
	    l = awtLabel[i];
	    Font f = l.getFont();
	    // Bold marks the running step; after the step, the same family and size are restored in
	    // plain style.
	    l.setFont(new Font(f.getFamily(),Font.BOLD,f.getSize()));
	    // An exception in one step is printed and the loop moves on to the next step, still
	    // resetting that step's label.
	    try {
		switch ( i ) {
		case 0:
		    getSysInfo();
		    // getSysInfo() sets jdkHome from properties, the registry or a helper file;
		    // extractInfoFromCP() only fills it in if all of those left it null.
		    extractInfoFromCP();
		    System.out.println("jdkHome "+jdkHome);
		    System.out.println("javaDoc "+javaDoc);
		    System.out.println("javaSrc "+javaSrc);
		    setBatchParams();
		    break;
		case 1:
		    File src = null;
		    // The directory dialog starts at the detected jdkHome off Linux; when IsLinux() holds
		    // it starts at /usr/java if IsSolaris() also holds, else /usr/lib/java.
		    if ( !Platforms.IsLinux() ) 
			src = DirSelector.SelectDirModal(
			  (Frame)getFrame(),
			  EditApp.App,
			  "javac.exe",
			  "Please select the JDK Dir (>=1.1.6 or >= 1.2 )",
			  "bin",
			  jdkHome);
		    else {
			if ( !Platforms.IsSolaris() ) 
			    src = DirSelector.SelectDirModal(
				     (Frame)getFrame(),
				     EditApp.App,
				     "javac",
				     "Please select the JDK Dir (>=1.1.6 or >= 1.2 )",
				     "bin", "/usr/lib/java");
			else
			    src = DirSelector.SelectDirModal(
				     (Frame)getFrame(),
				   EditApp.App, "javac",
				   "Please select the JDK Dir (>=1.1.6 or >= 1.2 )",
				   "bin", "/usr/java");
		    }
		    // Stays empty when a directory without spaces was chosen; an empty answer matches
		    // neither Retry nor Quit, so the step continues.
		    String but = "";
		    if ( src == null ) 
			but = Confirm.DoModal(
			      (Frame) getFrame(),
			      null,
			      "Warning !",
			      new String [] {     
				"AnyJ *needs* a JDK 1.1 (>= 1.1.6) or a JDK 1.2",
				"to work properly. Otherwise compiling and debugging might",
				"not work correctly." 
			      },
			      new String [] {
				"Quit AnyJ", "Retry" 
			      }
			      );
		    else if ( src.getAbsolutePath().indexOf(" ") >= 0 )
			but = Confirm.DoModal(
			      (Frame) getFrame(),
			      null,
			      "Warning !",
			      new String [] {     
				"AnyJ can't handle pathes containing Space (' ')",
				"characters. Please install the jdk into another",
				"directory or choose another JDK"
			      },
			      new String [] {
				"Quit AnyJ Installation", "Retry"
			      }
			    );
		    else
			jdkHome = src.getAbsolutePath();

		    // Retry reruns step 1: i drops from 1 to 0, and the loop's increment brings it back to
		    // 1.
		    if ( but != null && but.startsWith("Retry") ) { i--; break; }
		    // A null answer, a Quit answer, or a jdkHome still null after the dialogs ends the
		    // process with status -1.
		    if ( but == null || but.startsWith("Quit") || jdkHome == null ) 
			System.exit(-1);
		    EditApp.App.setJdk(jdkHome);

		    // Microsoft VM SDK handling
		    //
		    if ( !Platforms.IsLinux() ) {
			// The SDK directory is optional: on cancel, mssdkHome keeps whatever getSysInfo()
			// found.
			src = DirSelector.SelectDirModal(
				    (Frame)getFrame(),
				    EditApp.App, 
				    "jvc.exe",
				    "Please select the MS-JSDK (>=3.0 recommended)",
				    "bin",
				    mssdkHome);
			if ( src != null ) 
			    mssdkHome = src.getAbsolutePath();
		    }

		    // jdk 1.2 has swing included
		    //
		    if ( !Platforms.IsJDK12() ) {
			src = DirSelector.SelectDirModal(
			    (Frame)getFrame(),
			    EditApp.App, 
			    "swingall.jar",
			    "Please select the Swing (JFC) 1.1 Dir",
			    null,
			    null
			    );
			if ( src != null ) 
			    swingHome = src.getAbsolutePath();
		    } else {
			// With JDK 1.2 Swing lives inside the JDK; step 2 relies on swingHome equal to jdkHome
			// to skip looking for a separate Swing source tree.
			swingHome = jdkHome;
		    }
		    break;							
		case 2:
		    //JDK sources
		    //
		    File flds = null;

		    // An unpacked src directory is preferred; if only src.jar or src.zip exists, the user
		    // is asked to unpack and the directory is checked again after the dialog closes.
		    if ( (flds = new File(jdkHome+File.separator+"src")).exists() )
			javaSrc = jdkHome+File.separator+"src";
		    else {
			String jarName = jdkHome+File.separator+"src.jar";
			String zipName = jdkHome+File.separator+"src.zip";
			if ( new File(jarName).exists() ||
			     new File(zipName).exists() ) {
			    String r = Confirm.DoModal(
				(Frame)getFrame(),
				null,
				"No sources found in "+jdkHome+File.separator+"src",
				new String[] {
				    "But AnyJ detected, that they are in a packed",
				    "file located in your jdk's home (src.jar/src.zip).",
				    "Please unpack them to "+jdkHome+"/src ", 
				    "(you may use our script in [anyjdir])",
				    "then continue. If you continue without unpacking",
				    "AnyJ will scan the classes.zip/rt.jar instead."
				},
				new String[] { "I have read the above and continue" }
			    );
			    if ( (flds = new File(jdkHome+File.separator+"src")).exists() )
				javaSrc = jdkHome+File.separator+"src";
			}
		    }
		    // The classes archive is recorded whether or not sources were found.
		    EditApp.App.setWorkspaceProperty("Library.Classes",Platforms.GetClassesZip(jdkHome));

		    if ( javaSrc == null ) {
			// Without sources, the classes archive itself serves as the source path, and the
			// warning text is queued for the final dialog.
			javaSrc = Platforms.GetClassesZip(jdkHome);
			finMessages.addElement("Warning ! The jdk-sources are needed for debugging and");
			finMessages.addElement("documentation ToolTip's.");
			finMessages.addElement("If you want to add sources later on, remove the");
			finMessages.addElement("classes.zip (or rt.jar in case of JDK1.2)");
			finMessages.addElement("file from your project and simply add the jdk-source to your");
			finMessages.addElement("current project.");
			finMessages.addElement("Additionally enter the source location into the");
			finMessages.addElement("Properties Panel.");
		    } else {
			EditApp.App.setWorkspaceProperty("Library.Source.Classes",
				    VFile.GetOSCapitalization(javaSrc));
		    }
		    // A blank line separates the JDK warning from any Swing warning in the final dialog.
		    finMessages.addElement("");

		    //SWING sources
		    //
		    if ( swingHome != null ) {
			// A separate Swing source tree is used only if swingHome/src/javax is a directory and
			// Swing is not the JDK itself.
			if ( new File(swingHome+File.separator+"src"+
			              File.separator+"javax").isDirectory() &&
			     !jdkHome.equals(swingHome) ) {
			    swingSrc = swingHome+File.separator+"src"+
				       File.separator+"javax";
			    EditApp.App.setWorkspaceProperty("Library.Source.Swing",
				    VFile.GetOSCapitalization(swingSrc));
		        } else {
			    // Otherwise the Swing classes come from the JDK archive on 1.2, or from
			    // swingall.jar in swingHome, falling back to the copy under #jxebase/lib when that
			    // file is missing.
			    if ( Platforms.IsJDK12() ) {
				swingSrc = javaSrc;
				EditApp.App.setWorkspaceProperty("Library.Swing",
						Platforms.GetClassesZip(jdkHome));
			    } else {
				swingSrc = swingHome+File.separator+"swingall.jar";
				if ( !new File(swingSrc).exists() )
				    swingSrc = VFile.ResolveName("#jxebase/lib/swingall.jar");
				EditApp.App.setWorkspaceProperty("Library.Swing",
						    VFile.GetOSCapitalization(swingSrc));
			    }
			    if ( !Platforms.IsJDK12() ) {
				finMessages.addElement("Warning ! The swing-sources are needed for debugging.");
				finMessages.addElement("If you want to add sources later on, remove the swingall.jar");
				finMessages.addElement("file from your project and simply add the swing-source to your");
				finMessages.addElement("current project.");
			    }
			}
		    }
		  
		    //Select Keyboard-Language
		    //
		    VFile userData = new VFile("#userdata/");
		    // Keymaps are files named default_<language>.keymap in the user data directory; names
		    // are lowercased in place, so matching ignores case.
		    String[] names = userData.list();
		    if ( names != null && names.length > 0 ) {

			// count relevant entries
			int j,k;
			// Two passes over the names: the first counts the matches, so the second can fill an
			// array of exactly that size.
			for ( j=0,k=0; j < names.length; j++ ) {
			    names[j] = names[j].toLowerCase();
			    if ( names[j].startsWith("default_") && 
				 names[j].endsWith("keymap") )
				k++;
			}
			String n[] = new String[k];

			// copy relevant entries
			for ( j=0,k=0; j < names.length; j++ ) {
			    if ( names[j].startsWith("default_") && 
				 names[j].endsWith("keymap") ) {
				// For "Default_German.keymap": lowercased to "default_german.keymap", the prefix
				// is cut to "german.keymap", then 7 characters are dropped to give "german".
				String n_ = names[j].substring("default_".length());
				int end = n_.length()-".keymap".length();
				n[k++] = n_.substring(0,end);
			    }
			}
			if ( n.length > 0 ) {
			    String s1 = Confirm.DoModal(
				  (Frame) getFrame(),
				  null,
				  "Select Keyboard Language",
				  new String [] {
				   "Please select an apropriate keyboard map.",
				   "Choose 'generic' if your country is not listed.",
				   "You may change this setting using the \"Options=>Editor\" menu."
				  },
				  n);

			    // With no choice made, the generic keymap is applied; otherwise the chosen label
			    // is rebuilt into its file name.
			    if ( s1 == null ) 
				s1 = "default_generic.keymap";
			    else
				s1 = "default_"+s1+".keymap";
			    EditApp.App.setAndApplyKeymap(s1);
			}
		    }
		    break;
		// There is no case 3, so step 3 only bolds its label and waits one second.
		case 4:
		    
		    // Ergaenze systemdatei um source und swingpfade
		    //
		    FileSetupEntry e;
		    // Library sources are visible, scanned and read-only without change checks; the
		    // projects directory below is the only writable entry and the only one checked for
		    // changes. Entries are added only in a setup session.
		    e = new FileSetupEntry();
		    e.scanClasses = false;
		    e.isVisible   = true;
		    e.doScan      = true;
		    e.checkForChanges = false;
		    e.readOnly    = true;
		    e.path        = javaSrc;
		    if ( EditApp.SetupSession )
			EditApp.App.addFileSetupEntry(e,false,false);

		    // The Swing sources and the bundled #jxebase/src are added only when step 2 set
		    // swingSrc.
		    if ( swingSrc != null ) {
		       e = new FileSetupEntry();
		       e.path        = swingSrc;
		       e.isVisible   = true;
		       e.doScan      = true;
		       e.checkForChanges = false;
		       e.readOnly    = true;
		       e.scanClasses = false;
		       if ( EditApp.SetupSession )
			   EditApp.App.addFileSetupEntry(e,false,false);
		      
		       e = new FileSetupEntry();
		       e.path        = VFile.ResolveName("#jxebase/src");
		       e.isVisible   = true;
		       e.doScan      = true;
		       e.checkForChanges = false;
		       e.readOnly    = true;
		       e.scanClasses = false;
		       if ( EditApp.SetupSession )
			   EditApp.App.addFileSetupEntry(e,false,false);
		    }

		    e = new FileSetupEntry();
		    e.path        = VFile.ResolveName("#projects");
		    e.isVisible   = true;
		    e.doScan      = true;
		    e.checkForChanges = true;
		    e.readOnly    = false;
		    e.scanClasses = false;
		    if ( EditApp.SetupSession )
			EditApp.App.addFileSetupEntry(e,false,false);

		    //Ergaenze Doc Path
		    //
		    File docDir = null;
		    // doc/api is tried before docs/api under jdkHome; javaDoc stays null if neither
		    // exists.
		    if ( (docDir = new File(jdkHome+File.separator+
					    "doc"+File.separator+"api")).exists() ) {
			javaDoc = jdkHome+File.separator+"doc"+File.separator+"api";
		    } else if ( (docDir = new File(jdkHome+File.separator+
					           "docs"+File.separator+"api")).exists() ) {
			javaDoc = jdkHome+File.separator+"docs"+File.separator+"api";
		    } else if ( (docDir = new File(jdkHome+File.separator+
					           "doc"+File.separator+"api")).exists() ) {
			javaDoc = jdkHome+File.separator+"doc"+File.separator+"api";
		    }
		    // Joins the JDK and Swing doc directories with ';' on every platform, using fixed
		    // fallback paths for missing parts. Example: jdkHome C:\jdk1.2 with only docs\api
		    // present and swingHome equal to jdkHome gives "C:\jdk1.2\docs\api;C:\jdk1.2\doc\api".
		    String docPath = (javaDoc != null ? 
				       javaDoc : "c:\\jdk11\\docs\\api")+";"+
				     (swingHome != null ? 
				       (swingHome+File.separator+"doc"+File.separator+"api") : "c:\\jdk11\\swing11\\doc\\api");

		    // Builds classes archive, then bundled swingall.jar unless on JDK 1.2, then #projects,
		    // each joined by File.pathSeparator; on Windows with JDK 1.1:
		    // "<classes.zip>;<swingall.jar>;<projects>".
		    String cpath = Platforms.GetClassesZip(jdkHome)+
  		    	(File.pathSeparator+(Platforms.IsJDK12() ? "" : (VFile.ResolveName("#jxebase/lib/swingall.jar")+File.pathSeparator))+
																									VFile.ResolveName("#projects"));
		    if ( EditApp.SetupSession )
			EditApp.App.setCompileClasspath(cpath);
		  
		    // Directory changes are applied and listeners notified before indexing, so the scan
		    // sees the new entries.
		    EditApp.App.opt.fileSetup.applyDirChanges(false);
    		    EditApp.App.binderApplication().notifyTargets("ScanSourceChanged");
    		    EditApp.App.binderApplication().notifyTargets("VisibleSourceChanged");

		    if ( EditApp.SetupSession ) {
			SourceBase.This().reset();
			EditApp.App.indexerFrame.show();
		    }

		    EditApp.App.setWorkspaceProperty("Path.javadoc",docPath);
		    EditApp.App.setWorkspaceProperty("Directory.jdkHome",
				VFile.GetOSCapitalization(jdkHome));
		    
		  
		    if ( Platforms.IsLinux() ) 
			EditApp.App.setWorkspaceProperty("File.javac",
					    VFile.GetOSCapitalization(jdkHome+File.separator+
					    "bin"+File.separator+"javac"));
		    else
			EditApp.App.setWorkspaceProperty("File.javac",
					    VFile.GetOSCapitalization(jdkHome+File.separator+
				            "bin"+File.separator+"javac.exe"));
		    
		    EditApp.App.setWorkspaceProperty("File.jvc",
						VFile.GetOSCapitalization(mssdkHome+File.separator+
						"bin"+File.separator+"jvc.exe"));
		    
		    // String.valueOf stores the text "null" when no SDK directory was found.
		    EditApp.App.setWorkspaceProperty("Directory.msdkHome",
					VFile.GetOSCapitalization(String.valueOf(mssdkHome)));
		    
		    
		    EditApp.App.setWorkspaceProperty("String.msdkVersion",
					VFile.GetOSCapitalization(String.valueOf(mssdkVersion)));
		    
		  
		    if ( EditApp.SetupSession ) {
			EditApp.App.updatePropertiesInPropDiag();
			// DoModal blocks, so the wait dialog runs on its own thread while this thread builds
			// the index synchronously.
			new Thread() {
			    public void run() { 
				Confirm.DoModal(
				  (Frame) getFrame(),
				  null,
				  "Please Wait",
				  new String [] {
				   "Please wait while AnyJ scans the basic packages.",
				   "The information gathered from this scanning is used",
				   "to provide navigation & completion features.",
				   "THIS IS DONE ONCE AT INSTALL TIME.",
				   "",
				   "In case of large libraries (e.g. jdk) this scan may have a duration of ",
				   "one to five minutes.",
				   "",
				   "*WARNING* ",
				   "If your home directory is located on a network drive",
				   "scanning performance is degraded by factors up to 5.",
				   "Start anyJ using \"anyj <localdirectory>\" to speed this up.",
				   "*WARNING* "

				  },
				  new String[] {
				  }
				);
			    }
			}.start();
		       

			try {
			    if ( Platforms.IsLinux() ) {
				// On Linux this thread pauses one second before syncing the toolkit and starting
				// the build.
				try { Thread.sleep(1000); } 
				catch ( Exception ex ) { ex.printStackTrace(); }
			    }
			    Toolkit.getDefaultToolkit().sync();
			    EditApp.App.idxPanel.getIndexerOptions().buildSynchronous();
		        } finally {
			    // Runs even if indexing throws, closing the dialog through Confirm.lastDialog.
			    Confirm.lastDialog.hide();
			    Confirm.lastDialog.dispose();
			}
                        EditApp.App.indexerFrame.hide();
			// Copies the queued warning lines into the array the final dialog takes.
			String[] ss = new String[finMessages.size()];
			for ( int k=0; k < finMessages.size(); k++ )
			      ss[k] = finMessages.elementAt(k).toString();
		        Confirm.DoModal(
				  (Frame) getFrame(),
				  null,
				  "Setup Finished",
				  ss,
				  new String[] { "Ok" }
			);
		    }
		    break;
		}
		// Each step is followed by a one-second pause before its label returns to plain.
		Thread.sleep(1000);
	    } catch ( Exception e ) { e.printStackTrace(); }
	    awtLabel[i].setFont(new Font(f.getFamily(),Font.PLAIN,f.getSize()));
	}
	((Window)getFrame()).dispose();
    }

    /**
     * Looks for class path entries ending in lib/classes.zip, lib/classes.jar or lib/rt.jar,
     * ignoring case. A home is derived only while jdkHome is null, and is accepted only if
     * bin/javac.exe exists under it.
     */
    public void extractInfoFromCP() {
	for ( int i=0; i < clp.size(); i++ ) {
	    String s = clp.elementAt(i).toString();  
	    if ( s.toLowerCase().endsWith(File.separator+"lib"+File.separator+"classes.zip") ||
	         s.toLowerCase().endsWith(File.separator+"lib"+File.separator+"classes.jar") ||
		 s.toLowerCase().endsWith(File.separator+"lib"+File.separator+"rt.jar") ) {
		if ( jdkHome == null ) {
		    // Cuts from the last lib separator: "C:\jdk1.2\jre\lib\classes.jar" gives "C:\jdk1.2\jre", and the
		    // jre step below gives "C:\jdk1.2".
		    String home = s.substring(0,s.toLowerCase().lastIndexOf(File.separator+"lib"+File.separator));
		    if ( home.endsWith(File.separator+"jre") ) 
			home = home.substring(0,home.length()-"\\jre".length());
		    if ( new File(home+File.separator+"bin"+File.separator+"javac.exe").exists() )
			jdkHome = home;
		}
	    }
	}
    }

    /**
     * Starts from system properties, then overrides jdkHome and mssdkHome from the registry on the
     * MS VM, or from a helper's output file on other Windows VMs. Any failure is printed and
     * leaves the values found so far.
     */
    public void getSysInfo() {
	jdkHome 	= System.getProperty("java.home");
        userName	= System.getProperty("user.name");
        vendor		= System.getProperty("java.vendor");
	lang		= System.getProperty("user.language");
 	if ( Platforms.IsMSVM() ) { //registry
	    try {
		try {
		    RegKey k1 = new RegKey(2,"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\SDK-Java.exe");
		    mssdkVersion = "unknown";
		    mssdkHome = k1.getStringValue("Path");
		    k1.close();
		} catch ( Exception ex ) {
		    ex.printStackTrace();
		}

		RegKey k2;
		try {
		    // The 1.2 JDK key is tried first; if opening it throws, the 1.1 key is opened instead.
		    k2 = new RegKey(2,"SOFTWARE\\JavaSoft\\Java Development Kit\\1.2");
		} catch ( Exception ex ) {
		    k2 = new RegKey(2,"SOFTWARE\\JavaSoft\\Java Development Kit\\1.1");
		}
		jdkHome = k2.getStringValue("JavaHome");
		k2.close();
	    } catch ( Exception e ) {
		e.printStackTrace();
	    }
	} else if ( Platforms.IsWindows() ) {
	   try {
		   try { (new File("c:\\temp\\sysinfo.tmp")).delete(); }
		   catch ( Exception e ) { e.printStackTrace(); }
		   (new File("c:\\TEMP\\")).mkdirs();
		   // Runs an external helper and polls for its result file every 500 ms; it gives up after
		   // seven sleeps, about 3.5 seconds, and reading then fails if the file never appeared.
		   Runtime.getRuntime().exec("missingapi S");
		   int i=0;
		   // wait for the helper to write its result file
		   while ( !(new File("c:\\temp\\sysinfo.tmp")).exists() ) {
		       try { Thread.sleep(500); } catch ( Exception e ) { }
		       if ( i > 5 ) break;
		      i++;
		   }
		   FileInputStream f = new FileInputStream("c:\\temp\\sysinfo.tmp");
		   try {
		   DataInputStream d = new DataInputStream(f);
		   // The first line of the file is the JDK home and the second the SDK home; a missing
		   // line throws when trimmed, keeping any value already read.
		   jdkHome = d.readLine().trim();
		   mssdkHome = d.readLine().trim();
		   } finally {
		   f.close();
		   }
	    } catch ( Exception e ) {
		e.printStackTrace();
	    }
	}

	String clpString  = System.getProperty("java.class.path");
	// Splits the class path on File.pathSeparator into clp for extractInfoFromCP().
	clp = ZenviBexUtil.SplitSeparatedString(File.pathSeparator,clpString);
    }

    /**
     * Passes the #staticdata directory to the helper, prefixed with "X" and with doubled
     * backslashes collapsed; the path is built on every platform, but the helper runs only on
     * Windows.
     */
    void setBatchParams() {
	String sdir = VFile.GetOSCapitalization(VFile.ResolveName("#staticdata"));
	String s = VFile.StripDoubleSeps(sdir+File.separator,'\\').toString();
	try {
	    if ( !Platforms.IsWindows() ) 
		return;
	    Runtime.getRuntime().exec(new String[] {"missingapi", "X"+s});
	} catch ( Exception e ) {
	    e.printStackTrace();
	}
    }

    /**
     * Status callbacks from JWStatusListener are accepted and ignored.
     */
    public void setText(String s) {}
    public void setToDo(int i) {}
    public void setDone(int i) {}

    public String getJIBName()
    {
	return "installwiz.jib";
    }
}
