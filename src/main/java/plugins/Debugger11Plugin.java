/*
 * Acts as the IDE's debugger plugin: it keeps the run and debug settings in an options panel,
 * holds the set of breakpoints, and starts either a plain run or an external debugger process. The
 * getters and setters read and write fields of the DebugOptions panel, so getConfigPanel must have
 * created it before any of them is called; loadProperty does this itself. Breakpoint changes go
 * from setBreakpoint to every registered listener, and the plugin registers itself as one, so each
 * change is also sent to the debugger side through IPCStub. Before a run, insertDefaults fills
 * empty settings. The debug path then writes a shell or batch script that starts
 * debugger.StandAloneAppStub, and sendOptions and sendAllBreakPoints push the settings and
 * breakpoints, each ending with an acknowledgement message.
 */
package plugins;

import DalbeRen.JArray;
import DalbeRen.JSet;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.DirSelector;
import ZenviBex.GenericButton;
import ZenviBex.IClassCreator;
import ZenviBex.JApplication;
import ZenviBex.ZenviBexUtil;

import Jxe.AttributedTextLine;
import Jxe.TextDocument;

import debugger.BreakPoint;

import editapp.EditApp;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

import alvatix.IJEApplicationStub;
import alvatix.IJEBreakpointListener;
import alvatix.IJEDebuggerInterface;
import alvatix.IPCStub;
import alvatix.JEBasicPlugin;
import alvatix.JEBatchHostFrame;

import synevia.tools.Executor;
import synevia.tools.Platforms;
import synevia.tools.PropWriter;

import plugins.tools.ToolExec;

public class Debugger11Plugin extends JEBasicPlugin implements IJEDebuggerInterface, IJEBreakpointListener
{


  /**
   * Created lazily by getConfigPanel; every getter and setter for the settings dereferences it, so
   * it must exist before they run.
   */
  DebugOptions options;

  /**
   * Run panel used by runExec and runDebuggerDEBUG; its init routes the options button to
   * actionOptions on the static This, which the plugin's init must have set.
   */
  static class MyToolExec extends ToolExec
  {
    private Debugger11Plugin pin;
    public MyToolExec(Debugger11Plugin plugin_, IClassCreator loader)
    {
      super(loader);
      pin=plugin_;
    }
    protected String getJIBName() { return "DBGToolEx.jib"; }
    public void init()
    {
      super.init();
      ((GenericButton)this.getComponent("optionsBtn")).addTarget(This,"actionOptions");
      // Hides the inherited process button; runDebuggerDEBUG also hides the stop button on its own
      // instance.
      processBtn.hide();
    }
  }

  public  void addProperties(IJEApplicationStub app)
  {
  }
  /**
   * Holds BreakPoint entries with absolute file paths; filled by setBreakpoint and emptied by
   * clearBreakpoints, which also runs on every property load.
   */
  JSet breakpoints=new JSet(23);
  /**
   * Told of each breakpoint change by fireChange; init adds the plugin itself.
   */
  JSet listeners=new JSet(11);

  /**
   * Last initialised plugin instance, read by MyToolExec.init to route its options button.
   */
  static Debugger11Plugin This;

  static
  {
    JApplication.PutImage("plugin-debugger","buttons/debugopt.gif");
    JApplication.PutImage("plugin-rundebug","buttons/debug.gif");
  }

  public void init(IJEApplicationStub app) 
  {
    super.init(app);  
    This=this;
    app.setDebugger(this);
    // Registering as a listener makes every setBreakpoint call also send an IPC message through
    // notifyBreakpointAdded or notifyBreakpointRemoved.
    this.addBreakpointListener(this); // be the breakpoint listener for ourselves
  }
  public String  getName()
  {
    return "Debugger11Plugin";
  }


