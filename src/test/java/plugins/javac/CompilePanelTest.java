package plugins.javac;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

import ZenviBex.BasicListItem;
import ZenviBex.JListPanel;
import editapp.EditApp;
import plugins.JavacPlugin;
import synevia.tools.Platforms;

/** The Compile tab runs the JDK's javac through Executor and lists what it reports. */
public class CompilePanelTest {

  /**
   * Writes text to a new file in dir and returns it; the writer is closed so the content is on
   * disk before javac reads it.
   */
  static File write(File dir, String name, String text) throws Exception {
    File f = new File(dir, name);
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }

  /** starts the compile of f and returns the list once the "done"/"errors" line is there */
  static String compile(CompilePanel panel, File f) throws Exception {
    // The list is looked up by its component name once; the loop below reads the same list again
    // and again because its lines may still be arriving after process returns.
    JListPanel list = (JListPanel) panel.getComponent("listPanel");
    panel.setCommandText(f.getPath());
    panel.process();
    // Polls up to 300 times at 100 ms, about 30 seconds, for either end marker, rebuilding the
    // whole text on each pass.
    for (int i = 0; i < 300; i++) {
      String all = text(list);
      if (all.contains("- done -") || all.contains("errors occured")) return all;
      Thread.sleep(100);
    }
    // On timeout the failure message carries whatever the list held so far.
    throw new AssertionError("javac did not end: " + text(list));
  }

  /**
   * Joins the displayString of every item in order, one per line, so a match such as path plus
   * ":2: error" can be searched in one string.
   */
  static String text(JListPanel list) {
    StringBuffer b = new StringBuffer();
    for (int i = 0; i < list.listSize(); i++)
      b.append(((BasicListItem) list.at(i)).displayString()).append('\n');
    return b.toString();
  }

  /**
   * The static EditApp.App and JavacPlugin.options, with its jeApp, are set up before the panel is
   * created and run.
   */
  @Test
  public void javacCompilesAGoodFileAndReportsTheLineOfAnError() throws Exception {
    Platforms.CheckPlatform();
    EditApp app = new EditApp();
    EditApp.App = app;
    JavacPlugin.options = new JavacOptions(app);
    JavacPlugin.options.jeApp = app;
    JavacPlugin.options.dependChk.setPressed(true); // javac 17 refuses -depend: must not break the build
    CompilePanel panel = new CompilePanel(app);
    panel.appStub = app;
    // A fresh temp directory keeps earlier runs' files out of the way; javac writes Good.class
    // next to its source here, which the exists check relies on.
    File dir = Files.createTempDirectory("compile").toFile();

    File good = write(dir, "Good.java", "public class Good {\n}\n");
    assertTrue(compile(panel, good).contains("- done -"));
    assertTrue(new File(dir, "Good.class").exists());

    // Bad.java has its syntax error ("int x = ;") on its second line, so the expected message is
    // the absolute path followed by ":2: error".
    File bad = write(dir, "Bad.java", "public class Bad {\n  int x = ;\n}\n");
    String out = compile(panel, bad);
    assertTrue(out, out.contains(bad.getAbsolutePath() + ":2: error"));
    assertTrue(out.contains("errors occured"));
  }
}
