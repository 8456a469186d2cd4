/*
 * Collects the import declarations of the .java files that DirIterator visits under a directory
 * into one set, and run as a program prints them sorted, one per line. FindImportsIn uses this
 * class itself as the filename filter and hands each visited file, wrapped in a TextDocument, to
 * DocumentStream.ScanImports together with the shared set.
 */
package plugins.tools;

import DalbeRen.DirIterator;
import DalbeRen.JArray;
import DalbeRen.JIterationFunc;
import DalbeRen.JSet;

import Jxe.DocumentStream;
import Jxe.TextDocument;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;

public class PackageFinder implements FilenameFilter {

  public static JSet FindImportsIn(String pkgDir) {
    final JSet ret = new JSet(20);
    final FilenameFilter filt = new PackageFinder();

    JIterationFunc func = new JIterationFunc() {
      public boolean func(Object o) {
        DocumentStream.ScanImports(
          new TextDocument((File) o), ret
        );
        return false;
      }
    };
    DirIterator.Iterate(new File(pkgDir), func, true, filt, true);
    return ret;
  }

  public static void main(String argv[]) {
    if (argv.length != 1) {
      System.out.println(
        "usage: java plugins.tools.PackageFinder directory"
      );
      return;
    }
    JSet imap = FindImportsIn(argv[0]);

    JArray a = imap.asJArray();

    JArray.QuickSort(a);

    for (Enumeration e = a.enumerate(); e.hasMoreElements(); ) {
      System.out.println(e.nextElement());
    }

    System.exit(0);
  }

  /**
   * Matching is by case-sensitive suffix only, so "Foo.JAVA" is skipped.
   */
  public boolean accept(File dir, String name) {
    return (name.endsWith(".java"));
  }
}
