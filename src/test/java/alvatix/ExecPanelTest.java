package alvatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import ZenviBex.JListPanel;
import editapp.EditApp;

/** A click on an output row opens the position the compiler reported there. */
public class ExecPanelTest {
  DocumentPosition opened;

  @Test
  public void clickOpensTheReportedPosition() throws Exception {
    EditApp app = new EditApp() {
      public void openEditorOrShow(DocumentPosition p) {
        opened = p;
      }
    };
    EditApp.App = app;
    ExecPanel panel = new ExecPanel(app) {};
    new java.awt.Frame().add(panel); // the click shows the wait cursor on the frame
    File dir = Files.createTempDirectory("exec").toFile();
    File src = new File(dir, "A.java");
    FileWriter w = new FileWriter(src);
    w.write("class A {\n\n int x = ;\n}\n");
    w.close();
    panel.setWdir(dir.getPath());
    JListPanel list = (JListPanel) panel.getComponent("listPanel");
    panel.addMessage("compiling");
    panel.addMessage(src.getAbsolutePath() + ":3: error: illegal start of expression");
    panel.addMessage(" int x = ;");
    panel.addMessage("         ^");
    panel.addMessage("A.java(4,2): error J0049: Undefined name");

    // javac form: the caret row under the message walks up to it; lines are handed on 0-based
    list.setSelectionIndex(3);
    list.notifyTargets(); // the click
    assertEquals(src.getAbsolutePath(), opened.path);
    assertEquals(2, opened.line);

    // jvc form with a name relative to the working dir
    opened = null;
    list.setSelectionIndex(4);
    list.notifyTargets(); // the click
    assertEquals(src.getPath(), opened.path);
    assertEquals(3, opened.line);
  }

  @Test
  public void failedLaunchLeavesStartUsable() throws Exception {
    EditApp app = new EditApp();
    EditApp.App = app;
    ExecPanel panel = new ExecPanel(app) {};
    new java.awt.Frame().add(panel);
    panel.setCommandText("no-such-program-here");
    panel.process(); // the launch fails
    assertTrue(panel.processBtn.isEnabled());
  }

  @Test
  public void javacLineWithARelativePathKeepsItsPosition() throws Exception {
    File src = File.createTempFile("Rel", ".java");
    String rel = Paths.get("").toAbsolutePath().relativize(src.toPath()).toString();
    DocumentPosition p = DocumentPosition.ExtractFromJavacOutput(null, rel + ":7: error: x", 0, ".");
    assertEquals(src.getCanonicalPath(), new File(p.path).getCanonicalPath());
    assertEquals(7, p.line);
  }
}
