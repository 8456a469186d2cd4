/*
 * Sends the debugger's opcodes as the IDE does and checks their effect on the panel: 5 sets the
 * class field, 8 the command-line field, and 1 and 2 add and remove a breakpoint given as
 * "line;path". Each send is followed by opcode 99, which sets StandAloneAppStub.Ack. The test
 * waits for that flag before reading the panel.
 */
package debugger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import alvatix.IPCStub;

/** The IDE's opcodes, sent as the IDE sends them, reach the debugger's panel and registry. */
public class StandAloneAppStubTest {
  void send( int op, String s ) throws Exception {
    // Cleared first so only this send's acknowledgement ends the wait, which lasts up to 50 polls
    // of 100 ms before the assertion fails.
    StandAloneAppStub.Ack = false;
    IPCStub.Send( IPCStub.DEBUGGER, op, s );
    IPCStub.Send( IPCStub.DEBUGGER, 99, "0;Ack" );
    for( int i = 0; i < 50 && !StandAloneAppStub.Ack; i++ ) Thread.sleep( 100 );
    assertTrue( "no ack", StandAloneAppStub.Ack );
  }

  @Test
  public void aBreakpointIsKeptBeforeAPanelIsAttached() {
    BreakPointRegistry reg = new BreakPointRegistry();
    File f = new File( "/src/b/Other.java" );
    // The registry takes a breakpoint with a null second argument and still finds it by file.
    reg.addBreakpoint( 12, null, f );
    assertEquals( 1, reg.getBreakPointsIn( f ).size() );
  }

  @Test
  public void opcodesFromTheIde() throws Exception {
    StandAloneAppStub stub = new StandAloneAppStub( new String[]{ "a.Main", "x y", "/src", "/tmp" } );
    stub.init();
    try {
      assertEquals( "a.Main", stub.panel.classTxt.getText() );
      send( 5, "b.Other" );
      assertEquals( "b.Other", stub.panel.classTxt.getText() );
      send( 8, "-Xmx64m" );
      assertEquals( "-Xmx64m", stub.panel.clineTxt.getText() );
      File f = new File( "/src/b/Other.java" );
      send( 1, "12;" + f.getAbsolutePath() );
      // a set breakpoint learns its class; the IDE resends it at the next Run
      ((BreakPoint)stub.panel.bpReg.getBreakPointsIn( f ).elementAt( 0 )).setClazz( "b.Other" );
      // Resending the same line and file after the class is set must not add a duplicate: the
      // count stays 1.
      send( 1, "12;" + f.getAbsolutePath() );
      assertEquals( 1, stub.panel.bpReg.getBreakPointsIn( f ).size() );
      // Opcode 2 with the same "line;path" removes the breakpoint again.
      send( 2, "12;" + f.getAbsolutePath() );
      assertEquals( 0, stub.panel.bpReg.getBreakPointsIn( f ).size() );
    } finally {
      ((java.awt.Frame)stub.panel.getFrame()).dispose();
    }
  }
}
