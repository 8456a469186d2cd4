/*
 * Builds a throwaway tree of four Java sources in a temporary directory and indexes it once with a
 * SourceBase whose workspace setup comes from the nested App. The tests then query that index
 * through class lookups, subclass, member and implementor queries, and completion. The static
 * fields are shared by every test: build fills them before the first test, and restore clears the
 * singleton and puts back the saved EditApp.App afterwards. Non-public members of SourceBase are
 * reached through the reflective helpers call and set. Each test's assertions hold whether or not
 * updateReparsesAChangedFile has already rewritten Ring.java.
 */
package editapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import BriteZo.VVolume;
import DalbeRen.JArray;
import Jxe.TextDocument;
import ZenviBex.JListPanel;
import ZenviBex.JWStatusListener;
import ZenviBex.ListItem;
import alvatix.FileSetupEntry;

/**
 * Indexes a small source tree with the parser (java.oos) and queries the index. The index classes
 * sit on the boot class path, so their package members are reached through reflection.
 */
public class SourceBaseTest {
	/**
	 * dir is the temporary root; src, its src subdirectory, is both the tree that gets indexed and
	 * the source root that App reports for every path.
	 */
	static File dir, src;
	/**
	 * EditApp.App as it was before build replaced it; restore puts it back.
	 */
	static EditApp savedApp;
	/**
	 * The index under test; savedIndexLoadsBack replaces it with a fresh instance, and later tests
	 * use that one.
	 */
	static SourceBase sb;

	/** the workspace setup of the IDE: every file is scanned as source */
	public static class App extends EditApp {
		/**
		 * Returns the same entry, with src as its root, whatever path is asked for.
		 */
		public FileSetupEntry getOptionsFor(String path) {
			return new FileSetupEntry(true, false, false, src.getAbsolutePath(), true, false);
		}

		/**
		 * An empty vector, so no path is left out of the scan.
		 */
		public Vector getToExclude() {
			return new Vector();
		}

		/**
		 * Also empty, so no path is put on this list either.
		 */
		public Vector getToScanNoPrivate() {
			return new Vector();
		}
	}

