/*
 * Walks a file tree depth first and hands each file, and optionally each directory, to a
 * JIterationFunc callback. The walk stops as soon as the callback returns true for a file.
 * DirContent builds on Iterate with a callback that never stops the walk and collects every
 * visited path ending in a given suffix into a Vector. The FilenameFilter is applied only to
 * directory listings, so a subdirectory it rejects is never descended into.
 */
package DalbeRen;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Hashtable;
import java.util.Vector;

public class DirIterator extends Hashtable {

    public static Vector DirContent(File start, final String ending) {
        return DirContent(start, ending, true);
    }

    /**
     * The traverse flag is passed on as Iterate's includepathes argument, so when it is true the
     * directories themselves are also tested against the suffix and can appear in the result.
     * Subdirectories are always descended, because th is passed as true.
     */
    public static Vector DirContent(File start, final String ending, boolean traverse) {
        final Vector ret = new Vector(50);
        Iterate(start, new JIterationFunc() {

            public boolean func(Object o) {
                if (((File) o).getAbsolutePath().endsWith(ending)) {
                    ret.addElement(o);
                }
                return false;
            }
        }, true,
                new FilenameFilter() {

                    public boolean accept(File f, String s) {
                        return true;
                    }
                },
                traverse);
        return ret;
    }

    public static boolean Iterate(File f, JIterationFunc jifunc, boolean th, FilenameFilter fif) {
        return Iterate(f, jifunc, th, fif, false);
    }

    /**
     * A null start returns false. A start that is not a directory is treated as a one-element list
     * and handed to the callback without consulting the filter.
     */
    public static boolean Iterate(File f, JIterationFunc jifunc, boolean th, FilenameFilter fif, boolean includepathes) {
        boolean diditerate = false;
        if (f == null) {
            return diditerate;
        }
        File[] flist;
        if (f.isDirectory()) {
            if (includepathes) {
                // The callback's result for a directory is ignored, so a directory can never stop
                // the walk.
                jifunc.func(f);
            }
            String[] ls = f.list(fif);
            // File.list returns null when the directory cannot be read; substituting an empty
            // array lets the loop below handle every case the same way.
            if (ls == null) {
                ls = new String[0];
            }
            flist = new File[ls.length];
            for (int i = 0; i < ls.length; i++) {
                flist[i] = new File(f, ls[i]);
            }
        } else {
            flist = new File[1];
            flist[0] = f;
        }
        for (int i = 0; (i < flist.length) && !diditerate; i++) {
            if (flist[i] != null && flist[i].isDirectory()) {
                if (th) {
                    if (!diditerate) {
                        // A true result from any nested level ends the whole walk. When th is
                        // false, subdirectories are skipped entirely.
                        if (Iterate(flist[i], jifunc, th, fif, includepathes)) {
                            return true;
                        }
                    }
                }
            } else {
                if (jifunc.func(flist[i])) {
                    return true;
                }
                diditerate = false;
            }
        }
        return diditerate;
    }

}
