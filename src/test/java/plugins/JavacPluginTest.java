/*
 * Creates three empty sources and class files for two of them. The modification times make A's
 * class newer than A.java and B's class older than B.java. changedFiles must return B, changed
 * after it was compiled, and C, which has no class.
 */
package plugins;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import editapp.EditApp;
import plugins.javac.JavacOptions;

/** "Compile Changed Files" takes the sources whose class is missing or older. */
public class JavacPluginTest {

  @Test
  public void changedFilesAreTheStaleSources() throws Exception {
    EditApp app = new EditApp();
    EditApp.App = app;
    JavacPlugin.options = new JavacOptions(app);
    File dir = Files.createTempDirectory("changed").toFile();
    File a = new File(dir, "A.java"), b = new File(dir, "B.java"), c = new File(dir, "C.java");
    for (File f : new File[]{a, b, c}) f.createNewFile();
    File aClass = new File(dir, "A.class"), bClass = new File(dir, "B.class");
    aClass.createNewFile();
    bClass.createNewFile();
    a.setLastModified(aClass.lastModified() - 10000); // compiled after its last change
    b.setLastModified(bClass.lastModified() + 10000); // changed after it was compiled
    Vector dirs = new Vector();
    dirs.addElement(dir.getPath());
    // Sorted before comparing, so the order in which changedFiles returns the files does not
    // matter.
    Vector changed = new Vector(new JavacPlugin().changedFiles(dirs).asVector());
    changed.sort(null);
    assertEquals("[" + b.getAbsolutePath() + ", " + c.getAbsolutePath() + "]", changed.toString());
  }
}
