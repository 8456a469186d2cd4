/*
 * Checks that ToolsConfig fills a tool's ($...) variables from the file the tool runs on and shows
 * a console tool's output in the active tab of the batch host frame. An anonymous EditApp answers
 * the temp folder as project directory and an empty classpath, and the static EditApp.App, ServReg
 * and a JEBatchHostFrame are set up before the tool runs. The output list is polled because lines
 * can arrive after executeTool returns.
 */
package plugins.tools;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import ZenviBex.BasicListItem;
import ZenviBex.JListPanel;
import alvatix.JEBatchHostFrame;
import editapp.EditApp;
import editapp.ServiceRegistry;
import synevia.tools.Platforms;

/** A tool's ($var)s are filled from the file it runs on; a console tool's output shows in its tab. */
public class ToolsConfigTest {

  @Test
  public void toolRunsWithItsVariablesExpanded() throws Exception {
    Platforms.CheckPlatform();
    final File dir = Files.createTempDirectory("tools").toFile();
    File file = new File(dir, "notes.txt");
    file.createNewFile();
    EditApp app = new EditApp() {
      public String getCurrentProjectDir() {
        return dir.getPath();
      }
      public String getCompileClasspath() {
        return "";
      }
    };
    EditApp.App = app;
    EditApp.ServReg = new ServiceRegistry();
    new JEBatchHostFrame(app);
    ToolsConfig cfg = new ToolsConfig();
    cfg.init(app);
    // The assertions expect ($currentDir) and ($workspaceDir) both to become the temp folder and
    // ($currentFile) to become notes.txt.
    cfg.addTool("list", "($currentDir)", "ls -l ($currentFile) ($workspaceDir)", true);

    cfg.executeTool("list", file);

    JListPanel out = (JListPanel) ((ToolExec) JEBatchHostFrame.This().getActTabComponent()).getComponent("listPanel");
    String all = "";
    // Up to 100 polls of 100 ms; the loop stops once the ls line for notes.txt appears, rebuilding
    // the whole text each pass.
    for (int i = 0; i < 100 && !all.contains(" notes.txt"); i++) {
      Thread.sleep(100);
      all = "";
      for (int j = 0; j < out.listSize(); j++)
        all += ((BasicListItem) out.at(j)).displayString() + "\n";
    }
    // The first line announces the working dir, so ($currentDir) was taken from the file's folder.
    assertTrue(all, all.startsWith("running with working dir " + dir.getPath() + "\n"));
    assertTrue(all, all.contains(" notes.txt\n")); // ls of the file, run in its dir
    assertTrue(all, all.contains(dir.getPath() + ":\n")); // ls of the workspace dir
  }
}
