/*
 * Services the host application offers to plugins and tools. They cover the main window, services,
 * wizards and plugins, environment variables, global and workspace properties, project files and
 * paths, editor windows and frames. They also cover pre/past run, build and debug actions and
 * queries on the index of classes, methods and packages. DocumentPosition and ExecPanel use it to
 * resolve file names reported by tools and to open the matching editor location.
 */
package alvatix;

import DalbeRen.JArray;
import DalbeRen.JSet;

import ZenviBex.Binder;
import ZenviBex.IClassCreator;
import ZenviBex.IPopupGetter;
import ZenviBex.ISelectedContext;

import Jxe.TextDocument;

import java.awt.Component;
import java.awt.Frame;
import java.awt.JFrame;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import synevia.tools.INCPrintOut;

public interface IJEApplicationStub extends IClassCreator {
    public Frame getMainWindow();

    public int getPropertyFileVersion();
    public int getGlobalPropertyFileVersion();

    public void registerCompletionProvider(String types[],
					   ICompletionProvider p);

    public void remService(IJEService service);
    public JArray getServices();
    public void addService(IJEService service);
    public void remServiceNamed(String name);
    public IJEService getServiceNamed(String name);
    
    public String[] getAvailableEnvVars();
    public String insertEnvVars(String inp, Hashtable environment);
    public Hashtable buildEnvironment(ISelectedContext object);
    public IPopupGetter getServReg();
    public void setAccessControl(IVControl vcontrol);
    public void addToCompilePath(String path);
    public void addToExecPath(String path);
    public void registerWizard(IApplicationWizard wizard);
    public void unregisterWizard(IApplicationWizard wizard);
    public Vector getRegisteredWizards();
    public String getCurrentProjectDir();
    public Binder binderApplication();
    /**
     * The five flags match FileSetupEntry's doScan, readOnly, scanClasses, isVisible and
     * checkForChanges by name and order.
     */
    public void addFilesToProject(File selected, boolean scan, boolean readonly, boolean scanclasses, boolean visible, boolean checkchange);
    public Vector getPlugins();
    public IJEPlugin getPluginNamed(String string);
    public String getPackageName(String filesAsString);
    /**
     * DocumentPosition falls back to this for stack-trace file names the class index cannot match,
     * and treats a null result as no position.
     */
    public String locateFile(String filename);
    /**
     * Properties live at two scopes, global and workspace, each with its own setter and getter
     * keyed by name.
     */
    public void setGlobalProperty(String state, Object value);
    public void setWorkspaceProperty(String state, Object value);
    public Object getGlobalProperty(String state);
    public Object getWorkspaceProperty(String state);
    public void browse(File file);
    public void showFile(String string, int i, int j);
    public void openEditorOrShow(String filename);
    /**
     * ExecPanel passes positions whose line and lineEnd are already 0-based.
     */
    public void openEditorOrShow(DocumentPosition doc);
    /**
     * ExecPanel passes the file path and the full output line that matched it.
     */
    public void setStatusLineIfOpen(String path, String file);

    public void addFrame(JFrame frame);
    public void dropFrame(Window frame);
    public Object getAndRemoveDroppedFrame(Class clazz);
    public TextDocument openOrFindEditor(String file);
    public TextDocument findOpenFileNamed(String file);
    public Vector getOpenedFiles();
    public Reader getReaderFor(File file);
    public InputStream getStreamFor(File file);
    public JSet visibleFrames();
    public void addRecent(File doc);
    public Point getNextWindowLocation();
    public Vector getSourcePathes();
    public Vector getScanableDirs();
    public Vector getAllDirs();
    public void openIndexView(String filter);
    public void updateDirTree();
    public FileSetupEntry getOptionsFor(String string);
    public void openOptions(String string);
    public void openPluginOptions(String string);
    public Object instantiate(String string);
    public void checkReadOnly(String filename);
    public Vector getDependencyCheckedDirs();
    public void openBrowserOn(String string);
    public void addCustomPanel(String name, Component panel);
    public void dismissCustomPanel(String name);
    public void showCard(String name);
    public void runPreRunAction();
    public void runPastRunAction();
    public void runPreBuildAction();
    public void runPastBuildAction();
    public void runPreDebugAction();
    public void runPastDebugAction();
    public void scanJarWithPopup(String fileIfString);
    public JArray getSubclassesOf(String className, 
				  String packet, boolean deepCheck);
    public Vector getSortedMethodsAndFieldsOf(String realClass,
					     String realPacket,
					     int mask);
    public IJEIndexEntry[] getDeriveLineFor(IJEIndexEntry tag);
    public Vector getMethodsAndFieldsOf(String realClass,
					String realPacket,
					int mask);
    public Vector getKnownPackages();
    public Vector getKnownInterfaces();
    public Vector getKnownClasses();
    public boolean isClass(String string);
    public JSet getImportsFor(String string);
    public JSet getImportsFor(String string, String p);

    public void updateSourceBase(File doc);
    public void updateSBFromRecentFiles(INCPrintOut printer);
    /**
     * The stack-trace parser calls this with a null package and ignores any exception. It uses the
     * entry only when its file string ends with the reported file name.
     */
    public IJEIndexEntry possibleClassDefFor(String string, String packetString);
    public String possibleClassFileFor(String className);
    public IJEIndexEntry getClassDefFor(String realClass, String realPacket);
    public Vector getClassDefinitionsIn(String name);
    public Vector getDefinitionsIn(String classname);
    public String getAbsolutePathFor(String fileName);
    public void setDebugger(IJEDebuggerInterface inst);
    public IJEDebuggerInterface getDebugger();
}
