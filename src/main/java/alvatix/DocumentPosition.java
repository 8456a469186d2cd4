/*
 * Represents a span in a source file, from line/col to lineEnd/colEnd, and builds spans by parsing
 * three kinds of tool output: "file:line:" messages, "file(line,col)" messages and Java
 * stack-trace frames. Each parser resolves the reported file name through the application's class
 * index, its file locator or the working directory. A line that does not match gives null rather
 * than an exception. Positions are written to and read from data streams as four ints followed by
 * the path.
 */
package alvatix;

import BriteZo.VFile;

import ZenviBex.JApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.Serializable;

public class DocumentPosition implements Serializable {
    public int line;
    public int col, lineEnd, colEnd;
    public String path;

    public DocumentPosition(String p, int l, int c, int len) {
	path = p;
	line = l;
	col = c;
	lineEnd = l;
	colEnd = c + len;
    }

    public DocumentPosition(String p, int l, int c, int le, int ce) {
	path = p;
	line = l;
	col = c;
	lineEnd = le;
	colEnd = ce;
    }
    public DocumentPosition() {}

    /**
     * Writes only the four int coordinates, in the same order as storeProperty but without the
     * path, and reports a write failure itself instead of throwing.
     */
    public void rewriteProperty(DataOutputStream s) {
	try {
	    s.writeInt(col);
	    s.writeInt(colEnd);
	    s.writeInt(line);
	    s.writeInt(lineEnd);
	}
	catch (Exception e) { e.printStackTrace(); };
    }

    /**
     * A null path is replaced by an empty string on this object before writing; the order col,
     * colEnd, line, lineEnd, path must match loadProperty.
     */
    public void storeProperty(DataOutputStream s)
	throws Exception
    {
	s.writeInt(col);
	s.writeInt(colEnd);
	s.writeInt(line);
	s.writeInt(lineEnd);
	if (path==null)
	    path="";
	s.writeUTF(path);
    }

    public void loadProperty(DataInputStream s)
	throws Exception
    {
	col = s.readInt();
	colEnd = s.readInt();
	line = s.readInt();
	lineEnd = s.readInt();
	path = s.readUTF();
    }

    public void setLen(int len) {
	lineEnd = line;
	colEnd = col + len;
    }

    //
    // parses a stack trace line such as:
    // at c.DocumentPosition.extractFromStackTrace(DocumentPosition.java:57)
    //
    public static DocumentPosition ExtractFromStackTrace
	(IJEApplicationStub app, String s, int len, String wdir) 
    {
	try {
	    int i = s.indexOf("(");
	    if (i < 0) return null;
	    // For the example above, s becomes "DocumentPosition.java:57)", which gives filename
	    // "DocumentPosition.java", num "57" and class name "DocumentPosition".
	    s = s.substring(i + 1);
	    String filename = s.substring(0, s.indexOf(':'));
	    String num = s.substring(filename.length() + 1,
				     s.lastIndexOf(')'));
	    String clname = filename.substring(0, filename.lastIndexOf('.'));
	    // if the class is known, its indexed file name is preferred
	    // over the reported one
	    IJEIndexEntry entry = null;
	    try { entry = app.possibleClassDefFor(clname, null); } 
	    catch (Exception e) {};
	    if (entry != null && entry.getFileString().endsWith(filename))
		filename = entry.getFileString();
	    else filename = app.locateFile(filename);
	    if (filename == null) return null;
	    return new DocumentPosition(filename, 
					Integer.parseInt(num),
					0, Integer.parseInt(num) + 1, 0);
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * Returns fn if it exists as given; otherwise joins it to wdir, passes that through
     * VFile.RemoveLast and appends fn's name with extension. It returns that absolute path if the
     * file exists, and fn unchanged if not.
     */
    static String DeRelativePath(IJEApplicationStub app, String wdir, String fn) {
	System.out.println("DeRelativePath INIT:"+wdir+", "+fn);
	if (new File(fn).exists()) return fn;
	String ns = wdir+File.separator+fn;
	ns = VFile.RemoveLast(ns);
	String filename = VFile.NameWithExtension(fn);
	System.out.println("DeRelativePath:"+ns+"\\"+fn);
	try {
	    File fl = new File(ns+File.separator+filename);
	    if (fl.exists()) 
		return fl.getAbsolutePath();
	} 
	catch (Exception e) { e.printStackTrace(); }
	return fn;
    }

    public static DocumentPosition ExtractFromJvcOutput
	(IJEApplicationStub app, String s, int len, String wdir) 
    {
	try {
	    int i = s.indexOf("(");
	    if (i < 0) return null;
	    String filename = s.substring(0, i);
	    s = s.substring(i + 1);
	    int k = s.indexOf(",");
	    if (k < 0) return null;
	    String num = s.substring(0, k);
	    // try to derive the file name absolute;
	    filename = DeRelativePath(app, wdir, filename);
	    if (filename == null)
		return null;
	    return new DocumentPosition(filename, 
					Integer.parseInt(num),
					0, Integer.parseInt(num) + 1, 0);
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * Tries each colon in turn as the end of the file name until the prefix names a readable
     * regular file. The search starts past index 0, so in "C:\src\A.java:7:" the drive colon is
     * tried first as "C", rejected, and the scan moves on.
     */
    public static DocumentPosition ExtractFromJavacOutput
	(IJEApplicationStub app, String s, int len, String wdir) 
    {
	try {
	    int ip = 0;
	    DocumentPosition d = null;
	    while (ip >= 0 && ip < s.length()) {
		ip = s.indexOf(':', ip + 1);
		if (ip == -1) break;
		File f = new File(s.substring(0, ip).replace('/', 
							     File.separatorChar));
		if (f.canRead() && f.isFile()) {
		try {
		    d = new DocumentPosition();
		    d.path = f.getAbsolutePath();
		    // For "src/A.java:12: error" the text between the file's colon and the next is "12"; a
		    // non-numeric value is printed and the loop stops, leaving the fallback below.
		    d.line = Integer.parseInt
			(s.substring(ip + 1,
				     s.indexOf(':', ip + 1)));
		    ip = s.indexOf(':', ip + 1);
		    d.col = 0;
		}
		catch(Exception ex) {
		    JApplication.Pln(
			s.substring(ip + 1,
				    s.indexOf(':', ip + 1)));
		    break;
		}
		d.setLen(len);
		return d;
		}
	    }
	    // Fallback when no prefix is a readable file: the first colon from index 2 on ends the
	    // name, which is resolved against wdir, and the span gets a fixed 1024 columns.
	    if (s.length() <= 2) return null;
	    try {
		ip = s.indexOf(':', 2);
		if (ip >= 0) {
		    String filename = 
			DeRelativePath(app, wdir, s.substring(0,ip));
		    if (filename == null)
			return null;
		    d = new DocumentPosition();
		    d.path = filename;
		    d.col = 0;
		    d.line = Integer.parseInt
			(s.substring(ip + 1,
				     s.indexOf(':', ip + 1)));
		    d.setLen(1024);
		    return d;
		}		
	    }
	    catch(Exception ex) {
		return null;
	    }
	}
	catch(Exception e) {};
	return null;
    }
    /**
     * Only the start point and path are compared, so spans of different lengths at the same start
     * are equal.
     */
    public boolean equals(Object t) {
	if (t instanceof DocumentPosition) {
	    DocumentPosition d = (DocumentPosition) t;
	    if (d.col == col && d.line == line && d.path.equals(path))
		return true;
	    else return false;
	}
	else return false;
    }
}
