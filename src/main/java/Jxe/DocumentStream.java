/*
 * A character cursor over a TextDocument, exposed as an InputStream, that reads forwards and
 * backwards and returns '\n' whenever it crosses a line end. The static scanners each build a
 * fresh cursor and pull Java tokens through readJavaToken, which is built on readToken and read,
 * to find package names, imports, class definitions and the first import line. findPrevJavaDoc
 * walks backward to collect a doc comment. searchFunctionHeader uses the document's per-character
 * style values to find a method header before the cursor. All methods share the docX/docY position
 * and the two comment flags, which setPosition resets.
 */
package Jxe;

import DalbeRen.JCollection;

import java.awt.Point;
import java.io.File;
import java.io.InputStream;
import java.util.Vector;

public class DocumentStream extends InputStream {
  
  TextDocument doc;
  
  /**
   * docX is the column and docY the line of the next character to read; backward reads can leave
   * docY at -1 once they pass the first line.
   */
  public int docX, docY;
  
  public static Vector ScanClassDefs(TextDocument d) {
    // Each entry is an Object[] of {Integer line, class name}, with the name qualified by any
    // package statement seen before it.
    return new DocumentStream(d, 0, 0).findClassDefs();
  }
  
  public static StringBuffer FindJavaDoc(File d, int line) {
    // The cursor starts at column 0 of the line after the given one, so the backward search begins
    // at the end of that line.
    return new DocumentStream(new TextDocument(d), 0, line + 1).findPrevJavaDoc();
  }
  
  public static String ScanClassDefFor(int line, TextDocument d) {
    Vector v = ScanClassDefs(d);
    for (int i = v.size() - 1; i >= 0; i--) {
      Object[] cl = (Object[])v.elementAt(i);
      if (((Integer)cl[0]).intValue() < line) return cl[1].toString();
    }
    return null;
  }

  public static String ScanPackage(File d) {
    return ScanPackage(new TextDocument(d));
  }

  /**
   * Returns the line of the first import, the line after a package statement, or the cursor line
   * once class, interface or the end stops the scan.
   */
  public static int ScanLineForFirstInmportStatement(TextDocument d) {
    DocumentStream cs = new DocumentStream(d, 0, 0);
    StringBuffer token = new StringBuffer(50);
    while (cs.readJavaToken(token)) {
      String s = token.toString();
      if (s.equals("class")) {
	break;
      } else if (s.equals("interface")) {
        break;
      } else if (s.equals("import")) {
        return cs.posY();
      } else if (s.equals("package")) {
	return cs.posY() + 1;
      }
      token.setLength(0);
    }
    return cs.posY();
  }
  
  public static String ScanPackage(TextDocument d) {
    d.insertLine(0, new AttributedTextLine("  "));
    DocumentStream cs = new DocumentStream(d, 0, 0);
    StringBuffer token = new StringBuffer(200);
    String packageName = "";
    boolean lineRemoved = false;
    while (cs.readJavaToken(token)) {
      String s = token.toString();
      if (s.equals("class")) {
	break;
      } else if (s.equals("interface")) {
        break;
      } else if (!lineRemoved && cs.posY() > 0) {
        d.remLineAt(0);
        cs.docY --;
        lineRemoved = true;
      }
      if (s.equals("import")) {
        return "";
      } else if (s.equals("package")) {
	// Collects tokens until ';' or a line change, so "package a.b;" yields the tokens a, '.' and
	// b, which join to "a.b".
	StringBuffer sb = new StringBuffer(30);
	int line = cs.docY;
	do {
	  token.setLength(0);
	  if (!cs.readJavaToken(token)) return null;
	  if (token.toString().equals(";")) break;
	  if (line != cs.docY) break;
	  sb.append(token);
	} while (true);
	return sb.toString();
      }
      token.setLength(0);
    }
    if (!lineRemoved) d.remLineAt(0);
    return packageName;
  }
  
