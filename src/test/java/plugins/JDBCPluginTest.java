/*
 * Loads JDBCPlugin by name as the IDE would, fills its config panel and presses Connect twice
 * against a PostgreSQL database. With the right password, the message reports success and the
 * table's rows go to System.out, which is captured. With a wrong password, the message carries the
 * server's error.
 */
package plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import ZenviBex.JIBPanel;
import ZenviBex.JWTextButton;
import alvatix.IJEPlugin;
import editapp.EditApp;

/**
 * Connect against the local PostgreSQL of .ci/run (127.0.0.1, database jdbctest, user jdbc,
 * table Nutzer): the rows print, a wrong password is reported.
 */
public class JDBCPluginTest {
  /**
   * The jdbc.url system property replaces the default address.
   */
  static final String URL = System.getProperty("jdbc.url", "jdbc:postgresql://127.0.0.1:5432/jdbctest");

  /** presses Connect, closes the message it shows and returns its title and text */
  static String connect(final JIBPanel options, String pwd) throws Exception {
    ((TextField) options.getComponent("driverFld")).setText("org.postgresql.Driver");
    ((TextField) options.getComponent("urlFld")).setText(URL);
    ((TextField) options.getComponent("userFld")).setText("jdbc");
    ((TextField) options.getComponent("pwdFld")).setText(pwd);
    // Connect is pressed on a separate thread, so this thread can watch for the message it shows
    // and close it.
    Thread t = new Thread() {
      public void run() {
        ((JWTextButton) options.getComponent("jwBtn")).binder().notifyTargets("Connect");
      }
    };
    t.start();
    // Polls up to 200 times at 100 ms, about 20 s, and returns the first showing dialog's title, a
    // colon and its label texts.
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof Dialog && w.isShowing()) {
          String s = ((Dialog) w).getTitle() + ":" + labels(w);
          // Closes the message, then waits at most 5 s for the Connect thread to end.
          w.dispose();
          t.join(5000);
          return s;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no message shown");
  }

  /**
   * Concatenates the text of every Label in c's tree, depth first, each followed by ';'.
   */
  static String labels(Container c) {
    String s = "";
    for (Component k : c.getComponents())
      s += k instanceof Label ? ((Label) k).getText() + ";" : k instanceof Container ? labels((Container) k) : "";
    return s;
  }

  @Test
  public void connectPrintsTheRowsOfNutzerAndReportsAWrongPassword() throws Exception {
    EditApp app = new EditApp();
    EditApp.App = app;
    IJEPlugin plugin = app.getPluginNamed("plugins.JDBCPlugin"); // as the plugin list loads it
    plugin.init(app);
    JIBPanel options = (JIBPanel) plugin.getConfigPanel();
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // System.out is captured only for the first connect, and the finally block puts it back even
    // when connect throws.
    System.setOut(new PrintStream(out, true));
    String ok;
    try {
      ok = connect(options, "jdbc");
    } finally {
      System.setOut(old);
    }
    assertEquals("Connected:connected successfully;", ok);
    assertTrue(out.toString(), out.toString().contains("1\t\tanna\t\t"));

    String bad = connect(options, "wrong");
    assertTrue(bad, bad.startsWith("Error:SQL-Error:0, FATAL: password authentication failed"));
  }
}
