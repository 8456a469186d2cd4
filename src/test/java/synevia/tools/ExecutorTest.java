/*
 * Runs shell commands through Executor.Exec with a callback that collects output lines in a Vector
 * and exit codes in a blocking queue, so the test can wait for each process to end. Each exit code
 * is awaited for up to 20 seconds.
 */
package synevia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Commands run on Linux: their lines reach printLine, then the exit code reaches processTerminated. */
public class ExecutorTest {
  final Vector lines = new Vector();
  final LinkedBlockingQueue codes = new LinkedBlockingQueue();
  /**
   * One callback serves every Exec call; codes are queued in the order processes report
   * termination.
   */
  final INCPrintOut out = new INCPrintOut() {
    public void printLine(String l) { lines.addElement(l); }
    public void processTerminated(int code) { codes.add(Integer.valueOf(code)); }
  };

  @Test
  public void execReportsLinesAndExitCode() throws Exception {
    Platforms.CheckPlatform();
    File dir = new File(System.getProperty("java.io.tmpdir"), "exectest");
    dir.mkdirs();
    new File(dir, "one.txt").createNewFile();
    // After exit code 0, the last line of ls -l must end with one.txt.
    Executor.Exec("ls -l", dir.getPath(), out);
    assertEquals(Integer.valueOf(0), codes.poll(20, TimeUnit.SECONDS));
    assertTrue(lines.lastElement().toString().endsWith("one.txt"));
    // ls exits with 2 when a named file does not exist.
    Executor.Exec("ls no-such-file", dir.getPath(), out);
    assertEquals(Integer.valueOf(2), codes.poll(20, TimeUnit.SECONDS));
  }

  @Test(expected = IOException.class)
  public void missingCommandIsReported() throws Exception {
    Platforms.CheckPlatform();
    Executor.Exec("no-such-command-here", "", out);
  }
}
