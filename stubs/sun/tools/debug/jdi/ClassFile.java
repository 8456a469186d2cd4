/*
 * Part of the stand-in for JDK 1.1's sun.tools.debug (see RemoteDebugger): reads from a class
 * file on the debugged program's class path the source lines that hold code and the method names,
 * so that breakpoints and the main method can be checked before the VM has loaded the class.
 */
package sun.tools.debug.jdi;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

final class ClassFile {
  /** Source lines of the LineNumberTables of all methods. */
  final Set<Integer> lines = new HashSet<>();
  /** Method name to descriptor (the first one of overloaded methods). */
  final Map<String, String> methods = new HashMap<>();

  /** The class file of a class on a class path (directories and archives), or null. */
  static ClassFile find( String className, String classPath ) throws IOException {
    String entry = className.replace( '.', '/' ) + ".class";
    for( String p : classPath.split( File.pathSeparator ) ) {
      File f = new File( p.length() == 0 ? "." : p );
      if( f.isDirectory() ) {
        File c = new File( f, entry );
        if( c.isFile() ) try( InputStream in = new FileInputStream( c ) ) {
          return new ClassFile( in );
        }
      } else if( f.isFile() ) {
        try( ZipFile z = new ZipFile( f ) ) {
          ZipEntry e = z.getEntry( entry );
          if( e != null ) try( InputStream in = z.getInputStream( e ) ) {
            return new ClassFile( in );
          }
        } catch( ZipException notAnArchive ) {
          // not an archive: no classes in it
        }
      }
    }
    return null;
  }

  private ClassFile( InputStream is ) throws IOException {
    DataInputStream in = new DataInputStream( is );
    if( in.readInt() != 0xCAFEBABE ) throw new IOException( "not a class file" );
    in.readInt();                                      // minor, major version
    int n = in.readUnsignedShort();
    String[] utf = new String[ n ];
    for( int i = 1; i < n; i++ ) {
      int tag = in.readUnsignedByte();
      switch( tag ) {
        case 1: utf[ i ] = in.readUTF(); break;
        case 3: case 4: in.readInt(); break;
        case 5: case 6: in.readLong(); i++; break;     // takes two slots
        case 7: case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
        case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
        case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
        default: throw new IOException( "bad constant pool tag " + tag );
      }
    }
    in.readUnsignedShort();                            // access
    in.readInt();                                      // this, super
    in.skipBytes( 2 * in.readUnsignedShort() );        // interfaces
    for( int f = in.readUnsignedShort(); f > 0; f-- ) {
      in.readUnsignedShort();
      in.readInt();                                    // name, descriptor
      skipAttributes( in );
    }
    for( int m = in.readUnsignedShort(); m > 0; m-- ) {
      in.readUnsignedShort();
      String name = utf[ in.readUnsignedShort() ];
      String desc = utf[ in.readUnsignedShort() ];
      if( !methods.containsKey( name ) ) methods.put( name, desc );
      for( int a = in.readUnsignedShort(); a > 0; a-- ) {
        String an = utf[ in.readUnsignedShort() ];
        int len = in.readInt();
        if( !"Code".equals( an ) ) {
          in.skipBytes( len );
          continue;
        }
        in.readInt();                                  // max stack, max locals
        in.skipBytes( in.readInt() );                  // code
        in.skipBytes( 8 * in.readUnsignedShort() );    // exception table
        for( int ca = in.readUnsignedShort(); ca > 0; ca-- ) {
          String can = utf[ in.readUnsignedShort() ];
          int clen = in.readInt();
          if( !"LineNumberTable".equals( can ) ) {
            in.skipBytes( clen );
            continue;
          }
          for( int l = in.readUnsignedShort(); l > 0; l-- ) {
            in.readUnsignedShort();                    // start pc
            lines.add( in.readUnsignedShort() );
          }
        }
      }
    }
  }

  private static void skipAttributes( DataInputStream in ) throws IOException {
    for( int a = in.readUnsignedShort(); a > 0; a-- ) {
      in.readUnsignedShort();
      in.skipBytes( in.readInt() );
    }
  }
}