	/**
	 * Invokes the first declared method named name that has args.length parameters whose types
	 * accept the arguments. The search runs from the target's class up through its superclasses,
	 * and a Class target means a static call. A null argument fits any parameter, and among
	 * primitive parameters only boolean and int are matched against their boxed types.
	 */
	static Object call(Object target, String name, Object... args) throws Exception {
		// Walking up the hierarchy finds protected or package methods declared in a superclass,
		// which getDeclaredMethods on the subclass alone would not list.
		for (Class c = target instanceof Class ? (Class) target : target.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals(name) || m.getParameterCount() != args.length)
					continue;
				boolean fits = true;
				for (int i = 0; i < args.length; i++) {
					Class p = m.getParameterTypes()[i];
					// A reference parameter must accept the argument's runtime type; primitive
					// parameters are skipped here and handled by the next two checks.
					if (args[i] != null && !p.isPrimitive() && !p.isInstance(args[i]))
						fits = false;
					if (args[i] != null && p == boolean.class && !(args[i] instanceof Boolean))
						fits = false;
					if (args[i] != null && p == int.class && !(args[i] instanceof Integer))
						fits = false;
				}
				if (fits) {
					// setAccessible lifts the language access check, so private and package
					// members of SourceBase can be called from this test.
					m.setAccessible(true);
					// For a static method, invoke gets null as the receiver; an exception thrown
					// by the method arrives wrapped in InvocationTargetException.
					return m.invoke(target instanceof Class ? null : target, args);
				}
			}
		// Reached only when no method matches by name, parameter count and argument types anywhere
		// in the hierarchy.
		throw new NoSuchMethodException(name);
	}

	/**
	 * Writes a field declared directly on c, private or not, with a null target for a static
	 * field; unlike call, it does not search superclasses.
	 */
	static void set(Class c, Object target, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(target, value);
	}

	/**
	 * Writes text to a file under src, creating its package directories first; FileWriter uses the
	 * platform default encoding.
	 */
	static void write(String path, String text) throws Exception {
		File f = new File(src, path);
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	/**
	 * Clearing the SoleInstance singleton makes SourceBase.This() build a new, empty index. Its
	 * app field is then set to the current EditApp.App, so EditApp.App must already be the test's
	 * App when this runs.
	 */
	static SourceBase freshBase() throws Exception {
		set(SourceBase.class, null, "SoleInstance", null);
		SourceBase b = SourceBase.This();
		set(SourceBase.class, b, "app", EditApp.App);
		return b;
	}

	/**
	 * Writes an interface, two classes implementing it and a subclass of one of them, then
	 * prepares the sourcebase volume and database state and indexes the tree.
	 */
	@BeforeClass
	public static void build() throws Exception {
		dir = Files.createTempDirectory("index").toFile();
		src = new File(dir, "src");
		write("demo/shapes/Shape.java", "package demo.shapes;\n\npublic interface Shape {\n\tdouble area();\n}\n");
		write("demo/shapes/Circle.java", "package demo.shapes;\n\npublic class Circle implements Shape {\n"
			+ "\tprotected double radius;\n\n\tpublic Circle(double radius) {\n\t\tthis.radius = radius;\n\t}\n\n"
			+ "\tpublic double area() {\n\t\treturn 3.14 * radius * radius;\n\t}\n\n"
			+ "\tvoid check() throws Exception {\n\t}\n}\n");
		write("demo/shapes/Ring.java", "package demo.shapes;\n\npublic class Ring extends Circle {\n"
			+ "\tdouble inner;\n\n\tpublic Ring(double r, double inner) {\n\t\tsuper(r);\n\t}\n}\n");
		write("demo/shapes/Square.java", "package demo.shapes;\n\npublic class Square implements Shape {\n"
			+ "\tint side;\n\n\tpublic double area() {\n\t\treturn side * side;\n\t}\n}\n");
		// Registers the sourcebase volume at dir/sourcebase and creates that directory.
		VVolume.New("sourcebase", new File(dir, "sourcebase").getAbsolutePath());
		new File(dir, "sourcebase").mkdirs();
		// The database names are reset and the database file is closed before the fresh base is
		// made; restore repeats both calls in the reverse order.
		SourceBase.ResetDBNames();
		IndexEntry.ExitDBFile();
		// Saved before the swap so that restore can put it back; freshBase reads the swapped
		// value.
		savedApp = EditApp.App;
		EditApp.App = new App();
		sb = freshBase();
		// The one directory to index, wrapped as a list item.
		Vector dirs = new Vector();
		dirs.addElement(new ListItem(src));
		// Receives the errors the build reports; init prepares the panel before the build uses it.
		JListPanel errors = new JListPanel();
		errors.init();
		// The status listener discards all progress text and counts.
		call(sb, "buildSynchronous", dirs, errors, new JWStatusListener() {
			public void setText(String t) {
			}

			public void setToDo(int v) {
			}

			public void setDone(int v) {
			}
		}, true, false);
	}

	/**
	 * Undoes build's global changes: closes the database file, resets the names, drops the
	 * singleton and puts back the original EditApp.App.
	 */
	@AfterClass
	public static void restore() throws Exception {
		IndexEntry.ExitDBFile();
		SourceBase.ResetDBNames();
		set(SourceBase.class, null, "SoleInstance", null);
		EditApp.App = savedApp;
	}

	/**
	 * Looks up a class definition by its simple name, passing null as the second argument.
	 */
	static IndexEntry classDef(String name) throws Exception {
		return sb.possibleClassDefFor(name, null);
	}

	/**
	 * Joins the entries' names, each followed by ';', which marks where a name ends for contains
	 * checks; entries radius and area() give "radius;area();".
	 */
	static String names(JArray entries) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < entries.size(); i++)
			b.append(((IndexEntry) entries.at(i)).getName()).append(';');
		return b.toString();
	}

	/**
	 * Circle's members include its field, its method, its constructor with the parameter name, and
	 * the package-private check(), whose throws clause is not part of the stored name. The
	 * implementors come back as Circle and then Square; Ring, which gets Shape only through
	 * Circle, is not counted.
	 */
	@Test
	public void buildFindsClassesSubclassesMembersAndImplementors() throws Exception {
		IndexEntry circle = classDef("Circle");
		assertNotNull(circle);
		assertTrue(circle.isClass());
		assertEquals("demo.shapes", circle.realPackage());
		assertTrue(circle.getFileString().endsWith("Circle.java"));
		assertTrue(classDef("Shape").isInterface());
		JArray subs = (JArray) call(sb, "subclassesOf", "Circle", "demo.shapes", false);
		assertEquals(1, subs.size());
		assertEquals("Ring", ((IndexEntry) subs.at(0)).realClassName());
		// The final 0 is boxed as an Integer, which call matches only against an int parameter.
		String members = names((JArray) call(sb, "methodsAndFieldsOf", "Circle", "demo.shapes", 0));
		assertTrue(members, members.contains("radius;") && members.contains("area();"));
		assertTrue(members.contains("Circle(double radius);") && members.contains("check();"));
		DalbeRen.JSortedSetArray impl = (DalbeRen.JSortedSetArray) call(sb, "allImplementorsOfInterface", classDef("Shape"));
		assertEquals(2, impl.size());
		assertEquals("Circle", ((IndexEntry) impl.at(0)).realClassName());
		assertEquals("Square", ((IndexEntry) impl.at(1)).realClassName());
		// the declaration comes back from the database file
		assertEquals("Circle", classDef("Ring").superClass());
	}

	@Test
	public void updateReparsesAChangedFile() throws Exception {
		// Rewrites Ring with a width() method in place of its constructor and moves its
		// modification time 5000 ms ahead, so that update finds the file newer than when it was
		// indexed.
		File ring = new File(src, "demo/shapes/Ring.java");
		write("demo/shapes/Ring.java", "package demo.shapes;\n\npublic class Ring extends Circle {\n"
			+ "\tdouble inner;\n\n\tpublic double width() {\n\t\treturn radius - inner;\n\t}\n}\n");
		ring.setLastModified(ring.lastModified() + 5000);
		call(sb, "update", ring.getAbsolutePath());
		String members = names((JArray) call(sb, "methodsAndFieldsOf", "Ring", "demo.shapes", 0));
		assertTrue(members, members.contains("width();"));
		assertFalse(members, members.contains("Ring(double r, double inner);"));
		// Reparsing the file keeps Ring as Circle's only subclass instead of adding it a second
		// time.
		assertEquals(1, ((JArray) call(sb, "subclassesOf", "Circle", "demo.shapes", false)).size());
	}

	@Test
	public void savedIndexLoadsBack() throws Exception {
		int size = ((DalbeRen.JSortedArray) call(sb, "index")).size();
		String file = (String) call(sb, "getIndexFile");
		call(sb, "save", file);
		IndexEntry.ExitDBFile();
		sb = freshBase();
		// Shows that freshBase really discarded the previous index before anything is loaded.
		assertEquals(0, ((DalbeRen.JSortedArray) call(sb, "index")).size());
		IndexEntry.InitDBFile();
		call(sb, "load", file);
		call(sb, "rebuildIndex");
		assertEquals(size, ((DalbeRen.JSortedArray) call(sb, "index")).size());
		IndexEntry circle = classDef("Circle");
		assertTrue(circle.isClass());
		assertEquals(new File(src, "demo/shapes/Circle.java").getAbsolutePath(), circle.getFileString());
		assertEquals("Circle", classDef("Ring").superClass());
		assertEquals(1, ((JArray) call(sb, "subclassesOf", "Circle", "demo.shapes", false)).size());
	}

	@Test
	public void completionAfterDotOffersMembersOfTheType() throws Exception {
		TextDocument doc = new TextDocument();
		doc.init(null);
		doc.addLine("package demo.shapes;");
		doc.addLine("class Use {");
		doc.addLine("\tvoid m() {");
		doc.addLine("\t\tRing r = new Ring();");
		doc.addLine("\t\tr.");
		doc.setFile(new File(src, "demo/shapes/Use.java"));
		// Column 4 on the line made of two tabs, r and a dot, counting from zero, is just past the
		// dot.
		doc.moveCursorAbs(4, 4);
		String all = new JavaCompletionProvider().explicitCompletionRequest(doc).toString();
		assertTrue(all, all.contains("area(), Circle") && all.contains("inner, Ring") && all.contains("radius, Circle"));
		doc.insertAndMove("ra");
		Vector v = new JavaCompletionProvider().explicitCompletionRequest(doc);
		assertEquals("[radius, Circle]", v.toString());
	}
}
