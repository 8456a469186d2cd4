package plugins;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * On Java 17 the application runs from the boot class path (the java.awt patch, see README), and
 * the boot loader sees no java.sql. So the classes of the JDBC plugin, and the classes it loads from
 * the jars of the class path (the JDBC driver the user types), are defined by this loader, a child
 * of the system class loader; everything else comes from the parent as before.
 */
public class JDBCClassLoader extends URLClassLoader {
	static JDBCClassLoader This;

	/** Class.forName for the plugin list: the plugins.JDBC classes come from this loader */
	public static Class ForName(String name) throws ClassNotFoundException {
		if (!name.startsWith("plugins.JDBC"))
			return Class.forName(name);
		if (This == null)
			This = new JDBCClassLoader();
		return This.loadClass(name);
	}

	JDBCClassLoader() {
		super(ClassPath(), ClassLoader.getSystemClassLoader());
	}

	static URL[] ClassPath() {
		Vector v = new Vector();
		StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
		while (st.hasMoreTokens()) {
			try {
				v.addElement(new File(st.nextToken()).toURI().toURL());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		URL[] ret = new URL[v.size()];
		v.copyInto(ret);
		return ret;
	}

	protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class c = findLoadedClass(name);
			if (c == null && (name.startsWith("plugins.JDBC") || inJar(name))) {
				try {
					c = findClass(name);
				} catch (ClassNotFoundException e) {
				}
			}
			return c != null ? c : super.loadClass(name, resolve);
		}
	}

	boolean inJar(String name) {
		URL u = findResource(name.replace('.', '/') + ".class");
		return u != null && "jar".equals(u.getProtocol());
	}
}
