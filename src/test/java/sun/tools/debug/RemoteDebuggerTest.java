/*
 * Runs RemoteDebugger against a small program, Tiny, compiled with -g before each test so line and
 * local variable tables exist. The Client callback puts breakpoint threads, exception text and a
 * quit marker into one blocking queue, and console text into a list; next() takes events in order
 * with a 30 second limit. One test launches Tiny through the debugger, the other attaches to a
 * separate JVM listening on a JDWP socket.
 */
package sun.tools.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/** The JDI stand-in on a tiny program: breakpoints, a local, step over, output, quit; attach. */
public class RemoteDebuggerTest {
  /**
   * Tiny's source lines are numbered in the trailing comments; breakpoints and getLineNumber
   * checks use those numbers. Its third line sleeps 2 seconds only when an argument is given,
   * which the attach test uses to gain time to set its breakpoint.
   */
  static final String SRC = "public class Tiny {\n"                                        // 1
      + "  public static void main( String[] a ) throws Exception {\n"                         // 2
      + "    Thread.sleep( a.length > 0 ? 2000 : 0 );\n"                                      // 3
      + "    int x = 6 * 7;\n"                                                                // 4
      + "    System.out.println( \"answer \" + x );\n"                                        // 5
      + "    x = x + 1;\n"                                                                    // 6
      + "\n"                                                                                  // 7
      + "    System.out.println( \"done \" + x );\n"                                          // 8
      + "  }\n"
      + "}\n";

  /**
   * A blocking queue lets the test thread wait for callbacks; the output list is a
   * CopyOnWriteArrayList so it can be read while printToConsole adds to it.
   */
  final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
  final List<String> output = new CopyOnWriteArrayList<>();
  File dir;

  /**
   * Exception events are queued as their string, so a test expecting a RemoteThread fails on the
   * cast; thread deaths are ignored.
   */
  class Client implements DebuggerCallback {
    public void printToConsole( String s ) { output.add( s ); }
    public void breakpointEvent( RemoteThread t ) { events.add( t ); }
    public void exceptionEvent( RemoteThread t, String s ) { events.add( s ); }
    public void threadDeathEvent( RemoteThread t ) { }
    public void quitEvent() { events.add( "quit" ); }
  }

  /**
   * poll waits up to 30 seconds; a null result fails with "no event" instead of hanging the test.
   */
  Object next() throws InterruptedException {
    Object e = events.poll( 30, TimeUnit.SECONDS );
    assertNotNull( "no event", e );
    return e;
  }

  @Before
  public void compileTiny() throws Exception {
    dir = Files.createTempDirectory( "tiny" ).toFile();
    Files.writeString( new File( dir, "Tiny.java" ).toPath(), SRC );
    // Uses the javac of the running JDK from java.home; -g writes the local variable table that
    // getLocalVariable("x") needs.
    Process javac = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/javac", "-g", "Tiny.java" )
        .directory( dir ).inheritIO().start();
    assertEquals( 0, javac.waitFor() );
  }

  @Test
  public void launchBreakpointLocalStepOutputQuit() throws Exception {
    // The quotes keep a directory path with spaces as one classpath argument.
    RemoteDebugger dbg = new RemoteDebugger( "-classpath \"" + dir + "\"", new Client(), false );
    try {
      assertNull( dbg.findClass( "NoSuchClass" ) );
      RemoteClass rc = dbg.findClass( "Tiny" );
      assertNotNull( rc.getMethod( "main" ) );
      assertNotNull( rc.setBreakpointLine( 7 ) );           // a blank line holds no code
      assertNull( rc.setBreakpointLine( 5 ) );              // pending until Tiny is loaded
      dbg.run( 1, new String[]{ "Tiny" } );

      RemoteThread t = (RemoteThread)next();
      RemoteStackFrame f = t.getCurrentFrame();
      assertEquals( "Tiny", f.getRemoteClass().getName() );
      assertEquals( "main", f.getMethodName() );
      assertEquals( 5, f.getLineNumber() );
      // Stopped before Tiny's fifth line runs, x already holds 6 * 7 = 42.
      assertEquals( "42", f.getLocalVariable( "x" ).getValue().description() );

      // Steps over the println; the next breakpoint event must report Tiny's sixth line.
      t.next();
      t = (RemoteThread)next();
      assertEquals( 6, t.getCurrentFrame().getLineNumber() );

      dbg.cont();
      assertEquals( "quit", next() );                       // comes after all output
      // Exactly two lines: 42 printed on Tiny's fifth line and 43 after x = x + 1.
      assertEquals( "[answer 42, done 43]", output.toString() );
    } finally {
      dbg.close();
    }
  }

  @Test
  public void attachToJdwpSocket() throws Exception {
    Process p = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java",
        "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=127.0.0.1:0", "-cp", dir.getPath(),
        "Tiny", "wait" ).start();
    try {
      // "Listening for transport dt_socket at address: PORT"
      String l = new BufferedReader( new InputStreamReader( p.getInputStream() ) ).readLine();
      // The port is the text after the last ':' of the JVM's first output line.
      RemoteDebugger dbg = new RemoteDebugger( "127.0.0.1:" + l.substring( l.lastIndexOf( ':' ) + 1 ).trim(),
                                               "", new Client(), false );
      // setBreakpointLine returns null here too, and the breakpoint still fires once main reaches
      // Tiny's fifth line.
      assertNull( dbg.findClass( "Tiny" ).setBreakpointLine( 5 ) );
      RemoteThread t = (RemoteThread)next();
      assertEquals( "42", t.getCurrentFrame().getLocalVariable( "x" ).getValue().description() );
      dbg.cont();
      assertEquals( "quit", next() );
      dbg.close();
    } finally {
      // destroy ends the debuggee even when an assertion fails before it quits.
      p.destroy();
    }
  }
}
