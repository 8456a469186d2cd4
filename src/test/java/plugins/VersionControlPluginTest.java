/*
 * Runs VersionControlPlugin's Make Savepoint service twice on a temporary file and answers each
 * comment prompt. It then opens the change browser through actionRequested, checks that both
 * savepoints are listed, selects the first and confirms Restore, after which the file holds its
 * first contents again. Helpers search the AWT tree and poll for showing dialogs. The test watches
 * JSRS/A_java.diff beside the file and waits for it to grow after each save.
 */
package plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import ZenviBex.JPanel;
import ZenviBex.JWTableView;
import ZenviBex.JWTextButton;
import alvatix.IJEService;
import editapp.EditApp;
import editapp.ServiceRegistry;
import plugins.vcontrolui.ChangeBrowserPanel;

/** Changes/Make Savepoint twice, then the change browser lists both and restores the first. (GUI: xvfb-run) */
public class VersionControlPluginTest {
  /**
   * Depth-first search returning the first component of type cls in c's tree, or null.
   */
  static <T> T find(Container c, Class<T> cls) {
    for (Component k : c.getComponents()) {
      if (cls.isInstance(k)) return cls.cast(k);
      if (k instanceof Container && find((Container) k, cls) != null) return find((Container) k, cls);
    }
    return null;
  }

  /**
   * Polls every 50 ms, up to about 10 s, and returns the first showing dialog; otherwise the test
   * fails.
   */
  static Dialog showingDialog() throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isShowing()) return (Dialog) w;
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog");
  }

  /** types the savepoint comment into the prompt and presses Enter */
  static void answer(String comment) throws InterruptedException {
    // Waits for the prompt, answers it, then waits until no dialog is showing, so the next step
    // starts with the prompt closed.
    TextField field = find(showingDialog(), TextField.class);
    field.setText(comment);
    field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, comment));
    while (showingDialogOrNull() != null) Thread.sleep(50);
  }

  static Dialog showingDialogOrNull() {
    for (Window w : Window.getWindows())
      if (w instanceof Dialog && w.isShowing()) return (Dialog) w;
    return null;
  }

  /**
   * Waits up to about 5 s for the diff file to grow past length bytes, then a further 200 ms in
   * every case.
   */
  static void waitForDiffs(File diff, long length) throws InterruptedException {
    for (int i = 0; i < 100 && diff.length() <= length; i++) Thread.sleep(50);
    Thread.sleep(200);
  }

  @Test
  public void savepointsAreListedAndTheFirstIsRestored() throws Exception {
    EditApp app = new EditApp();
    EditApp.App = app;
    EditApp.ServReg = new ServiceRegistry();
    File dir = Files.createTempDirectory("vcp").toFile();
    File f = new File(dir, "A.java");
    byte[] first = "class A {\n  int a;\n}\n".getBytes();
    Files.write(f.toPath(), first);
    VersionControlPlugin p = new VersionControlPlugin();
    p.init(app);
    p.addProperties(app);
    IJEService save = null;
    // Picks the service out of the app's registered services by its menu name.
    for (int i = 0; i < app.getServices().size(); i++)
      if ("Make Savepoint".equals(((IJEService) app.getServices().at(i)).getMenuName())) save = (IJEService) app.getServices().at(i);
    // The requestor panel is placed in a Frame, which gives it a window ancestor.
    Frame owner = new Frame();
    JPanel requestor = new JPanel();
    owner.add(requestor);
    File diff = new File(dir, "JSRS/A_java.diff");

    save.doProcess(f, requestor);
    answer("first");
    waitForDiffs(diff, 0);
    Files.write(f.toPath(), "class A {\n  int b;\n}\n".getBytes());
    // The file's length after the first save is the baseline that the second save must pass.
    long len = diff.length();
    save.doProcess(f, requestor);
    answer("second");
    waitForDiffs(diff, len);

    p.actionRequested(f);
    ChangeBrowserPanel browser = null;
    for (Frame fr : Frame.getFrames())
      if (fr.isShowing() && find(fr, ChangeBrowserPanel.class) != null) browser = find(fr, ChangeBrowserPanel.class);
    JWTableView table = find(browser, JWTableView.class);
    assertEquals(2, table.getModel().dimY());
    // Column 2 of rows 0 and 1 holds each savepoint's comment, prefixed with a colon.
    assertEquals(":first", table.getModel().stringAt(2, 0));
    assertEquals(":second", table.getModel().stringAt(2, 1));

    table.setSelection(0);
    final ChangeBrowserPanel b = browser;
    // actionRestore runs on another thread because it shows a confirmation dialog that this thread
    // must press.
    Thread restore = new Thread() {
      public void run() { b.actionRestore(null, null); }
    };
    restore.start();
    JWTextButton yes = find(showingDialog(), JWTextButton.class);
    assertEquals("Restore", yes.getText());
    // Press and release are dispatched straight to the button, at 5,5 with a click count of 1.
    yes.dispatchEvent(new MouseEvent(yes, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
    yes.dispatchEvent(new MouseEvent(yes, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
    restore.join(5000);
    // Restoring the first savepoint brings back the exact bytes written before the first save.
    assertArrayEquals(first, Files.readAllBytes(f.toPath()));
  }
}
