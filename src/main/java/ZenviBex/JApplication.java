package ZenviBex;

import java.awt.Canvas;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.JFrame;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The application base: it keeps the toolkit and the document base, a registry of named images,
 * dispatches actions to methods found by name and creates the classes named in .jib layouts.
 * Subclasses override init() as the entry, instantiate() and action().
 */
public class JApplication implements IClassCreator, ITarget
{
  public static Toolkit TK = null;
  public static URL DocBase = null;
  /** .jib layouts are looked up under this prefix (ArrayTool.LoadArray). */
  public static String JIBPrefix = "jibs/";
  /**
   * Images are looked up under this prefix, first below the document base, then on the class
   * path. A name that was never put is looked up as its own file, name+".gif".
   */
  public static String ImagePrefix = "images/";

  /** name -> Image, or the relative path of an image not loaded yet */
  static Hashtable Images = new Hashtable();
  static Class[] ActionTypes = {Object.class, Object.class};
  static Canvas Observer = new Canvas();

  Binder appBinder = new Binder(this);
  protected Vector frames = new Vector();

  public JApplication() {
  }

  public static void Init(Toolkit tk, URL docBase) throws Exception {
    TK = tk;
    DocBase = docBase;
  }

  /** called by every window; keeps a toolkit set before */
  public static void InitToolkit(Toolkit tk) {
    if (TK == null) TK = tk;
  }

  public static Toolkit GetToolkit() { return TK; }

  public static URL GetDocumentBase() { return DocBase; }

  public static String getWorkingDir() { return System.getProperty("user.dir"); }

  public static void Pln(Object o) { System.out.println(o); }

  public static void Check(boolean b) {
    if (!b) throw new RuntimeException("JApplication.Check failed");
  }

  public static String SplitDirFromFile(File f) {
    return f.getAbsoluteFile().getParent();
  }

  public static void PutImage(String name, String path) { Images.put(name, path); }

  public static void PutImage(String name, Image im) { Images.put(name, im); }

  /** null if nothing was put under that name */
  public static Object ExistsImage(String name) { return Images.get(name); }

  /**
   * the image put under that name, fully loaded, or null if its file is not found.
   */
  public static Image GetImage(String name) {
    Object o = Images.get(name);
    if (o instanceof Image) return (Image) o;
    URL u = FindImage(o != null ? (String) o : name + ".gif");
    if (u == null) {
      Pln("image not found: " + name + " (" + o + ")");
      return null;
    }
    Image im = Toolkit.getDefaultToolkit().createImage(u);
    WaitForImage(im);
    Images.put(name, im);
    return im;
  }

  static URL FindImage(String path) {
    try {
      if (DocBase != null) {
        URL u = new URL(DocBase, ImagePrefix + path);
        if (!u.getProtocol().equals("file") || new File(u.toURI()).exists()) return u;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ClassLoader.getSystemResource(ImagePrefix + path);
  }

  public static void WaitForImage(Image im) {
    MediaTracker mt = new MediaTracker(Observer);
    mt.addImage(im, 0);
    try {
      mt.waitForID(0);
    } catch (InterruptedException e) {
    }
  }

  static Method FindAction(Object target, String method) {
    try {
      Method m = target.getClass().getMethod(method, ActionTypes);
      m.setAccessible(true);  // anonymous classes are targets too
      return m;
    } catch (Exception e) {
      return null;
    }
  }

  /** has target a method named method(Object,Object)? */
  public static boolean RespondsToAction(Object target, String method) {
    return FindAction(target, method) != null;
  }

  /**
   * calls target.method(value, source) and returns its result; prints the failure and returns
   * null if there is no such method or it throws.
   */
  public static Object PerformAction(Object target, String method, Object value, Object source) {
    Method m = FindAction(target, method);
    if (m == null) {
      Pln("no action " + method + "(Object,Object) in " + (target == null ? "no target" : target.getClass().getName()));
      return null;
    }
    try {
      return m.invoke(target, new Object[] {value, source});
    } catch (InvocationTargetException e) {
      e.getTargetException().printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /** the entry of an application */
  public void init() {
    InitToolkit(Toolkit.getDefaultToolkit());
  }

  public Object instantiate(String name) {
    try {
      return Class.forName(name).newInstance();
    } catch (Exception e) {
      Pln(e);
      return null;
    }
  }

  /** "windowClose" closes the window that sent it */
  public boolean action(String tag, IValue v, Object source) {
    if (tag.equals("windowClose") && source instanceof Window) {
      ((Window) source).dispose();
      frames.removeElement(source);
      return true;
    }
    return false;
  }

  public ITarget getDelegate() { return null; }

  /** the frame dispatches its actions to this application */
  public void addFrame(JFrame f) {
    f.setApplication(this);
    frames.addElement(f);
  }

  /** app-wide events ("rebuildIndex", "keymapChanged", ...) */
  public Binder binderApplication() { return appBinder; }

  /**
   * asks for a file to load or save; returns {directory, file name}, or null if cancelled.
   */
  public String[] getFileName(boolean save, String dir, String file) {
    Frame f = frames.size() > 0 ? (Frame) frames.lastElement() : new Frame();
    FileDialog fd = new FileDialog(f, save ? "Save" : "Open", save ? FileDialog.SAVE : FileDialog.LOAD);
    if (dir != null) fd.setDirectory(dir);
    if (file != null) fd.setFile(file);
    fd.show();
    if (frames.size() == 0) f.dispose();
    if (fd.getFile() == null) return null;
    return new String[] {fd.getDirectory(), fd.getFile()};
  }
}
