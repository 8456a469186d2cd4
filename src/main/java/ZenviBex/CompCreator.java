package ZenviBex;

import java.awt.Component;
import java.util.Hashtable;

/**
 * Builds the controls of a JIBPanel from a .jib layout (an ArrayTool array file) or from the same
 * layout as a string. The root entry is {methods, arguments}; its arguments hold the child entries,
 * each run through the IMethod classes it names (IB_Creator, IB_Labeler, ...).
 */
public class CompCreator
{
  /** decoded layouts are kept by name; every build gets its own deep copy */
  public static boolean shouldCache = true;
  static Hashtable Cache = new Hashtable();

  public CompCreator() {
  }

  public static void BuildFromFileIn(JIBPanel panel, IClassCreator cc, String resource) {
    Object[] oa = (Object[]) Cache.get(resource);
    if (oa == null) {
      Object[] loaded = ArrayTool.LoadArray(resource);
      if (loaded == null) {
        JApplication.Pln("layout not found: " + resource);
        return;
      }
      oa = (Object[]) ArrayTool.DecodeArray(loaded);
      if (shouldCache) Cache.put(resource, oa);
    }
    BuildIn(panel, cc, ArrayTool.DeepArrayCopy(oa));
  }

  public static void BuildFromStringIn(JIBPanel panel, IClassCreator cc, String text) {
    BuildIn(panel, cc, (Object[]) ArrayTool.DecodeArray(ArrayTool.LoadFromString(text)));
  }

  static void BuildIn(JIBPanel panel, IClassCreator cc, Object[] oa) {
    new IB_ContainerCreator().buildIn(Creator(cc), panel, (Object[]) oa[IBC.ARGUMENTS]);
  }

  /**
   * runs the IMethods named in entry[METHODS] on its arguments and returns the component they
   * built.
   */
  public static Component CreateInstance(IClassCreator cc, Object[] entry) {
    cc = Creator(cc);
    Object[] methods = (Object[]) entry[IBC.METHODS];
    Object[] args = (Object[]) entry[IBC.ARGUMENTS];
    for (int i = 0; i < methods.length; i++) {
      MethInvoker.invoke(cc, methods[i], args);
    }
    return (Component) args[IBC.COMPONENT];
  }

  /** without an application the classes are found by name */
  static IClassCreator Creator(IClassCreator cc) {
    if (cc != null) return cc;
    return new IClassCreator() {
      public Object instantiate(String name) {
        try {
          return Class.forName(name).newInstance();
        } catch (Exception e) {
          JApplication.Pln(e);
          return null;
        }
      }
    };
  }
}
