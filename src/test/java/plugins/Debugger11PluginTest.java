package plugins;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

import Jxe.TextDocument;
import alvatix.IJEDebuggerInterface;
import editapp.EditApp;
import editapp.EditFrame;
import editapp.IdeRunning;

/**
 * A breakpoint set or removed on the debugger's side (IPCStub opcodes 4/5 call the plug-in's
 * setBreakpoint) is marked in the open editor of the file (run under Xvfb; it also sends the
 * change to UDP 8912 on this machine, as the plug-in does).
 */
public class Debugger11PluginTest {
  @Test
  public void breakpointFromTheDebuggerMarksTheOpenEditor() throws Exception {
    EditApp app = IdeRunning.start();
    IJEDebuggerInterface before = app.getDebugger();
    File f = new File(Files.createTempDirectory("src").toFile(), "A.java");
    FileWriter w = new FileWriter(f);
    w.write("class A {\n  int a;\n}\n");
    w.close();
    try {
      Debugger11Plugin plugin = new Debugger11Plugin();
      plugin.init(app);
      EditFrame ef = app.openNewEditFrame(f);
      TextDocument doc = ef.getDocument();
      plugin.setBreakpoint(1, f, true);
      assertTrue(doc.isMarked(1));
      plugin.setBreakpoint(1, f, false);
      assertFalse(doc.isMarked(1));
      app.dropFrame(ef);
    } finally {
      app.setDebugger(before);
    }
  }
}
