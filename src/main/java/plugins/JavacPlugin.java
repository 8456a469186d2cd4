/*
 * Registers compile actions with the host application and drives an external Java compiler through
 * a shared compile panel. Each entry point (a selected file or document, the set of changed files,
 * or the whole workspace) becomes a space-separated list of source paths or directory wildcards.
 * That list is put into the panel's command text, and then the panel is asked to process it. The
 * static options and panel are created in init and must exist before any other method runs. The
 * isBusy flag and checkForMsg allow one build at a time, and changedFiles decides what is stale by
 * comparing source and class file timestamps.
 */
package plugins;

import DalbeRen.DirIterator;
import DalbeRen.JSet;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.ConfirmDiag;
import ZenviBex.JApplication;

import Jxe.DocumentStream;
import Jxe.TextDocument;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import alvatix.IJEApplicationStub;
import alvatix.JEBasicPlugin;
import alvatix.JEBasicService;
import alvatix.JEBatchHostFrame;

import synevia.tools.Platforms;
import synevia.tools.PropWriter;

import plugins.javac.CompilePanel;
import plugins.javac.JavacOptions;

/**
 * This plugin integrates the jdk-Compiler or the jvc (Microsoft´s compiler)
 * with AnyJ.
 */
public class JavacPlugin extends JEBasicPlugin {

  static {
    // getEditorIcon and getSettingsIcon look these image keys up again by the same names.
    JApplication.PutImage("javacPlugin-compile", "buttons/compile.gif");
    JApplication.PutImage("plugin-compileopt", "buttons/compileopt.gif");
  }

  /**
   * Shared by all instances and set in init. The static accessors below dereference it, so calling
   * them before init throws a NullPointerException.
   */
  public static JavacOptions options = null;
  /**
   * Also set in init. build waits on its current process, and checkForMsg reads its process
   * button.
   */
  public static CompilePanel compilePanel = null;

  public static Vector getOptions() {
    return options.getOptions();
  }

  public static boolean useJVC() {
    return options.useJVC();
  }

  public void addProperties(IJEApplicationStub fapplication) {
    // A default is written only when the workspace has no value, so a compiler location the user
    // has set is kept.
    if (fapplication.getWorkspaceProperty("File.javac") == null) {
      fapplication.setWorkspaceProperty("File.javac", "Host System path lookup");
    }
  }

  /**
   * This method is called automatically by AnyJ
   */
  public void init(final IJEApplicationStub fapplication) {
    super.init(fapplication);
    // options and compilePanel are created before the services are registered, because every
    // service path ends up using both.
    options = new JavacOptions(fapplication);
    options.jeApp = fapplication;
    compilePanel = new CompilePanel(fapplication);
    compilePanel.appStub = fapplication;
    compilePanel.app = fapplication;
    // build, compile and rebuildAll select the panel later through this tab name.
    JEBatchHostFrame.This().addPanel("Compile", compilePanel, false);

    // this service will be invoked when the
    // user performs the corresponding menu action
    fapplication.addService(new JEBasicService("Compile",
        "Selected File(s)", 80) {
      // Accepts any open text document, or a File that is a directory or whose name ends in .java
      // or .JAVA. Anything else is refused.
      public boolean canProcess(Object jo, Object arg) {
        if (!((jo instanceof TextDocument) ||
            ((jo instanceof File) && (((File) jo).isDirectory() ||
                ((File) jo).getName().endsWith(".java") ||
                ((File) jo).getName().endsWith(".JAVA"))))) {
          return false;
        }
        return true;
      }

      public void doProcess(Object jo, Object arg) {
        // Documents are reduced to their File here, so compile takes its File branch and not the
        // branch that saves the document first.
        if (jo instanceof TextDocument) {
          jo = ((TextDocument) jo).getFile();
        }
        compile((File) jo);
      }
    });

    fapplication.addService(new JEBasicService("Compile", "Changed Files", 81) {
      // Changed-file builds and full rebuilds accept any object and ignore the argument.
      public boolean canProcess(Object jo, Object arg) {
        return true;
      }

      public void doProcess(Object jo, Object arg) {
        build();
      }
    });

    fapplication.addService(new JEBasicService("Compile", "All Workspace Files",
        79) {
      public boolean canProcess(Object jo, Object arg) {
        return true;
      }

      public void doProcess(Object jo, Object arg) {
        rebuildAll();
      }
    });
  }

  public Image getSettingsIcon() {
    return JApplication.GetImage("plugin-compileopt");
  }

  public String getSettingsIconTTip() {
    return "Compiler Settings";
  }

  public Image getEditorIcon() {
    return JApplication.GetImage("javacPlugin-compile");
  }

  public String getName() {
    return "CompilerPlugin";
  }

  public String getEditorIconTTip() {
    return "Save & Compile (F8)";
  }

  public String getDescription() {
    return "This plugin enables you to invoke the javac or the jvc compiler from within AnyJ.";
  }

  public String getGlobalMenuName() {
    return "Compile Panel";
  }
  /**
   * Set while build, rebuildAll or compile runs, and cleared in each of their finally blocks, so
   * an exception cannot leave it set.
   */
  boolean isBusy = false;