  /**
   * Adds to result the package part of each import, plus the file's own package and finally
   * "java.lang". It returns the package name, or null when there is none or the stream ends inside
   * a statement.
   */
  public static String ScanImports(TextDocument d, JCollection result) {
    DocumentStream cs = new DocumentStream(d, 0, 0);
    StringBuffer token = new StringBuffer(200);
    String packageName = null;
    while (cs.readJavaToken(token)) {
      String s = token.toString();
      if (s.equals("class")) {
	break;
      } else if (s.equals("import")) {
	StringBuffer sb = new StringBuffer(30);
	int line = cs.docY;
	boolean isStatic = false;
	do {
	  token.setLength(0);
	  if (!cs.readJavaToken(token)) return null;
	  if (token.toString().equals(";")) break;
	  if (line != cs.docY) break;
	  if (sb.length() == 0 && token.toString().equals("static")) { isStatic = true; continue; }
	  sb.append(token);
	} while (true);
	// For "java.io.*" the last two characters are cut, giving "java.io". For "java.util.Vector"
	// the text after the last dot is dropped, giving "java.util".
	if (sb.charAt(sb.length() - 1) == '*') {
	  sb.setLength(sb.length() - 2);
	  s = sb.toString();
	} else {
	  int ls = sb.toString().lastIndexOf('.');
	  if (ls >= 0) s = sb.toString().substring(0, ls);
	}
	// A static import loses one more segment, so "static java.lang.Math.max" becomes
	// "java.lang.Math" and then "java.lang".
	if (isStatic && s.lastIndexOf('.') >= 0) s = s.substring(0, s.lastIndexOf('.'));
        result.add(s);
      } else if (s.equals("package")) {
	StringBuffer sb = new StringBuffer(30);
	int line = cs.docY;
	do {
	  token.setLength(0);
	  if (!cs.readJavaToken(token)) return null;
	  if (token.toString().equals(";")) break;
	  if (line != cs.docY) break;
	  sb.append(token);
	} while (true);
	s = sb.toString();
	result.add(s);
	packageName = s;
      }
      token.setLength(0);
    }
    result.add("java.lang");
    return packageName;
  }
  
  public DocumentStream(TextDocument d, int x, int y) {
    this.doc = d;
    setPosition(x, y);
  }
  
  public StringBuffer findPrevJavaDoc() {
    return findPrevJavaDoc(new StringBuffer(200));
  }
  
  public StringBuffer findPrevJavaDoc(StringBuffer result) {
    int line = 0;
    int c1 = 0;
    int c0 = 0;
    int startY = posY();
    int s = -1;
    int e = 0;
    do {
      line = readBackward();
      if (line < 0) break;
      if (c0 == '/' && line == '*') {
        s = posY();
      }
      if (c1 == '*' && c0 == '*' && line == '/' && s > 0) {
        e = posY();
        break;
      }
      c1 = c0;
      c0 = line;
    } while (true);
    System.out.println(">>>" + Math.abs(s - startY));
    // If the closing marker lies more than 5 lines from the start, the comment is not taken as
    // belonging to it, and result comes back unchanged.
    if (Math.abs(s - startY) > 5) {
      return result;
    }
    int inHTML = 0;
    for (int i = e + 1; i >= 0 && i < doc.size() && i < s; i ++) {
      String l = doc.lineAt(i).toString();
      line = l.indexOf('*');
      // Drops everything up to and including the first '*' as the leading decoration.
      if (line >= 0) l = l.substring(line + 1);
      l = l.trim();
      if (l.startsWith("@")) {
        String r = "";
        line = l.indexOf(' ');
        if (line < 0) line = l.length();
        String t = l.substring(1, line);
        // For example, "@param n the count" becomes "<br><strong>param</strong> n the count".
        l = "<br><strong>" + t + "</strong>" + l.substring(line);
      }
      if (l.length() == 0) {
        l = null;
      } else {
        inHTML = 0;
      }
      if (l != null) {
        // Every copied line except the one just before the closing line gets " \n" appended.
        if (i != s - 1)
          result.append(l + " \n");
        else
          result.append(l);
      }
    }
    return result;
  }
  
  /**
   * Asks privateSearchFunctionHeader for candidates while they lie within 30 lines of the start.
   * It reads the token at each candidate and compares it with control and modifier words; a match
   * rejects the candidate and searches further back.
   */
  public Point searchFunctionHeader() {
    int c = 0;
    StringBuffer token = new StringBuffer();
    String tok;
    int fx = 0, fy = 0;
    int y0 = privateSearchFunctionHeader();
    int y = posY();
    while (y0 >= 0 && c == 0 && Math.abs(y0 - y) < 30) {
      fx = docX;
      fy = docY;
      c = 1;
      readJavaToken(token, false);
      tok = token.toString();
      String[] stopWords = new String[] {
        "new",
        "synchronized",
        "while",
        "for",
        "if",
        "static",
        "switch"
      };
      for (int i = 0; i < stopWords.length; i ++)
        if (tok.equals(stopWords[i])) {
          c = 0;
          break;
        }
      if (c == 0) y0 = privateSearchFunctionHeader();
    }
    if (docY < 0) return null;
    docX = fx;
    docY = fy;
    c = 0;
    // Steps over the delimiter at the candidate position. The loop then skips whitespace and
    // comments, and the single step back leaves the cursor on the header's first visible
    // character.
    c = read();
    do {
      c = readIgnoreComments();
      if (c > 32) break;
    } while (true);
    readBackward();
    return new Point(docX, docY);
  }
  