  public Object actionEditCP(Object src, Object arg)
  {
     // Edits the class path text in a modal dialog; a null result leaves the field unchanged.
     String result=DirSelector.EditPathModal((Frame)options.getFrame(),this.app,options.classpath.getText(),"Path Editor");
     if (result !=null)
     {
       options.classpath.setText(result);
     }
     return null;
  }
  public Object actionEditSP(Object src, Object arg)
  {
     String result=DirSelector.EditPathModal((Frame)options.getFrame(),this.app,this.getSourcepath(),"Path Editor");
     if (result !=null)
     {
       this.setSourcepath(result);
     }
     return null;
  }
  public void appExiting()
  {
    // Sends code 3 with the text exit to the debugger endpoint when the application closes.
    IPCStub.Send(IPCStub.DEBUGGER,3,"exit");
  }
  public void storeProperty(PropWriter out) throws Exception
  {
    // Six strings are written in a fixed order that loadProperty reads back, so adding or
    // reordering a field here needs the same change there, plus a version check like the one for
    // the source path.
    DataOutputStream ds=out.createStream(this);
    ds.writeUTF(this.getMainClass());
    ds.writeUTF(this.getWorkingDir());
    ds.writeUTF(this.getDebugLine());
    ds.writeUTF(this.getExecLine());
    ds.writeUTF(this.getClasspath());
    ds.writeUTF(this.getSourcepath());
  }
  public void loadProperty(PropWriter out) throws Exception
  {
    DataInputStream ds=out.getStream(this);
    // The panel is created first because each setter below writes into its fields.
    this.getConfigPanel(); //!!NOTE those UTF fields are read in the order they have been written!!
    this.setMainClass(ds.readUTF());
    this.setWorkingDir(ds.readUTF());
    this.setDebugLine(ds.readUTF());
    this.setExecLine(ds.readUTF());
    this.setClasspath(ds.readUTF());
    // The source path is read only when the global property file version is above 15; otherwise
    // the field keeps its current text.
    if (app.getGlobalPropertyFileVersion()>15) this.setSourcepath(ds.readUTF());
    // Clearing still notifies listeners, so any breakpoint held before the load causes a removal
    // message to the debugger.
    clearBreakpoints(); // no breakpoints loaded at startup!
  }
  public Component getConfigPanel()
  {
    if (options==null)
    {
      options=new DebugOptions(app,this);
      options.init(app);
    }
    return options;
  }
  public String getWorkingDir()
  {
    return options.workingDirFld.getText();
  }
  public String getClasspath()
  {
    // Writes the trimmed text back into the field, so reading the class path also changes the
    // panel.
    String s=options.classpath.getText().trim();
    options.classpath.setText(s);
    return s;
  }
  public String getExecLine()
  {
    return options.execLineFld.getText().trim();
  }
  public String getMainClass()
  {
    return options.mainClassFld.getText();
  }
  public String getDebugLine()
  {
    return options.debugLineFld.getText();
  }
  public void setWorkingDir(String s)
  {
    options.workingDirFld.setText(s);
  }
  public void setClasspath(String s)
  {
    options.classpath.setText(s);
  }
  public void setSourcepath(String s)
  {
    options.sourcepathFld.setText(s);
  }
  public String getSourcepath()
  {
    return options.sourcepathFld.getText();
  }
  public void setExecLine(String s)
  {
    options.execLineFld.setText(s);
  }
  public void setMainClass(String s)
  {
    options.mainClassFld.setText(s);
  }
  public void setDebugLine(String s)
  {
    options.debugLineFld.setText(s);
  }
  public String getGlobalMenuName()
  {
    return "Debugger";
  }
  public void clearBreakpoints()
  {
    // The entries are copied before clearing so listeners are notified after the set is already
    // empty; each gets a removal notice with a File rebuilt from its stored path.
    JArray a=breakpoints.asJArray();
    breakpoints.clear();
    for (int i=0;i<a.size();i++)
    {
      BreakPoint b=(BreakPoint)a.at(i);
      this.fireChange(b.getLine(),new File(b.getFile()),false);
    }
  }
  public void setBreakpoint(int ln, File fName, boolean set)
  {
    // Removal builds a new BreakPoint from the same line and absolute path, so it only takes
    // effect if the set matches it to the stored one; listeners are notified either way, even when
    // the set did not change.
    if (set)  breakpoints.add  (new BreakPoint(null,ln,fName.getAbsolutePath()));
    else      breakpoints.rem  (new BreakPoint(null,ln,fName.getAbsolutePath()));
    fireChange(ln,fName,set);
  }
  public void fireChange(int ln, File fName, boolean set)
  {
    // Each listener gets one call per change: the flag picks the added or the removed
    // notification, and nextElement is taken once in either branch.
    Enumeration e=listeners.enumerate();
    while (e.hasMoreElements())
    {
      if (set)
        ((IJEBreakpointListener)e.nextElement()).notifyBreakpointAdded(ln,fName);
      else
        ((IJEBreakpointListener)e.nextElement()).notifyBreakpointRemoved(ln,fName);
    }
  }
  public void addBreakpointListener(IJEBreakpointListener l)
  {
    this.listeners.add(l);
  }
  public void removeAllBreakPointsIn(File toFile)
  {
    // Only sends code 0 with the file's absolute path; the local breakpoint set and the listeners
    // are not touched.
    IPCStub.Send(IPCStub.DEBUGGER,0,toFile.getAbsolutePath());
  }
  public void notifyBreakpointRemoved(int line, java.io.File location)
  {
        System.out.println("Sending removeBP to Debugger:"+line+location.getAbsolutePath());
        IPCStub.Send(IPCStub.DEBUGGER,2,line+";"+location.getAbsolutePath());
  }
  public void notifyBreakpointAdded(int line, java.io.File location)
  {
        System.out.println("Sending addBP to Debugger:"+line+location.getAbsolutePath());
        IPCStub.Send(IPCStub.DEBUGGER,1,line+";"+location.getAbsolutePath());
  }
  public String getSettingsIconTTip()
  {
    return "Debug & Run Settings";
  }
  public Image getSettingsIcon()
  {
    return JApplication.GetImage("plugin-debugger");
  }
  public String getActionIconTTip()
  {
    return "Run in Debugger (Ctrl F6)";
  }
  public Image getActionIcon()
  {
    return JApplication.GetImage("plugin-rundebug");
  }