  boolean checkForMsg() {
    return checkForMsg(false);
  }

  /**
   * Shows a modal notice and returns true when a job is flagged busy or, with onlyIfIdle set, when
   * the panel's process button is disabled. Callers abort when it returns true.
   */
  boolean checkForMsg(boolean onlyIfIdle) {
    if (!isBusy &&
        !(onlyIfIdle && !compilePanel.processBtn.isEnabled())) {
      return false;
    }
    Confirm.ModalMsg(JEBatchHostFrame.This(),
        "Already compiling",
        new String[]{"There is already a build job running.",
          "Please wait until this job has terminated,",
          "or kill the running process using tools",
          "provided by your Operating System."});
    return true;
  }

  public int build() {
    // -1 tells the caller nothing was started because another job holds the flag.
    if (checkForMsg()) {
      return -1;
    }
    try {
      isBusy = true;
      app.runPreBuildAction();

      JEBatchHostFrame.This().showTab("Compile");
      JEBatchHostFrame.This().show();

      compilePanel.clear();
      compilePanel.addMessage("looking for changed files ...");
      compilePanel.addMessage("");

      JSet changes =
          changedFiles(app.getDependencyCheckedDirs());
      // More than 40 stale files switches to a full rebuild. isBusy is cleared first, because
      // rebuildAll runs checkForMsg and would otherwise report this very job as already running.
      if (changes.size() > 40) {
        isBusy = false;
        return rebuildAll();
      } else {
        int res = build(changes);
        // The post-build action also runs when build(changes) returned 0 because nothing was
        // stale.
        app.runPastBuildAction();
        return res;
      }
    } finally {
      isBusy = false;
    }
  }

