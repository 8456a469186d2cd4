package debugger;

import ZenviBex.Confirm;
import ZenviBex.IValue;
import ZenviBex.JApplication;

import Jxe.TextDocument;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.JFrame;
import java.awt.Toolkit;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;

import alvatix.IPCStub;

import synevia.tools.Platforms;

/**
 * The main of the debugger VM, which the script of plugins.Debugger11Plugin starts: the
 * application of the debugger, its frame with the DBGMainPanel, and the link to the IDE. The IDE's
 * opcodes arrive as UDP packets on port IPCStub.DEBUGGER (opcode byte, then the text): 0 drop the
 * breakpoints of a file, 1/2 add/remove a breakpoint "line;file", 3 exit, 4 source path, 5 main
 * class, 6 class path, 7 program arguments, 8 java options, 99 acknowledge. Requests go to the IDE
 * with SendToApp. Arguments: main class, program arguments, source path, static data directory.
 */
public class StandAloneAppStub extends JApplication implements Runnable {
  /** Set by opcode 99: the IDE has sent all that the last request asked for. */
  public static boolean Ack;

  String[] args;
  public DBGMainPanel panel;
  JFrame frame;
  DatagramSocket socket;

  public static void main( String[] argv ) {
    new StandAloneAppStub( argv ).init();
  }

  public StandAloneAppStub( String[] argv ) {
    args = argv;
  }

  /** Sends an opcode with its text to the IDE. */
  public static void SendToApp( int op, String s ) {
    IPCStub.Send( IPCStub.APPLICATION, op, s );
  }

  /** Marks the breakpoints of the document's file in it. */
  public void addBreakPointsTo( TextDocument tx ) {
    panel.bpReg.addBreakPointsTo( tx );
  }

  public void init() {
    Platforms.CheckPlatform();
    try {
      Init( Toolkit.getDefaultToolkit(), args.length > 3 ? new File( args[ 3 ] ).toURI().toURL() : null );
    } catch( Exception e ) { e.printStackTrace(); }
    frame = new JFrame();
    addFrame( frame );
    frame.init();
    frame.setLayout( new BorderLayout() );
    panel = new DBGMainPanel();
    // The registry and the application must be there before the panel's init.
    panel.bpReg = new BreakPointRegistry();
    panel.application = this;
    panel.app = this;
    frame.add( "Center", panel );
    panel.init();
    panel.classTxt.setText( arg( 0 ) );
    panel.argTxt.setText( arg( 1 ) );
    panel.sourceTxt.setText( arg( 2 ) );
    panel.wdirTxt.setText( getWorkingDir() );
    frame.setTitle( "Debugger" );
    frame.setSize( 640, 720 );
    frame.show();
    try {
      socket = new DatagramSocket( IPCStub.DEBUGGER );
    } catch( Exception e ) {
      e.printStackTrace();
      Confirm.ModalMsg( frame, "Failed to bind port:" + IPCStub.DEBUGGER, new String[]{
        "The debugger and the IDE talk through this port.", "Is another debugger running?" } );
      exit();
    }
    Thread link = new Thread( this, "IDE link" );
    // the frame keeps the VM alive
    link.setDaemon( true );
    link.start();
  }

  String arg( int i ) {
    return args.length > i ? args[ i ] : "";
  }

  /** Receives the IDE's opcodes; packets from other machines are dropped. */
  public void run() {
    DatagramPacket p = new DatagramPacket( new byte[ IPCStub.packetSize ], IPCStub.packetSize );
    while( !socket.isClosed() ) {
      try {
        socket.receive( p );
        if( !isLocal( p.getAddress() ) ) continue;
        // IPCStub.Send writes one byte per char
        handle( p.getData()[ 0 ], new String( p.getData(), 1, p.getLength() - 1, "ISO-8859-1" ).trim() );
      } catch( Exception e ) { e.printStackTrace(); }
    }
  }

  void handle( int op, String s ) {
    JApplication.Pln( "debugger received " + op + " " + s );
    switch( op ) {
      case 0:
        panel.bpReg.removeAllBreakPointsIn( new File( s ) );
        break;
      case 1:
      case 2:
        int i = s.indexOf( ';' );
        int line = Integer.parseInt( s.substring( 0, i ) );
        File f = new File( s.substring( i + 1 ) );
        // each Run asks the IDE for all its breakpoints again: one already held is not added
        // twice, only set in the new VM before it runs
        if( op == 1 ) {
          java.util.Vector held = panel.bpReg.getBreakPointsIn( f );
          int k = held.indexOf( new BreakPoint( null, line, f.getAbsolutePath() ) );
          if( k < 0 ) panel.bpReg.addBreakpoint( line, null, f );
          else panel.setBreakpointDebugger( (BreakPoint)held.elementAt( k ), true );
        }
        else panel.bpReg.remBreakpoint( line, null, f );
        break;
      case 3:
        exit();
        break;
      case 4:
        panel.sourceTxt.setText( s );
        break;
      case 5:
        panel.classTxt.setText( s );
        break;
      case 6:
        panel.classpathTxt.setText( s );
        break;
      case 7:
        panel.argTxt.setText( s );
        break;
      case 8:
        panel.clineTxt.setText( s );
        break;
      case 99:
        Ack = true;
        break;
    }
  }

  static boolean isLocal( InetAddress a ) {
    try {
      return a.isLoopbackAddress() || NetworkInterface.getByInetAddress( a ) != null;
    } catch( Exception e ) { return false; }
  }

  /** Closing the debugger's frame ends the debugger VM, as opcode 3 does. */
  public boolean action( String tag, IValue v, Object source ) {
    if( tag.equals( "windowClose" ) && source == frame ) exit();
    return super.action( tag, v, source );
  }

  /** Ends the debugged program, then this VM. */
  void exit() {
    panel.action_stopBtn( null, null );
    System.exit( 0 );
  }
}
