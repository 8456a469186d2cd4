/*
 * Path-string helpers plus a File subclass whose constructors pass every name through resolveName
 * first. resolveName expands a leading "#volume" prefix through VVolume, turns '/' into the
 * platform separator and collapses repeated separators. FileToURL, the New factories and the
 * constructors all build on it. The other helpers cut, trim and filter paths and path lists, some
 * of them by checking the disk.
 */
package BriteZo;

import ZenviBex.ZenviBexUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import synevia.tools.Platforms;

/**
 * More advanced file operations are deliviered by this class
 * Notice: Some parts of the code are ugly, because Java does not
 * support some neat features ...
 */

public class VFile extends File {

    static char vsep = '/';

    public static void Copy (File source, File dest) throws Exception {
        FileInputStream in = new FileInputStream(source);
        // The buffer is sized by the length at open time. Because read may return fewer bytes, the
        // loop goes on until the buffer is full or the stream ends, and only the n bytes read are
        // written.
        byte[] b = new byte[(int) source.length()];
        int n = 0;
        try {
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) break;
                n += r;
            }
        } finally {
            in.close();
        }
	FileOutputStream out = new FileOutputStream (dest);
	try {
	    out.write(b, 0, n);
	} finally {
	    out.close();
	}
    }

    public static String FileToURL (String s) {
        String sTmp = ResolveName (s);
        sTmp = sTmp.replace(File.separatorChar,'/');
        // With '/' as separator, "/tmp/a" gives "file:/tmp/a"; a Windows "C:\x" becomes "C:/x" and
        // then "file:/C:/x".
        if (sTmp.startsWith("/")) return "file:"+sTmp;
        return "file:/"+sTmp;
    }

    public static String NameWithoutExtension (String s) {
        s = NameWithExtension (s);
        // Only the last dot counts: "a.b.c" gives "a.b", and ".profile" gives the empty string.
        if (s.lastIndexOf('.') >= 0) {
          return s.substring(0, s.lastIndexOf('.'));
      }
        return s;
   }

    public static String LastDir (String s) {
        String tmp = ExtractDir (s);
        while (tmp.endsWith(File.separator)) {
	    tmp = tmp.substring (0,tmp.length()-1);
	}
        if (tmp.indexOf (File.separator) >= 0) {
            // The returned piece keeps its leading separator, so an existing "/home/user" yields
            // "/user".
            return tmp.substring (tmp.lastIndexOf (File.separator));
        } else return tmp;
    }

    public static String RemoveLast (String s) {
        while (s.endsWith(File.separator)) {
            s = s.substring (0,s.length()-1);
        }

        int i;
        // Trailing separators are stripped first, so with '/' as separator "a/b/c/" gives "a/b"; a
        // name with no separator comes back unchanged.
        if ((i = s.lastIndexOf(File.separator)) >= 0) {
            return s.substring (0,i);
        }
        return s;
    }

    public static String ExtractDir (String fname) {
        fname = StripDoubleSeps (fname,File.separatorChar).toString();


        // Walks up one component at a time until the remainder is an existing directory on disk;
        // if no separator is left first, the result is the empty string.
        while (!(new File (fname)).isDirectory()) {
            if (fname.indexOf (File.separator) < 0) {
                return "";
            }
            fname = fname.substring (0,fname.lastIndexOf(File.separator));
        }

        return fname;
    }

    public static String Extension (String fname) {
        fname = NameWithExtension (fname);
        if (fname.indexOf('.') < 0) {
            // A name without a dot has no extension unless it ends in MAKEFILE in any case, which
            // reports "makefile"; otherwise "a.tar.gz" gives "gz".
            if (fname.toUpperCase().endsWith("MAKEFILE")) {
                return "makefile";
            } else {
                return "";
            }
        }
        return fname.substring (fname.lastIndexOf('.')+1);
    }

    public static String NameWithExtension (String fname) {
        if (fname.indexOf (File.separator) >= 0) {
	    return fname.substring(fname.lastIndexOf(File.separator)+1,fname.length());
	}
	return fname;
    }

    public static String GetOSCapitalization (String s) {
        // On Linux the string is returned as given; elsewhere File.getCanonicalPath supplies the
        // form, and any exception falls back to the input.
        if (Platforms.IsLinux()) return s;

        try {
            File f = new File(s);
            return f.getCanonicalPath();
        } catch (Exception e) {}

        return s;
    }

    public static String[] FilesEnding (String s, final String e) {
        VFile vf = new VFile (s);

        // Returns null, not an empty array, when the resolved name is not an existing directory.
        if (vf.exists() && vf.isDirectory()) {
            return vf.list( new FilenameFilter () {
                public boolean accept (File f,String name) {
                    return name.endsWith(e);
                }
            });
        }
        return null;
    }



    public static String StripDoubleEntries (String s) {
        Vector v = ZenviBexUtil.SplitSeparatedString(File.pathSeparator,s);
        StringBuffer sb = new StringBuffer (s.length());

        for (int i = 0; i < v.size(); i++) {
            // An entry is kept only at the first position Vector.indexOf finds for it, so later
            // repeats drop out; every kept entry, the last one included, is followed by
            // File.pathSeparator.
            if (v.indexOf(v.elementAt(i)) == i) {
                sb.append(v.elementAt(i).toString());
                sb.append(File.pathSeparator);
            }
        }

        return sb.toString();
    }

    public static String ReplaceFileInPath (String path, String name, String file) {
        Vector v = ZenviBexUtil.SplitSeparatedString(File.pathSeparator,path);
        String nameUpper = name.toUpperCase();

        for (int i = 0; i < v.size(); i++) {
            // The match is case-insensitive on the end of each entry and stops at the first hit,
            // so at most one entry is replaced. The rejoin below puts separators only between
            // entries.
            if (v.elementAt(i).toString().toUpperCase().endsWith(nameUpper)) {
                v.setElementAt(file,i);
                break;
            }
        }

        String s = "";

        for (int i = 0;  i < v.size(); i++) {
            s+=v.elementAt(i).toString();
            if (i < v.size()-1) {
                s+=File.pathSeparator;
            }
        }

        return s;
    }

    public static StringBuffer StripDoubleSeps (String s, char c) {
        StringBuffer sb = new StringBuffer (s.length());
        char   oldChar = 0x00;

        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == c) {
                // oldChar marks that the previous character was c, so a run of c keeps only its
                // first: with '/' as c, "a//b///c" becomes "a/b/c".
                if (oldChar == 0) {
                    sb.append (c);
                }
                oldChar = 1;
            } else {
                oldChar = 0;
                sb.append (s.charAt(i));
            }
        }
        return sb;
    }

    public static VFile New (String s) {
        return new VFile (s);
    }

    public static VFile New (String s, String s1) {
        if (s1 == null) s1 = "";
        return New (s+vsep+s1);
    }

    public static VFile New (String s, String s1, String s2) {
        if (s2 == null) s2 = "";
        return New (s+vsep+s1+vsep+s2);
    }

    public VFile (String file1, String file) {
        super ( resolveName(file1+vsep+file));
    }

    public VFile (String file) {
        super ( resolveName(file));
    }

    public VFile (File parent, String name) {
        super ( parent.getAbsolutePath()+File.separator+resolveName(name));
    }


    public static void main (String[] argv) {
        Platforms.CheckPlatform();
        System.out.println (GetOSCapitalization(argv[0]));
    }

    public static String ResolveName (String s) {
        return resolveName(s);
    }

    public static String resolveName (String s) {

        String r = s;
        int i;

        // Each pass replaces "#name" up to the first '/' with that volume's path, so "#home/docs"
        // becomes the home path plus "/docs". The loop lets a volume path itself start with '#';
        // without a '/', the whole rest is the name.
        while (r.startsWith("#")) {
            i = r.indexOf(vsep);
            if (i < 0) i = r.length();
            r = VVolume.ResolveName (r.substring(1,i))+r.substring(i);
        }

        // The conversion runs after volume expansion, so separators inside volume paths are
        // normalised too.
        r = r.replace(vsep, File.separatorChar);
        r = StripDoubleSeps (r,File.separator.charAt(0)).toString();

        return r;
    }

    public FileOutputStream getFileOutputStream () {
	return (FileOutputStream) getOutputStream();
    }

    public FileInputStream getFileInputStream () {
	return (FileInputStream) getInputStream();
    }

    public OutputStream getOutputStream () {
	try {
	    // A failure to open is printed and reported as null, so callers must test the result.
	    return new FileOutputStream (this);
	} catch (Exception e) { e.printStackTrace(); };

	return null;
    }

    public InputStream getInputStream () {
	try {
	    return new FileInputStream (this);
	} catch (Exception e) { e.printStackTrace(); };

	return null;
    }
}