  public int build(JSet changes) {
    // Entries are rendered with toString, so both the path strings from changedFiles and the File
    // objects from rebuildAll work.
    Enumeration e = changes.enumerate();
    StringBuffer installCmd = new StringBuffer(5000);
    while (e.hasMoreElements()) {
      String path = e.nextElement().toString();
      File f = new File(path);
      // Directories become a wildcard or a quoted file list through expandDirForJavac, and file
      // paths containing a space are quoted so they stay one argument. For example, /src/A.java
      // and /my src/B.java yield /src/A.java "/my src/B.java".
      if (f.isDirectory()) {
        path = expandDirForJavac(path);
      } else if (path.indexOf(' ') >= 0) {
        path = "\"" + path + "\"";
      }
      installCmd.append(path + " ");
    }
    String installCommand = installCmd.toString().trim();
    // An empty set, or directories that expand to nothing, leaves an empty command. The panel then
    // reports up to date and 0 is returned.
    if (installCommand.length() == 0) {
      compilePanel.clear();
      compilePanel.addMessage("*** The project is up to date ***");
      return 0;
    }
    compilePanel.setCommandText(installCommand);
    compilePanel.process();

    // wait until the compile process has finished
    while (compilePanel.getCurrent() != null) {
      try {
        Thread.sleep(200);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return 1;
  }

  public void setClasspath(String cPath) {
    options.setClasspath(cPath);
  }

  public String getClasspath() {
    // Returns the text field's current content rather than a stored value.
    return options.classpathTxt.getText();
  }

  public void setOutputDir(String path) {
    options.outputTxt.setText(path);
  }

  public void setOptions(boolean useDepend, boolean nowarn, boolean optim,
      boolean useDir, boolean useJvc) {
    // Drives the option checkboxes directly, one per flag, in argument order.
    options.dependChk.setPressed(useDepend);
    options.nowarnChk.setPressed(nowarn);
    options.optimizeChk.setPressed(optim);
    options.useDChk.setPressed(useDir);
    options.jvcBox.setPressed(useJvc);
  }

  public void compile(Object objToCompile) {
    compile(objToCompile, false);
  }

  public void compile(Object objToCompile, boolean deleteClasses) {
    // With onlyIfIdle true this also refuses while the panel's process button is disabled. compile
    // does not wait for the process, so isBusy is already clear while a compile it started is
    // still running.
    if (checkForMsg(true)) {
      return;
    }
    try {
      isBusy = true;
      String src = null;
      if (objToCompile instanceof TextDocument) {
        // A failed save is reported, but compilation still goes ahead with the file as it is on
        // disk.
        try {
          ((TextDocument) objToCompile).save();
        } catch (Exception e) {
          ConfirmDiag.Msg(null, "Unable to save " +
              ((TextDocument) objToCompile).getFile());
        }
        src = ((TextDocument) objToCompile).getFile().getAbsolutePath();
      } else if (objToCompile instanceof File) {
        src = ((File) objToCompile).getAbsolutePath();
      }
      // src stays null for objects that are neither documents nor files, and then only the Compile
      // tab is shown.
      if (src != null) {
        File f = new File(src);
        if (f.isDirectory()) {
          src = expandDirForJavac(src);
        } else if (src.indexOf(' ') >= 0) {
          src = "\"" + src + "\"";
        }
        compilePanel.setCommandText(src);
        JEBatchHostFrame.This().showTab("Compile");
        JEBatchHostFrame.This().show();
        compilePanel.process();
      } else {
        JEBatchHostFrame.This().showTab("Compile");
        JEBatchHostFrame.This().show();
      }
    } finally {
      isBusy = false;
    }
  }

  /**
   * Returns an argument fragment naming the .java files directly inside dirname, without
   * descending into subdirectories.
   */
  String expandDirForJavac(String dirname) {
    // javac expands *.java only on Windows, so elsewhere the files are listed
    if (dirname.indexOf(" ") < 0 && !Platforms.IsLinux()) {
      // For example, C:\src\pkg becomes C:\src\pkg\*.java.
      return dirname + File.separator + "*.java";
    }
    File f = new File(dirname);
    String[] entries = f.list();
    StringBuffer srcs = new StringBuffer(2000);
    // Each match is quoted and followed by a space, and the suffix test is case-sensitive. If the
    // directory cannot be listed, f.list gives null and an empty string is returned.
    for (int i = 0; entries != null && i < entries.length; i++) {
      if (entries[i].endsWith(".java")) {
        srcs.append("\"" + dirname + File.separator + entries[i] + "\" ");
      }
    }
    return srcs.toString();
  }

  /**
   * This is a call back method, for the usage inside AnyJ.<br> In case the
   * user pressed the button to compile the file the method is invoked
   * automatically by AnyJ.
   */
  public void actionRequested(Object objToCompile) {
    // The object is passed on unchanged, so a TextDocument is saved before it is compiled.
    compile(objToCompile);
  }

  public Component getConfigPanel() {
    return options;
  }

  public int rebuildAll() {
    if (checkForMsg()) {
      return -1;
    }
    try {
      isBusy = true;
      app.runPreBuildAction();
      Vector deps = app.getDependencyCheckedDirs();
      // Each .java file contributes its containing directory, so build expands whole directories
      // instead of naming files. Staleness is not checked on this path.
      JSet listToCompile = new JSet(20);
      JEBatchHostFrame.This().showTab("Compile");
      JEBatchHostFrame.This().show();
      for (int i = 0; i < deps.size(); i++) {
        String path = (String) deps.elementAt(i);
        File f = new File(path);
        if (f.isDirectory()) {
          Vector v = DirIterator.DirContent(f, ".java");
          for (int j = 0; j < v.size(); j++) {
            File f1 = (File) v.elementAt(j);
            listToCompile.add(new File(VFile.ExtractDir(f1.getAbsolutePath())));
          }
        }
      }
      int ret = build(listToCompile);
      app.runPastBuildAction();
      return ret;
    } finally {
      isBusy = false;
    }
  }

  public JSet changedFiles(Vector dependencyCheckedDirs) {
    JSet changedFiles = new JSet(11);
    for (int i = 0; i < dependencyCheckedDirs.size(); i++) {
      String path = (String) dependencyCheckedDirs.elementAt(i);
      File f = new File(path);
      String outPutDir = null;
      if (options.useOutputDir()) {
        outPutDir = options.getOutputDir();
        // relative output dirs are resolved against the working dir
        if (!(outPutDir.length() > 1 &&
            !Platforms.IsLinux() && outPutDir.charAt(1) == ':') &&
            !(Platforms.IsLinux() && outPutDir.startsWith("/"))) {
          // Absolute means a drive letter such as C:\out on non-Linux hosts, or a leading / on
          // Linux. Anything else, for example classes, becomes the working dir plus /classes.
          outPutDir = options.getWdir() + File.separator + outPutDir;
        }
      }
      if (f.isDirectory()) {
        Vector v = DirIterator.DirContent(f, ".java");
        for (int j = 0; j < v.size(); j++) {
          File f1 = (File) v.elementAt(j);
          // Directory entries are skipped, so only files are compared.
          if (f1.isDirectory()) {
            continue;
          }
          long timestamp = f1.lastModified();
          File classFile = null;
          if (outPutDir == null) {
            // Without an output directory the class file sits beside its source: the trailing java
            // is replaced, so /src/A.java becomes /src/A.class.
            classFile = new File(f1.getAbsolutePath().substring(
                0, f1.getAbsolutePath().length() - 4) + "class");
          } else {
            // The package declaration read from the source picks the subfolder. Package a.b in
            // A.java with output /out gives /out/a/b/A.class.
            String packagePath = DocumentStream.ScanPackage(f1).replace(
                '.', File.separatorChar);
            classFile = new File(
                outPutDir + File.separator + packagePath +
                File.separator +
                VFile.NameWithoutExtension(f1.getAbsolutePath()) + ".class");
          }
          // A missing class file reports lastModified as 0, so the exists check also covers
          // sources whose own timestamp is 0.
          if (timestamp > classFile.lastModified() || !classFile.exists()) {
            changedFiles.add(f1.getAbsolutePath());
          }
        }
      }
    }
    return changedFiles;
  }

  public void storeProperty(PropWriter writer) throws
      Exception {
    // Compiler settings are persisted through the options panel, which holds the checkboxes and
    // text fields.
    options.storeProperty(writer);
  }

  public void loadProperty(PropWriter writer) throws
      Exception {
    options.loadProperty(writer);
  }
}