  /**
   * A backward state machine over characters read with their style in the bits above the low 8.
   * State 0 waits for '{', state 1 for ')' (reading the word "throws" also returns it to 1), state
   * 2 crosses the parameter list to '(', and states 3 and 4 need an identifier of style 2. States
   * 5 and 6 skip to the text before the header and succeed on '}', '{' or ';', returning that
   * line. Characters with style 5 or 9 are skipped before the state switch, and any operator
   * character resets the machine to state 0.
   */
  int privateSearchFunctionHeader() {
    int state = 0;
    int x = 0;
    int c = 0;
    StringBuffer word = new StringBuffer(20);
    while (c >= 0) {
      c = readBackwardWithStyle();
      int style = c >> 8;
      if (c > 0) c &= 0xFF;
      if (c > 32) {
        word.append((char)c);
      } else {
        // "throws" read backwards
        if (word.toString().equals("sworht")) state = 1;
        word.setLength(0);
      }
      if (style == 5 || style == 9) continue;
      switch(state) {
        case 0:
          if (c == '{') state = 1;
          break;
        case 1:
          if (c > 32 && c != ')') state = 0; else
            if (c == ')') state = 2;
          break;
        case 2:
          // XXX: handle keywords correctly
          if (style == 7 || style == 3 || style == 8) { state = 0; break; }
          if (")<>=/*%+-\"';".indexOf((char)c) >= 0) { state = 0; break; }
          if (c == '(') { state = 3; break; }
          break;
        case 3:
          if (!Character.isJavaIdentifierPart((char)c) || style != 2) state = 0; else
            state = 4;
          break;
        case 4:
          if (Character.isJavaIdentifierPart((char)c)) break;
          // Falls through on purpose, so the character that ends the identifier is checked at once
          // by states 5 and 6.
          state = 5;
        case 5:
          if (c > 32) state = 6; else break;
        case 6:
          if (c == '}' || c == '{' || c == ';') return docY; else
            if (")(<>=*%+-\"'".indexOf(c) >= 0) { state = 0; }
      }
    }
    return -1;
  }
  
  public TextDocument getDoc() {
    return doc;
  }
  
  public void setPosition(int x, int y) {
    this.docX = x;
    this.docY = y;
    // The comment flags describe the old position, so they are cleared for the new one.
    inComment = false;
    inSlashComment = false;
  }
  
  public boolean readJavaToken(StringBuffer token) {
    return readJavaToken(token, false);
  }
  
  public Vector findClassDefs() {
    Vector result = new Vector(4);
    StringBuffer token = new StringBuffer(1000);
    String packageName = "";
    do {
      token.setLength(0);
      readJavaToken(token, false);
      if (token.length() == 7 && token.charAt(0) == 'p' && "package".equals(token.toString())) {
        StringBuffer sb = new StringBuffer(30);
        int line = this.docY;
        do {
          token.setLength(0);
          if (!readJavaToken(token)) return null;
          if (token.toString().equals(";")) break;
          if (line != this.docY) break;
          sb.append(token);
        } while (true);
        packageName = sb.toString();
      } else
      if (token.length() == 5 && token.charAt(0) == 'c' && "class".equals(token.toString())) {
        token.setLength(0);
        Integer nlineI = new Integer(posY());
        readJavaToken(token, false);
        if (token.length() > 0 && Character.isJavaIdentifierStart(token.charAt(0))) {
          if (packageName.length() > 0)
            result.addElement(new Object[] { nlineI, packageName + "." + token.toString() });
          else
            result.addElement(new Object[] { nlineI, token.toString() });
        }
      }
    } while (token.length() > 0);
    return result;
  }
  
