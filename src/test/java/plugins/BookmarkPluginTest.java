/*
 * Adds a bookmark through BookmarkPlugin with a scripted name, stores the plug-in's properties to
 * a file, loads them into a second plug-in and jumps to the bookmark. The anonymous EditApp
 * records the list panel the plug-in registers in panel and the position it asks to open in
 * opened. answer runs on its own thread and is started before actionRequested, which shows the
 * prompt.
 */
package plugins;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import Jxe.TextDocument;
import ZenviBex.BasicListItem;
import ZenviBex.JListPanel;
import alvatix.DocumentPosition;
import editapp.EditApp;
import editapp.ServiceRegistry;
import synevia.tools.PropWriter;

/** Bookmarks/Add asks for a name; the bookmarks go to the workspace properties and come back; a jump opens the position. */
public class BookmarkPluginTest {
  DocumentPosition opened;
  JListPanel panel;

  /** answers the "Enter description" prompt with name */
  static void answer(final String name) {
    // Polls every 50 ms for up to 200 rounds, about 10 s, for a showing dialog. It fills the
    // dialog's first TextField and sends an action event as Enter would, and gives up silently if
    // no dialog appears.
    new Thread() {
      public void run() {
        for (int i = 0; i < 200; i++) {
          for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing()) {
              TextField field = find(w, TextField.class);
              field.setText(name);
              field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, name)); // Enter
              return;
            }
          try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
      }
    }.start();
  }

  /**
   * Depth-first search for the first component of type cls in c's tree; a matching subtree is
   * searched a second time to return its result.
   */
  static <T> T find(Container c, Class<T> cls) {
    for (Component k : c.getComponents()) {
      if (cls.isInstance(k)) return cls.cast(k);
      if (k instanceof Container && find((Container) k, cls) != null) return find((Container) k, cls);
    }
    return null;
  }

  @Test
  public void bookmarksAreStoredAndLoaded() throws Exception {
    EditApp app = new EditApp() {
      public void addCustomPanel(String name, Component p) {
        panel = (JListPanel) p;
      }
      public void openEditorOrShow(DocumentPosition p) {
        opened = p;
      }
    };
    EditApp.App = app;
    EditApp.ServReg = new ServiceRegistry();
    File src = File.createTempFile("Marked", ".java");
    FileWriter w = new FileWriter(src);
    w.write("class Marked {\n\n\n  int x;\n}\n");
    w.close();
    TextDocument doc = new TextDocument(src);
    BookmarkPlugin p = new BookmarkPlugin();
    p.init(app);
    p.addProperties(app);
    doc.moveCursorAbs(2, 3);
    answer("field");
    p.actionRequested(doc);
    PropWriter out = new PropWriter();
    p.storeProperty(out);
    File f = File.createTempFile("bookmarks", ".prop");
    out.save(f.getPath());

    PropWriter in = new PropWriter();
    in.load(f.getPath());
    // Loads the stored properties into a second plug-in, so the list panel the app records is the
    // one this plug-in registers.
    BookmarkPlugin q = new BookmarkPlugin(); // the host's order: init, load, addProperties
    q.init(app);
    q.loadProperty(in);
    q.addProperties(app);
    assertEquals(1, panel.listSize());
    // The entry shows the bookmark name, two spaces, then the file name and line in parentheses.
    assertEquals("field  (" + src.getName() + " 3)", ((BasicListItem) panel.at(0)).displayString());
    panel.setSelectionIndex(0);
    q.actionJump(null, null);
    assertEquals(src.getAbsolutePath(), opened.path);
    assertEquals(3, opened.line);
    assertEquals(2, opened.col);
  }
}
