/*
 * Records one source file known to the index: its path, the IndexEntries parsed from it, its
 * package, its import set and its modification time at last parse. isUpToDate compares that time
 * with the file on disk. cleanUp removes the file's entries from given sorted arrays and resets
 * the file's own entries and imports. setImports adds java.lang and, if already set, the file's
 * package, so setPackage should come first.
 */
package editapp;

import DalbeRen.JSet;
import DalbeRen.JSortedArray;
import DalbeRen.JUnsafeTable;

import BriteZo.VFile;

import ZenviBex.IDataItem;
import ZenviBex.JApplication;

import java.io.File;
import java.util.Enumeration;

class FileEntry implements IDataItem {
  String fullPath;
  /**
   * Used as a set: keys are IndexEntries, and add stores Boolean.TRUE as each value.
   */
  JUnsafeTable /* IndexEntry,Boolean */
  entries;
  /**
   * Zero when no date is given; isUpToDate compares it with File.lastModified for exact equality.
   */
  long lastParsed;
  JSet imports = new JSet(10);
  String packageName;

  public FileEntry() {
  }

  public Object dataObject() {
    return new File(fullPath);
  }

  FileEntry(String aFullPath) {
    this(aFullPath, 0);
  }

  FileEntry(String aFullPath, long date) {
    fullPath = aFullPath;
    entries = new JUnsafeTable(20);
    lastParsed = date;
  }

  void updateTime() {
    lastParsed = new File(fullPath).lastModified();
  }

  boolean isUpToDate() {
    if (lastParsed != new File(fullPath).lastModified()) {
      return false;
    }
    return true;
  }

  boolean isValid() {
    File fil = new File(fullPath);
    if (fil.isDirectory() || !fil.exists()) {
      return false;
    }
    return true;
  }

  void cleanUp(JSortedArray[] c) {
    Enumeration ent = enumerate();
    while (ent.hasMoreElements()) {
      IndexEntry ie = (IndexEntry) ent.nextElement();
      for (int i = 0; i < c.length; i++)
        c[i].remByEqualness(ie);
    }
    // Entries are first removed from every given array, then the table is replaced, sized to the
    // old count but at least 10, and imports are reset.
    entries = new JUnsafeTable(Math.max(entries.size(), 10));
    imports = new JSet(10);
  }

  void add(IndexEntry ie) {
    entries.put(ie, Boolean.TRUE);
  }

  Enumeration enumerate() {
    return entries.keys();
  }

  int size() {
    return entries.size();
  }

  JUnsafeTable getEntries() {
    return entries;
  }

  void setPackage(String newPack) {
    packageName = newPack;
  }

  /**
   * Packages starting with java. or sun. count as fixed; a missing package does not.
   */
  public boolean isFixedFile() {
    if (packageName == null) {
      return false;
    }
    if (packageName.startsWith("java.")
      || packageName.startsWith("sun.")) {
      return true;
    }
    return false;
  }

  String packageName() {
    if (packageName == null) {
      JApplication.Pln(
        "!!!!!!!!!!!! Empty package in " + fullPath);
      // Without a package the name falls back to the last directory of the path, keeping its
      // leading separator; for example, /src/app/A.java gives /app.
      packageName = VFile.ExtractDir(fullPath);
      packageName =
        packageName.substring(
          packageName.lastIndexOf(File.separator),
          packageName.length());
    }
    return packageName;
  }

  JSet imports() {
    return imports;
  }

  void setImports(JSet newImps) {
    imports = newImps;
    imports.add("java.lang");
    if (packageName != null) {
      imports.add(packageName);
    }
  }
}
