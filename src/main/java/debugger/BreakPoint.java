/*
 * Models one debugger breakpoint as a list item that can be shown in a list, holding a class name,
 * a source file path and a line number. The constructor passes its values to init, which trims the
 * class name and lower-cases the path on Windows. Equality and hashing use only the file and line,
 * so two breakpoints with different class names at the same place count as one.
 */
package debugger;

import ZenviBex.BasicListItem;

import alvatix.IJEBreakPoint;

import synevia.tools.Platforms;

/** BreakPoint - a class describing a breakpoint used by
 *  the debugger panel.
 *  @see alvatix.IJEBreakPoint
 */
public class BreakPoint extends BasicListItem implements IJEBreakPoint {
  String clazz;
  String file;
  int line;

  public BreakPoint( String clazz, int line, String file ) {
    init( clazz, file, line );
  }

  public void init( String clazz, String file, int line ) {
    // The class name is trimmed only when it is non-null; a null name is kept as null.
    this.clazz = clazz;  if( this.clazz != null ) this.clazz = this.clazz.trim();
    this.line = line;
    // Lower-casing on Windows lets path comparisons match regardless of how a drive or folder name
    // was typed; setFile stores its argument unchanged.
    if( Platforms.IsWindows() ) this.file = file.toLowerCase();
    else this.file = file;
  }

  /** implements IJEBreakPoint interface */
  public int    getLine()  { return line; }

  /** implements IJEBreakPoint interface */
  public String getFile()  { return file; }

  /** implements IJEBreakPoint interface */
  public String getClazz() { return clazz; }

  /**
   * Combines the same two fields that equals compares, so equal breakpoints get equal hash codes.
   */
  public int hashCode() { 
    return file.hashCode() ^ line; 
  }

  public boolean equals( Object o ) {
    if( o instanceof IJEBreakPoint ) {
      // Any IJEBreakPoint implementation can compare equal, not only BreakPoint, as long as file
      // and line match exactly (case-sensitive).
      if( ! file.equals( ((IJEBreakPoint)o).getFile() ) ||
          line != ((IJEBreakPoint)o).getLine() )
        return false;
      else return true;
    } else return false;
  }

  public String displayString() {
    return toString();
  }

  public String toString() {
    return clazz + ":" + file + ":" + line;
  }

  public void setLine( int cline )  { line = cline; }

  public void setFile( String file ) { this.file = file; }

  public void setClazz( String clazz ) { this.clazz = clazz; }

}
