/*
 * Character source over a string that tracks index, line and column, so a scanner can read
 * characters and push them back. The static loaders read a stream or file into a byte buffer with
 * two trailing blanks and hand it to ByteStringInputStream.
 */
package Jack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StringInputStream extends JackInputStream {
  String s;
  int actIndex,line,col;
  public static int TAB= 8;
  public static StringInputStream StreamFromFile(String f) {
      return StreamFromFile(f,false);
  }
  public static StringInputStream StreamFromStream(InputStream is) {
     byte[] buf= new byte[10000];
     int i;
     int bufPos= 0;
     byte[] buf2;
     try {
      // Reading stops at end of stream or at a zero byte. The buffer doubles when full, and on an
      // exception the bytes read so far are kept.
      while((i=is.read())>0) {
        buf[bufPos++]=(byte)i;
        if(bufPos==buf.length) {
        	buf2= new byte[buf.length*2];
        	System.arraycopy(buf,0,buf2,0,buf.length);
        	buf=buf2;
        }
      }
     } catch (Exception e) { e.printStackTrace(); };
     buf2= new byte[bufPos+2];
     System.arraycopy(buf,0,buf2,0,bufPos);
     buf2[bufPos+1]=' ';
     buf2[bufPos]= ' ';
     return new ByteStringInputStream(buf2);
  }
  /**
   * Returns null after printing a message if the file cannot be read.
   */
  public static StringInputStream StreamFromFile(String f,boolean asUrl) {
    FileInputStream fr;
    byte[] buf;
    int i;
    try {
      File ff= new File(f);
      fr= new FileInputStream(ff);
      i= (int)ff.length();
      buf= new byte[i+2];
      try { new java.io.DataInputStream(fr).readFully(buf,0,i); } finally { fr.close(); }
      buf[i+1]=' ';
      buf[i]= ' ';
    } catch(FileNotFoundException e) {
       System.out.println("can't load File: "+e);
       return null;
    } catch(Exception e) {
       System.out.println("can't load File "+e);
       return null;
    }
    return new ByteStringInputStream(buf);
  }
  protected StringInputStream(String s) {
     this.s= s;
     col= 0;
     line= 0;
     actIndex= 0;
     llCnt=0;
  }
  /**
   * Ring of the last eight line lengths, indexed by llCnt modulo 8, used when pushBack crosses a
   * newline.
   */
  int[] lastLength=new int[8];
  int llCnt;
  public int primitiveRead() {
    if(actIndex>=s.length()) return InputObject.EOF.intValue();
    char c= s.charAt(actIndex);
    if(c<' ' && c!='\r' && c!='\t' && c!='\n') c=' ';
// replaces control characters 0x0-0x1f except '\r','\t','\n' by a blank
    actIndex++;
    col++;
    if(c=='\n') {
     line++;
     // col already counts the newline, so a five-character line stores 6.
     lastLength[llCnt&7]=col;
     llCnt++;
     col=0;
    }
    return c;
  }
  public InputObject read() {
    // actIndex-1 is the index of the character just read; line and column are the values after
    // reading it.
    return InputObject.New(primitiveRead(),actIndex-1,line,col,null);
  }
  public void pushBack(int n) {
     // Example: after a five-character line (stored as 6) and one more character (col 1),
     // pushBack(3) gives col -2. It then steps back one line and sets col to 6-2=4, the column
     // after that line's fourth character.
     actIndex-=n;col-=n;
     if(col<0) {
        line--;
        llCnt= (llCnt+7)%8;
        col= lastLength[llCnt]+col;
     }
  }
  public int position() {
    return actIndex;
  }
  public int filePosition(){return actIndex;}
  public int idBase() {return Acceptor.FirstID;}
  public int linePosition()   {return line;}
  public int colPosition() {return col;}
}