  /**
   * Appends one token to token: a whole line comment, a block comment unless dontReadComment is
   * set, or a string or char literal with its quotes. It returns false when nothing was read or
   * the document ends right after the token, so the last token is appended but reported as false.
   * The length checks stop runaway tokens.
   */
  public boolean readJavaToken(StringBuffer token, boolean dontReadComment) {
    if (token.length() > 1000) throw new RuntimeException("Something is wrong");
    char firstChar;
    int i0 = token.length();
    if (!readToken(token)) return false;
    if (token.length() == i0) return false;
    int startY = posY();
    if (token.charAt(i0) == '/') {
      if (dontReadComment || peekRight() != '*') {
        if (peekRight() == '/') {
          int oldY = docY;
          while (oldY == docY && peekRight() >= 0) {
            token.append((char)read());
            if (token.length() > 1000) throw new RuntimeException("Something is wrong 2");
          }
        }
      } else {
        token.append((char)read());
        do {
          char c = (char)read();
          token.append(c);
          if (token.length() > 10000) throw new RuntimeException("Something is wrong 1");
          if (c == '*' && peekRight() == '/') break;
          if (c == '\uffff') break;
        } while (true);
        token.append((char)read());
      }
    } else
    if ((firstChar = token.charAt(i0)) == '"' || firstChar == '\'') {
      char c;
      char prevChar = firstChar;
      do {
        // Stops before a closing quote that is not escaped. The read after the loop then appends
        // it, so 'a' comes back as three characters.
        if (peekRight() == firstChar && prevChar != '\\') break;
        token.append((c = (char)read()));
        if (token.length() > 1000) throw new RuntimeException("Something is wrong 3");
        if (c == '\uffff' || c == firstChar && prevChar != '\\') break;
        if (posY() != startY) break;
        // an escaped backslash does not escape the following character
        prevChar = (prevChar == '\\') ? 0 : c;
      } while (true);
      token.append((c = (char)read()));
    }
    if (peekRight() < 0) return false;
    return true;
  }
  
  public boolean readToken(StringBuffer token) {
    skipWS();
    int c;
    c = read();
    // Identifier characters and '[' and ']' are joined, so "String[]" is one token; any other
    // character is a token by itself.
    if (Character.isJavaIdentifierStart((char)c)) {
      token.append((char)c);
      while (true) {
        char n = (char)peekRight();
        if (n == '[' || n == ']' || Character.isJavaIdentifierPart(n))
          token.append((char)read());
        else
          break;
      }
    } else
    if (c >= 0)
      token.append((char)c);
    if (c < 0) return false;
    return true;
  }
  
  public void skipWS() {
    while (Character.isSpace((char)peekRight())) {
      read();
    }
  }
  
  public void skipWSBackward() {
    char c = ' ';
    while (Character.isSpace((c = peekLeft()))) {
      readBackward();
    }
  }
  
  public int peekRight() {
    // The step back happens only when a character was read, so the cursor does not move at the
    // end.
    int c = read();
    if (c >= 0)
      readBackward();
    return c;
  }
  
  public int endY() {
    return doc.size();
  }
  
  public int lastXSize() {
    return doc.lineAt(endY() - 1).size();
  }
  
  public int docStart() {
    return 0;
  }
  
  public int firstXStart() {
    return 0;
  }
  
  /**
   * These flags carry the comment state between calls to readIgnoreComments, so one comment can be
   * skipped across several calls.
   */
  boolean inComment = false, inSlashComment = false;
  
  /**
   * Returns the next character outside comments. A block comment still yields each '\n' it
   * contains, and a line comment yields its ending '\n' or -1, so callers keep track of lines.
   */
  public int readIgnoreComments() {
    int c = 0, pc;
    if (inComment) {
      pc = 0;
      do {
        c = read();
        if (c == '/' && pc == '*') {
          inComment = false;
          return readIgnoreComments();
        }
        if (c == '\n') return c;
        pc = c;
        if (c < 0) {
          inComment = false;
          return c;
        }
      } while (true);
    } else if (inSlashComment) {
      do {
        c = read();
        if (c == '\n') break;
        if (c < 0) break;
      } while (true);
      inSlashComment = false;
      return c;
    } else {
      c = read();
      if (c != '/') return c;
      int c1 = peekRight();
      if (c1 == '/') {
        inSlashComment = true;
        return readIgnoreComments();
      }
      if (c1 == '*') {
        inComment = true;
        read();
        return readIgnoreComments();
      }
      return c;
    }
  }
  