  public String getDescription()
  {
    return "Sun JDK DebugApi based Debugger. Needs >= JDK 1.1.6 installed.";
  }
  public Object actionRun(Object src, Object arg)
  {
    this.runDebugger();
    return null;
  }
  public Object actionSUN(Object src, Object arg)
  {
    // Starts from the stripped class path and appends the JDK's classes archive only when that
    // path does not already contain it.
    String cp=stripCP(false);
    String jdk=(String)app.getWorkspaceProperty("Directory.jdkHome");
    String classesZip=synevia.tools.Platforms.GetClassesZip(jdk);
    if (cp.indexOf(classesZip)<0) cp+=File.pathSeparator+classesZip;
    this.setClasspath(cp);
    // The -nojit option is added only when neither JDK 1.2 nor Linux is detected.
    if (Platforms.IsJDK12() || Platforms.IsLinux()) this.setExecLine("java");
    else this.setExecLine("java -nojit");
    return null;
  }
  public Object actionMS(Object src, Object arg)
  {
    this.setExecLine("jview");
    // With the flag set, stripCP also drops runtime archives that lie outside the Windows
    // directory.
    setClasspath(stripCP(true));
    return null;
  }

  public Object actionExec(Object src, Object arg)
  {
    this.runExec();
    return null;
  }
  public Vector getBreakPointsIn(File f)
  {
    Vector v=new Vector(5);
    Enumeration e=breakpoints.enumerate();
    while (e.hasMoreElements())
    {
      BreakPoint bp=(BreakPoint)e.nextElement();
      // Matches exact absolute path strings, so a file reached by another spelling of its path
      // finds no breakpoints.
      if (f.getAbsolutePath().equals(bp.getFile())) v.addElement(bp);
    }
    return v;
  }
  public void insertDefaults()
  {
    System.out.println();
    // Only empty settings are filled and typed values are kept, except a working directory that
    // does not exist, which is replaced by the project directory.
    String wDir=this.getWorkingDir().trim();
    if (wDir.length()==0 || !(new File(wDir)).exists())
      this.setWorkingDir(app.getCurrentProjectDir());
    // A missing main class only shows a message; the run continues with an empty class name.
    if (this.getMainClass().trim().length()==0)
    {
      Confirm.ModalMsg(EditApp.App.jolantheFrame,"No main class specified",
       new String[] {"Please specify a class to run.","\"packagename.Classname\""});
    }
    if (getClasspath().trim().length()==0)
    {
      // Falls back to the class path of this IDE's own VM.
      setClasspath(String.valueOf(System.getProperty("java.class.path")));
    }
    String run=this.getExecLine();
    if (run.trim().length()==0)
    {
      // Linux defaults to plain java, every other platform to java -nojit.
      if (!Platforms.IsLinux()) setExecLine("java -nojit");
      else setExecLine("java");
    }
    if (getSourcepath().trim().length()==0)
    {
      Vector v=app.getAllDirs();
      StringBuffer buff=new StringBuffer(100);
      // Every directory is followed by the separator, so /a and /b on Unix give /a:/b: with a
      // trailing colon.
      for (int i=0;i<v.size();i++)
      {
        String dir=v.elementAt(i).toString().trim();
        buff.append(dir+File.pathSeparator);
      }
      setSourcepath(buff.toString());
    }
  }
  public String stripCP(boolean ms)
  {
    // javas classes.zip is named classes.jar under win95 but,
    // ms jview complains on that classpathentry.
    // msjview wants sun classes.zip

    Vector v;
    // Splits the class path on the platform separator and rebuilds it from the kept entries, each
    // followed by the separator; on Linux every entry is kept.
    v=ZenviBexUtil.SplitSeparatedString(File.pathSeparator,getClasspath());
    StringBuffer buff=new StringBuffer(200);
    for (int i=0;i<v.size();i++)
    {
      String cp=((String)v.elementAt(i)).trim();
      String cp_u=cp.toUpperCase();
      boolean _add=true;
      if (!Platforms.IsLinux()) // fixme: we should check file contents here!
      {
        if (cp.endsWith(".exe")) _add=false; // Win95: It's an exe -> no CP-Entry
        else
        if (ms) // it's an 'msjview' run
        {
          // For a jview run, runtime archives outside the Windows directory are dropped;
          // when com.ms.windir is unset, every archive counts as outside.
          if (System.getProperty("com.ms.windir")==null || !cp_u.startsWith(System.getProperty("com.ms.windir").toUpperCase()))
          {
            if (cp_u.endsWith("CLASSES.ZIP") ||cp_u.endsWith("CLASSES.JAR") ||cp_u.endsWith("RT.JAR"))
            {
              _add=false; // MSZip does not like sun Zips
            }
          }
        }
        else // it's not a 'msjview' run and ms jvm is running
        { if (Platforms.IsMSVM())
          {
            // When this IDE itself runs on that VM, the runtime archives inside the Windows
            // directory are dropped instead.
            if (cp_u.startsWith(System.getProperty("com.ms.windir").toUpperCase()))
            {
              if (cp_u.endsWith("CLASSES.ZIP") ||cp_u.endsWith("CLASSES.JAR") ||cp_u.endsWith("RT.JAR"))
              {
                _add=false;
              }
            }
          }
        }
      }
      if (_add)
      {
        buff.append(cp);
        buff.append(File.pathSeparator);
      }
    }
    // Example on Windows with ms true and windir C:\WIN: C:\WIN\classes.zip;D:\rt.jar;x.jar
    // becomes C:\WIN\classes.zip;x.jar; since only the archive outside windir is dropped.
    return buff.toString();
  }
  private  boolean isJDK12()
  {
      // Checks the workspace JDK home, not the running VM, and decides between -Xbootclasspath:
      // and -classpath for the launched command.
      return Platforms.IsJDK12(EditApp.App.getWorkspaceProperty("Directory.jdkHome").toString());
  }
  public void runExec()
  {
    // Defaults are filled first because the command below reads every setting.
    this.insertDefaults();
    app.runPreRunAction();

    MyToolExec exec=new MyToolExec(this,app);
    JEBatchHostFrame.This().addPanel("Run",exec,true);
    JEBatchHostFrame.This().showTab("Run");
    exec.setWdir       (this.getWorkingDir());
    String er=this.getExecLine().trim();
    String cPre=isJDK12()?"-Xbootclasspath:":"-classpath ";
    // An exec line starting with java is resolved against the workspace JDK's bin directory, so
    // java -nojit with JDK home /jdk becomes /jdk/bin/java -nojit.
    if (er.toLowerCase().startsWith("java")) er=app.getWorkspaceProperty("Directory.jdkHome")+File.separator+"bin"+File.separator+er;
    // MSJView
    if (er.toLowerCase().startsWith("jview"))
      exec.setCommandText(er+" /cp:p"+" \""+this.getClasspath()+"\" "+this.getMainClass()+
                                                " "+this.getDebugLine());
    else
    {
      // Example: /jdk/bin/java -classpath "a.jar" app.Main arg1; with JDK 1.2 the prefix is
      // -Xbootclasspath: and the quoted path follows it without a blank.
      exec.setCommandText(er+" "+cPre+"\""+this.getClasspath()+"\" "+this.getMainClass()+" "+this.getDebugLine());
    }
    exec.startProcess();
    app.runPastRunAction();
  }
  String createSolarisDebuggerScript()
  {
    FileOutputStream f=null;
    try
    {
      // The script goes to a new temporary file on every run, deleted when the IDE exits.
      File script=File.createTempFile("debugger",".sh");
      script.deleteOnExit();
      f=new FileOutputStream(script);
      PrintStream p=new PrintStream(f);
      String dir=getWorkingDir();
      // The cd line is written only for a non-blank working directory.
      if (dir!=null && dir.trim().length()>0) p.println("cd "+dir);

      // The exported CLASSPATH puts the JDK tools archive after the user class path; the tools
      // path comes from the global JDK home, not the workspace one.
      p.println("CLASSPATH="+getClasspath()+File.pathSeparator+synevia.tools.Platforms.GetToolsPath((String)app.getGlobalProperty("Directory.jdkHome")));
      p.println("export CLASSPATH");
      if (Platforms.IsReallyLinux())
      {
        // Green threads are set only when IsReallyLinux holds, matching the -green option chosen
        // below.
        p.println("THREADS_FLAG=green");
        p.println("export THREADS_FLAG");
      }
      String classp=stripCP(false);
      String bootCP="";
      String cPre="";
      if (synevia.tools.Platforms.IsReallyLinux()) cPre=isJDK12()?"-green -Xbootclasspath:":"-classpath ";
      else cPre=isJDK12()?"-Xbootclasspath:":"-classpath ";
      // Starts debugger.StandAloneAppStub on this IDE's java with its java options (the app on the
      // boot class path, see ./run) and its class path ahead of the JDK tools and the stripped
      // classpath; its arguments are main class, debug line, sourcepath and the static data dir,
      // all quoted but the main class.
      p.println(System.getProperty("java.home")+File.separator+"bin"+File.separator+"java "+launcherOptions()+
                                      cPre+"\""+System.getProperty("java.class.path")+File.pathSeparator+
                                          synevia.tools.Platforms.GetToolsPath((String)app.getGlobalProperty("Directory.jdkHome"))+File.pathSeparator+
                                          classp+
                                        "\""+
                                        " debugger.StandAloneAppStub "+getMainClass()+" \""+getDebugLine()+"\" \""+getSourcepath()+"\""+" \""+VFile.New("#staticdata").getAbsolutePath()+"\"");
      // The returned command runs the script through sh; on any failure null is returned instead,
      // and both callers stop on null.
      String done="sh "+script.getAbsolutePath();
      f.close();
      return done;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      Confirm.ModalMsg(EditApp.App.jolantheFrame,"Could not write the debugger script",new String[] {String.valueOf(e.getMessage())});
      return null;
    }
    finally
    {
      // Closes the stream again when the try block failed before its own close.
      if (f!=null) try{f.close();}catch(Exception e){}
    }
  }
  /** The java options this VM was started with, each quoted and followed by a blank. */
  static String launcherOptions()
  {
    StringBuffer b=new StringBuffer();
    // For example, -Xmx512m and -Dx=1 give "-Xmx512m" "-Dx=1" followed by a trailing blank.
    for (String o : java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments()) b.append("\""+o+"\" ");
    return b.toString();
  }
  String createLinuxDebuggerScript()
  {// linux is really like posix;-)
    return createSolarisDebuggerScript();
  }
  String createWinDebuggerScript()
  {
    // The script goes to the process folder under the user data directory, which is created first;
    // a failure there is only printed, and a later save failure is reported to the user.
    String jdkDir=VFile.ResolveName("#userdata/process/");
    String jarFn="anyj.jar";
    try{new File(jdkDir).mkdirs();}catch (Exception e){e.printStackTrace();};
    TextDocument dc=new TextDocument();
    dc.init(dc);
    // The first line sets the class path with the JDK tools archive appended; the second starts
    // debugger.StandAloneAppStub with the jar named by jarFn from the static data directory ahead
    // of the tools and the stripped class path.
    dc.addLineAt(0,new AttributedTextLine("set classpath="+getClasspath()+File.pathSeparator+
                                  synevia.tools.Platforms.GetToolsPath((String)app.getGlobalProperty("Directory.jdkHome"))
                                  ));
    String classp=stripCP(false);
    String cPre;
    cPre=isJDK12()?"-Xbootclasspath:":"-classpath ";
    dc.addLineAt(1,new AttributedTextLine(app.getWorkspaceProperty("Directory.jdkHome")+
                                File.separator+"bin"+File.separator+"java "+cPre+"\""+
                                VFile.New("#staticdata").getAbsolutePath()+"\\"+jarFn+File.pathSeparator+
                                          synevia.tools.Platforms.GetToolsPath((String)app.getGlobalProperty("Directory.jdkHome"))+File.pathSeparator+
                                          classp+
                          "\""+ " debugger.StandAloneAppStub "+getMainClass()+
                          " \""+getDebugLine()+"\" \""+getSourcepath()+"\""+" \""+VFile.New("#staticdata").getAbsolutePath()+"\""
      ));
    try
    {
      // OS/2 gets a .cmd file and every other non-Linux platform a .bat file with the same two
      // lines.
      if (synevia.tools.Platforms.IsOS2())
      {
        dc.save(new File(jdkDir+"debugger.cmd"));
      }
      else
      {
        dc.save(new File(jdkDir+"debugger.bat"));
      }
    }
    catch (Exception e){e.printStackTrace(); Confirm.ModalMsg(EditApp.App.jolantheFrame,"Could not write the debugger script",new String[] {String.valueOf(e.getMessage())}); return null;}
    System.out.println(jdkDir+"debugger.bat "+
        "\""+VFile.New("#staticdata").getAbsolutePath()+"\" "+
        "\""+classp+"\" "+
        "\""+getMainClass()+"\" "+
        "\""+getDebugLine()+"\" "+
        "\""+this.getSourcepath()+"\" ");

    return jdkDir+File.separator+(synevia.tools.Platforms.IsOS2()?"debugger.cmd":"debugger.bat");
  }
  public void runDebugger()
  {
    // Only warns: after the message the launch goes on even when the hotspot directory exists.
    if ((new File(EditApp.App.getWorkspaceProperty("Directory.jdkHome")+File.separator+"jre"+File.separator+"bin"+File.separator+"hotspot")).exists())
    {
      Confirm.ModalMsg(EditApp.App.jolantheFrame,"Warning",
       new String[] {"This JDK has the hotspot JIT-compiler enabled.","The debugger does not work with the hotspot VM.","Please disable hotspot by renaming","[jdkhome]/jre/bin/hotspot."});
    }
    this.insertDefaults();
    app.runPreDebugAction();
    // The launch stops here when IPC was not initialised, after the pre-debug action has already
    // run.
    if (!EditApp.IPCINITIALIZED)
    {
        Confirm.ModalMsg(EditApp.App.jolantheFrame,"Failed to bind port:"+IPCStub.APPLICATION,new String[] {
      "The debugger and AnyJ communicate via","a TCP/IP connection on this port.",
      "AnyJ was unable to initialize this port,","the debugger won't run.","Ensure there is not a second instance of AnyJ",
      "running somewhere on your machine.",
      "The AnyJRemote tool (Win32 only) requires","this connection, too."});
      return;
    }
    String proc="";
    // Linux gets the shell script, every other platform the batch or cmd script.
    if (Platforms.IsLinux())
    {
        proc=createLinuxDebuggerScript();
    }
    else
    {
        proc=createWinDebuggerScript();
    }
    if (proc==null) return;
    try
    {
      // Starts the script in the working directory; runPastDebugAction is skipped when
      // ExecAndForget throws.
      Executor.ExecAndForget(proc,this.getWorkingDir());
      app.runPastDebugAction();
    }
    catch (Exception e) {e.printStackTrace();}
  }
  /**
   * Runs the debugger script inside a Debug tab instead of detached, using the run hooks rather
   * than the debug hooks and hiding the stop button.
   */
  public void runDebuggerDEBUG()
  {
    this.insertDefaults();
    app.runPreRunAction();
    if (!EditApp.IPCINITIALIZED)
    {
      Confirm.ModalMsg(EditApp.App.jolantheFrame,"Failed to bind port:"+IPCStub.APPLICATION,new String[] {
      "The debugger and AnyJ communicate via","a TCP/IP connection on this port.",
      "AnyJ was unable to initialize this port,","the debugger won't run.","Ensure there is not a second instance of AnyJ",
      "running somewhere on your machine.",
      "The AnyJRemote tool (Win32 only) requires","this connection, too."});
      return;
    }

    MyToolExec exec=new MyToolExec((Debugger11Plugin)this,this.app);
    exec.stopBtn.hide();
    JEBatchHostFrame.This().addPanel("Debug",exec,true);
    JEBatchHostFrame.This().showTab("Debug");
    String proc="";
    if (Platforms.IsLinux())
    {
        proc=this.createLinuxDebuggerScript();
    }
    else
    {
        proc=this.createWinDebuggerScript();
    }
    if (proc==null) return;
    try
    {
      exec.setCommandText(proc);
      exec.setWdir(this.getWorkingDir());
      exec.startProcess();
      app.runPastRunAction();
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }
  public void sendAllBreakPoints()
  {
      System.out.println("debugger11pin: sending all breakpoints");
      Enumeration e=breakpoints.enumerate();
      while (e.hasMoreElements())
      {
          BreakPoint bp=(BreakPoint)(e.nextElement());
          System.out.println("** sending:"+bp);
          // Replays each stored breakpoint as an addition, so every listener, the plugin included,
          // sends it again; code 99 with 0;Ack follows the last one.
          fireChange(bp.getLine(),new File(bp.getFile()),true);
      }
      IPCStub.Send(IPCStub.DEBUGGER,99,0+";"+"Ack");
  }
  public void sendOptions()
  {
    this.insertDefaults();
    // Codes 4 to 8 carry the source path, main class, class path, debug line and exec line, in
    // that order.
    IPCStub.Send(IPCStub.DEBUGGER,4,this.getSourcepath());
    IPCStub.Send(IPCStub.DEBUGGER,5,this.getMainClass());
    IPCStub.Send(IPCStub.DEBUGGER,6,this.getClasspath());
    IPCStub.Send(IPCStub.DEBUGGER,7,this.getDebugLine());
    // Drops the first four characters of the trimmed exec line, so java -nojit sends -nojit and
    // java sends an empty string; insertDefaults above has already filled a blank line.
    IPCStub.Send(IPCStub.DEBUGGER,8,this.getExecLine().trim().substring(4).trim());
    System.out.println("Debugger11Plugin send ACK");
    IPCStub.Send(IPCStub.DEBUGGER,99,0+";"+"Ack");
  }
  public Object actionOptions(Object a, Object b)
  {
    app.openPluginOptions(this.getName());
    return null;
  }
  /**
   * The generic plugin action starts the debugger, not a plain run.
   */
  public void actionRequested(Object select) 
  { 
    this.runDebugger(); 
  }
}
