/*
 * Builds parse-tree nodes that carry a symbol id, optional child nodes or a byte buffer of literal
 * text, and source positions. Positions that are not given are taken lazily from the first child
 * and cached, and length and toString walk the children recursively. A static array of 1000 slots
 * with usage counters is reported and cleared by ResetCache and ReleaseCache.
 */
package Jack;

/**
 holds a tree of objects from scanner/parser input. <br>
 For terminal symbols, the symbol is a character and no contents are held.
 Nonterminals hold their contents. Literal strings may be stored as bytes
 within a single InputObject.
*/
public class InputObject {
public static InputObject NOINPUT= new InputObject(-3,null);
public int intValue() {
  return value;
}

public static int EOFID=268435455;
public static InputObject EOF= new InputObject(EOFID,null);
/**
 * Sums the children recursively, or uses the used byte count for a literal, and gives 0 for a
 * plain terminal; two literal leaves of 3 and 4 bytes give 7.
 */
public int length() {
  int l=0;
  if (contents!=null) {
    for (int i=0;i<contents.length;i++) {
      l+=contents[i].length();
    }
    return l;
  } else if (myString!=null) {
   return myStringUsage;
  } else {
    return l;
  }
}

/**
 * A negative field means unknown: the first child's position is fetched and stored, and it stays
 * cached even if content is replaced later; with no children the result is -1.
 */
public int filePos() {
  if ( filePos>=0)
    return filePos;
  else if (contents!=null && contents.length>=1)
    filePos=contents[0].filePos();
  else
    return -1;
    
  return filePos;
}
public int linePosition() {
  if ( line>=0)
    return line;
  else if (contents!=null && contents.length>=1)
    line=contents[0].linePosition();
  else
    return -1;
    
  return line;
}
public int colPosition() {
  if ( col>=0)
    return col;
  else if (contents!=null && contents.length>=1)
    col=contents[0].colPosition();
  else
    return -1;
    
  return col;
}

/**
 * A null sep joins children with nothing between them, otherwise sep follows every child including
 * the last; a leaf without text prints its value as a character.
 */
public String toString(String sep) {
if (contents!=null) {
  StringBuffer s=new StringBuffer( contents.length);
  for (int i=0;i<contents.length; i++ ) {
    s.append(contents[i].toString(sep));
    if (sep != null ) s.append(sep);
  }
  return s.toString();
} else if (myString==null) {
  return ""+( (char) value );
} else {
  return new String(myString,0,myStringUsage);
}
}


InputObject[] contents;
int value;
int filePos;
int line;
int col;
boolean copyUp;
byte[] myString;
int myStringUsage;

public static InputObject[] Cache= new InputObject[1000];
public static int CacheUse;
public static int CacheSize;

public static void ResetCache() {
  System.out.println("Jack Cache MaxUsage:"+CacheUse);
  CacheUse=0;
}
public static void ReleaseCache() {
    System.out.println("Jack Cache Release");
    for (int i=0;i<Cache.length;i++) {
	Cache[i]=null;
    }
    CacheUse=0;
    CacheSize = 0;
}

public static InputObject New(int inID,int column,int row,int line,InputObject[] content) {
  return new InputObject(inID,column,row,line,content);
}
public static InputObject New(int inID) {
  return New(inID,-1,-1,-1,null);
}
/**
 * Positions are copied up from the first child at creation instead of on first access.
 */
public static InputObject New(int inID,InputObject[] content) {
  InputObject res= New(inID,-1,-1,-1,content);
  res.filePos=res.filePos();
  res.line=res.linePosition();
  res.col=res.colPosition();
  return res;
}
public static InputObject New(int inID,InputObject[] content,boolean doCopyUp) {
  InputObject res= New(inID,content);
  res.copyUp=doCopyUp;
  return res;
}

/**
 * The third argument is stored in line and the fourth in col; the byte buffer is kept but its
 * usage is set to 0.
 */
public void reInit(int inID,int column,int row,int line,InputObject[] content) {
  value=inID;
  filePos=column;
  this.line=row;
  col=line;
  contents=content;
  copyUp=false;
  myStringUsage=0;
}

public InputObject(int inID,int column,int row,int line,InputObject[] content) {
  reInit(inID,column,row,line,content);
}

public InputObject(int inID) {
  this(inID,-1,-1,-1,null);
}
public InputObject(int inID,InputObject[] content) {
  this(inID,-1,-1,-1,content);
  filePos=filePos();
  line=linePosition();
  col=colPosition();
}
public InputObject(int inID,InputObject[] content,boolean doCopyUp) {
  this(inID,content);
  copyUp=doCopyUp;
}

public InputObject[] content() {
  return contents;
}
public void content(InputObject[] content) {
  this.contents=content;
}

/**
 * Each nesting level adds two spaces of indent, and literal text is printed three spaces past the
 * node's own indent.
 */
public void printMe(ISymbolTranslator ob,String indent) {
  System.out.println(indent+ob.symbolFor(value)+"( " );
  if (contents!=null) {
    for (int i=0;i<contents.length;i++) {
       contents[i].printMe(ob,indent+"  ");
    }
  } else if (myString!=null) {
     System.out.println(indent+"   "+new String(myString,0,myStringUsage));
  }
  System.out.println(indent+")" );
}

public String toString() {
  return toString(null);
}


}