  public int readWithStyle() {
    // At the end of the last line this gives -1. At the end of any other line it moves to column 0
    // of the next line and returns '\n'.
    if (docY >= endY() || docY == endY() - 1 && docX >= lastXSize()) return -1;
    if (docX >= doc.lineAt(docY).size()) {
      docY ++;
      if (docY >= doc.size()) return -1;
      docX = 0; return '\n';
    }
    if (docX < 0 || docY < 0) {
      docX ++;
      return -1;
    }
    // The style goes into the bits above the low 8, and the character goes into the low bits.
    return (doc.styleAt(docX, docY) << 8) + doc.charAt(docX ++, docY);
  }
  
  public int read() {
    if (docY >= endY() || docY == endY() - 1 && docX >= lastXSize()) return -1;
    if (docX >= doc.lineAt(docY).size()) {
      docY ++;
      if (docY >= doc.size()) return -1;
      docX = 0; return '\n';
    }
    if (docX < 0 || docY < 0) {
      docX ++;
      return -1;
    }
    return doc.charAt(docX ++, docY);
  }
  
  public int readBackwardWithStyle() {
    if (docY < docStart() || docY == docStart() && docX < firstXStart()) return -1;
    if (docX == 0) {
      docY --;
      if (docY < 0) return -1;
      docX = doc.lineAt(docY).size();
      return '\n';
    }
    return (doc.styleAt(--docX, docY) << 8) + doc.charAt(docX, docY);
  }
  
  public int readBackward() {
    if (docY < docStart() || docY == docStart() && docX < firstXStart()) return -1;
    if (docX == 0) {
      docY --;
      if (docY < 0) return -1;
      docX = doc.lineAt(docY).size();
      return '\n';
    }
    return doc.charAt(--docX, docY);
  }
  
  public char peekLeft() {
    // 65535 marks that the cursor has no character to its left.
    char c = 65535;
    readBackward();
    if (docY < 0) {
      c = 65535;
    } else
      c = doc.charAt(docX, docY);
    read();
    return c;
  }
  
  public char peekStyleLeft() {
    char c = 0;
    readBackward();
    if (docY < 0) {
      c = 0;
    } else
      c = doc.styleAt(docX, docY);
    read();
    return c;
  }
  
  public int posX() {
    return docX;
  }
  
  public int posY() {
    return docY;
  }
  
  /**
   * On a mismatch it steps back sc characters and restarts the count. Searching "ab" in "aab", the
   * second 'a' mismatches; one step back lets that 'a' start a new match, which the 'b' completes.
   */
  public boolean findNext(String s, boolean ignoreCase) {
    if (s.length() == 0) return true;
    int c = 0;
    int sc = 0;
    while ((c = read()) != -1) {
      if (sc >= s.length()) break;
      if (c == s.charAt(sc) || ignoreCase && Character.toUpperCase((char)c) == Character.toUpperCase(s.charAt(sc))) {
        sc ++;
      } else {
        for (int i = 0; i < sc; i ++)
          readBackward();
        sc = 0;
      }
    }
    // Unless the match ends the document, the loop reads one character past it, and this step
    // back leaves the cursor right after it.
    if (c != -1) readBackward();
    if (sc == s.length()) return true;
    return false;
  }

  public boolean findPrev(String s, boolean ignoreCase) {
    if (s.length() == 0) return true;
    int c = 0;
    int sc = s.length() - 1;
    while ((c = readBackward()) != -1) {
      if (sc < 0) break;
      if (c == s.charAt(sc) || ignoreCase && Character.toUpperCase((char)c) == Character.toUpperCase(s.charAt(sc))) {
	sc --;
      } else {
	// Moves forward past the characters that had matched, so the next backward read resumes the
	// scan.
	for (int i = sc + 1; i < s.length(); i ++)
	  read();
	sc = s.length() - 1;
      }
    }
    // Undoes the extra backward read, unless the search ran past the document start.
    if (docY >= 0) read();
    if (sc == -1) return true;
    return false;
  }
  
  public int available() {
    // Counts by reading to the end, with each line break counted as one '\n', and then restores
    // the position. The cost grows with the remaining text.
    int oldX = docX;
    int oldY = docY;
    int s = 0;
    while (read() != -1) s ++;
    docX = oldX;
    docY = oldY;
    return s;
  }
  
  public static void main(String[] argv) {
    // Loads a fixed local file and prints each class name found in it.
    TextDocument doc = new TextDocument();
    doc.init(null);
    doc.coreLoad(new File("g:\\j11\\classes11\\JWidgets\\JApplication.java"));
    Vector s = ScanClassDefs(doc);
    for (int i = 0; i < s.size(); i ++)
      System.out.println(((Object[])s.elementAt(i))[1]);
  }
  
}
