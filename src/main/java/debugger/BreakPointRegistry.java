/*
 * Keeps the debugger's breakpoints in a sorted set and finds them by file path, comparing paths
 * without regard to case. Adding or removing a breakpoint also tells the debugger panel and
 * refreshes its list, but only when the debugger field has been set. Other code reads the
 * breakpoints as Vectors or uses them to put '*' marks on a TextDocument's lines.
 */
package debugger;

import DalbeRen.JSortedSetArray;

import ZenviBex.JApplication;

import Jxe.TextDocument;

import java.io.File;
import java.util.Vector;

import alvatix.IJEBreakPoint;

public class BreakPointRegistry {
  JSortedSetArray breakpoints = new JSortedSetArray( 20 );
  /**
   * Left null until some other code sets it; while null, add and remove change only the set.
   */
  DBGMainPanel debugger;

  public void clear() {
    breakpoints = new JSortedSetArray( 20 );
  }

  /**
   * Compares paths ignoring case so a breakpoint stored as a lower-cased Windows path still
   * matches the absolute path of fd.
   */
  public void removeAllBreakPointsIn( File fd ) {
    JApplication.Pln( "removeAllBreakPointsIn " + fd );
    String file = fd.getAbsolutePath();
    for( int i = 0; i < breakpoints.size(); i++ ) {
      BreakPoint bp = (BreakPoint)breakpoints.at( i );
      // breakpoint paths may be lower-cased on Windows
      if( bp.getFile().equalsIgnoreCase( file ) ) {
        breakpoints.remAt( i );
        // Steps the index back because remAt shifts the next element into slot i; without this,
        // two matching neighbours would skip one.
        i--;
      }
    }
  }

  /**
   * Removes every breakpoint on line val in fd, not just the first, and notifies the debugger
   * once, using the last one removed.
   */
  public void remBreakpoint( int val, String clazz, File fd ) {
    BreakPoint bp = null;
    for( int i = 0; i < breakpoints.size(); i++ ) {
      BreakPoint bp2 = (BreakPoint)breakpoints.at( i );
      JApplication.Pln( "checking: " + bp2 );
      if( bp2.getLine() == val &&
          bp2.getFile().equalsIgnoreCase( fd.getAbsolutePath() ) ) {
        bp = bp2;                                    
        breakpoints.remAt( i );
        i--;
      }
    }
    if( bp == null ) JApplication.Pln( "breakPoint not found" );
    if( debugger != null && bp != null ) {
      debugger.setBreakpointDebugger( bp, false );
      debugger.updateBreakListPanel();
    }
  }

  public void addBreakpoint( int val, String clazz, File fd ) { 
    JApplication.Pln( "notifyBreakpointAdded " + val + " " + clazz );
    // Matches the constructor's order: class name, line, then path.
    BreakPoint bp = new BreakPoint( clazz, val, fd.getAbsolutePath() );
    breakpoints.add( bp );
    if( debugger != null && bp != null ) {
      debugger.setBreakpointDebugger( bp, true );
      debugger.updateBreakListPanel();
    }
  }

  /** get a Vector of BreakPoint objects in a certain file */
  public Vector getBreakPointsIn( File file ) {
    Vector bpv = new Vector( breakpoints.size() );
    for( int i = 0; i < breakpoints.size(); i++ ) {
      BreakPoint bp = (BreakPoint)breakpoints.at( i );
      // Upper-cases both sides so the match ignores case, like the remove methods.
      if( bp.getFile().toUpperCase().
               equals( file.getAbsolutePath().toUpperCase() ) ) {
        bpv.addElement( bp );
      }
    }
    return bpv;
  }

  /** get a Vector of BreakPoint objects */
  public Vector getBreakPoints() {
    return breakpoints.asVector();
  }

  /** add a mark for each breakpoint in a TextDocument */
  public void addBreakPointsTo( TextDocument tx ) {
    // Marks each breakpoint line with '*'; an out-of-range line ends the marking quietly, and
    // other errors are only printed.
    try {
      Vector bps = getBreakPointsIn( tx.getFile() );
      for( int i = 0; i < bps.size(); i++ ) 
        tx.mark( ((IJEBreakPoint)bps.elementAt( i )).getLine(), '*' );
    } catch( ArrayIndexOutOfBoundsException ie ) {
      // ignored
    } catch( Exception e ) { e.printStackTrace(); }
  }

}
