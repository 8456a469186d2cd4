/*
 * Keeps one FileEntry per source path and persists the registry together with all IndexEntries.
 * save writes paths, packages and imports as StringStore ids, stamps each entry's file id with its
 * path's id, and writes the entries. load reads the string store first, rebuilds FileEntries keyed
 * by id, then reattaches each IndexEntry it reads to its file. computeFilteredIndex and
 * knownPackages narrow the index by scan options and exclude settings.
 */
package editapp;

import DalbeRen.IntTable;
import DalbeRen.JOrderedCollection;
import DalbeRen.JSortedSetArray;
import DalbeRen.JUnsafeTable;

import ZenviBex.JApplication;

import editapp.stringstore.StringStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import alvatix.FileSetupEntry;

class FileRegistry {
  FileRegistry() {
    // This points at the most recently constructed registry.
    This = this;
  }
  JUnsafeTable /* String,FileEntry */
  files = new JUnsafeTable(1000);

  public static FileRegistry This;

  /**
   * Returns the first key in table order whose path ends with name, or null; with several matches
   * the winner depends on enumeration order.
   */
  public String findFileEndingWith(String name) {
    Enumeration em = files.keys();
    while (em.hasMoreElements()) {
      String k = (String) em.nextElement();
      if (k.endsWith(name)) {
        return k;
      }
    }
    return null;
  }

  /**
   * An empty FileEntry is created and registered on first lookup, so get never returns null but
   * does add unknown paths; isKnown tests without adding.
   */
  FileEntry get(String file) {
    String key = file;
    if (files.get(key) == null)
      files.put(key, new FileEntry(key));
    return (FileEntry) files.get(key);
  }

  boolean isKnown(String file) {
    if (files.get(file) == null) {
      return false;
    } else {
      return true;
    }
  }

  void remove(String file) {
    files.remove(file);
  }

  JSortedSetArray knownPackages() {
    JSortedSetArray s = new JSortedSetArray(30);
    Enumeration enu = files.elements();
    while (enu.hasMoreElements()) {
      FileEntry f = (FileEntry) enu.nextElement();
      // Null packages are left out, as are those starting with a separator, the fallback form made
      // by FileEntry.packageName and save, and those matching the exclude settings.
      if (f.packageName == null
        || f.packageName.startsWith(File.separator)) {
        continue;
      }
      if (SourceBase.SoleInstance.matches(
        EditApp.App.getToExclude(),
        f.packageName)) {
        continue;
      }
      s.add(f.packageName);
    }
    return s;
  }

  Enumeration enumerateFiles() {
    return files.keys();
  }

  Enumeration enumerate() {
    return files.elements();
  }

  void computeFilteredIndex(JOrderedCollection allEntries) {
    System.currentTimeMillis();
    Enumeration enu = enumerate();
    JUnsafeTable onlineNames = new JUnsafeTable(1000);
    while (enu.hasMoreElements()) {
      FileEntry f = (FileEntry) enu.nextElement();
      FileSetupEntry filt =
        EditApp.App.getOptionsFor(f.fullPath);
      // Only files whose scan options exist and have doScan set contribute their entries.
      if (filt != null && filt.doScan) {
        onlineNames.put(f.fullPath, Boolean.TRUE);
      }
    }

    Vector vEntries =
      SourceBase.InstanceFor(this).indexAsVector();
    for (int i = 0; i < vEntries.size(); i++) {

      IndexEntry ie = (IndexEntry) vEntries.elementAt(i);
      // A file string ending in ")" carries a bracketed suffix, and the part before the last "("
      // is looked up, so "A.java(x)" gives "A.java"; without any "(" the whole string is kept.
      if (ie.fileString().endsWith(")")) {
        String fileString = ie.fileString();

        int indexBracket = fileString.lastIndexOf('(');
        if (indexBracket < 0)
          indexBracket = fileString.length();

        fileString =
          fileString.substring(0, indexBracket);
        if (onlineNames.get(fileString) != null) {
          allEntries.add(ie);
        }
      } else {
        if (onlineNames.get(ie.fileString()) != null) {
          allEntries.add(ie);
        }
      }
    }
  }

  public boolean load(
    String fil,
    JOrderedCollection allEntries) {

    long start = System.currentTimeMillis();

    // The string store is loaded first, because every path, package and import below is read as
    // its string id.
    StringStore.loadFrom(fil + "string");

    JApplication.Pln(
      "-------------filereg.load (only Stringstore)"
        + (System.currentTimeMillis() - start));
    ObjectInputStream in;

    FileInputStream fin = null;
    // A missing file returns false, though the string store has already been loaded.
    if (!new File(fil).exists()) {
      JApplication.Pln(
        "FileRegistry: could not load from:" + fil);
      return false;
    }
    try {
      int length = (int) new File(fil).length();
      fin = new FileInputStream(fil);
      byte[] input = new byte[length];
      fin.read(input, 0, length);
      fin.close();
      fin = null;
      ByteArrayInputStream bin =
        new ByteArrayInputStream(input);
      in = new ObjectInputStream(bin);

      JApplication.Pln(
        "-------------filereg.load (only unifier)"
          + (System.currentTimeMillis() - start));
      /** read all file entries from disk and build the filereg */
      int fileLength = in.readInt();
      // Maps path string ids to their FileEntry, so that index entries can find their file by id;
      // id 0 maps to the string "null".
      IntTable fileConvert = new IntTable(500);
      fileConvert.put(0, "null");
      for (int i = 0; i < fileLength; i++) {
        /* but only add it if it is not yet in */
        int file;
        // get reuses an existing entry for the path, so loading adds to the files already in the
        // registry and their imports rather than replacing them.
        FileEntry f = get(StringStore.getString(file = in.readInt()));
        f.setPackage(
          StringStore.getString(in.readInt()).intern());
        f.lastParsed = in.readLong();
        int max = in.readInt();
        for (int j = 0; j < max; j++) {
          f.imports().add(
            StringStore.getString(in.readInt()).intern());
        }
        fileConvert.put(file, f);
      }

      JApplication.Pln(
        "-------------filereg.load (only filreg)"
          + (System.currentTimeMillis() - start));

      /** read all index entries from disk and build the filereg */
      int length1 = in.readInt();

      for (int i = 0; i < length1; i++) {
        IndexEntry ie = new IndexEntry();
        ie.readExternal(in, null);
        allEntries.add(ie);
        FileEntry entry;
        // The low 24 bits of fileId hold the path's string id, as written by save; a zero or
        // unknown id leaves the entry detached from any file, though it is still added to
        // allEntries.
        if ((ie.fileId & 0xffffff) != 0) {
          entry =
            (FileEntry) fileConvert.get(
              ie.fileId & 0xffffff);

          if (entry != null) {
            entry.add(ie);
            ie.fileName = entry.fullPath;
          }

        }
      }
      in.close();
      in = null;
    } catch (Exception e) {
      // On failure, false is returned, and the files and entries read so far stay in the registry
      // and in allEntries.
      JApplication.Pln("Sourcebase::load " + e);
      Thread.dumpStack();
      return false;
    }
    JApplication.Pln(
      "-------------filereg.load "
        + (System.currentTimeMillis() - start));
    return true;
  }

  public boolean save(String fil, JOrderedCollection allEntries) {
    ObjectOutputStream out = null;
    FileOutputStream fout = null;
    try {

      fout = new FileOutputStream(fil);
      out = new ObjectOutputStream(fout);
      Enumeration enu = files.keys();
      while (enu.hasMoreElements()) {
        // A first pass gives each file without a package a fallback: the last directory of its
        // path with its leading separator, so /src/app/A.java gives /app, or unknown.package when
        // the path has no separator.
        FileEntry f = get((String) enu.nextElement());
        if (f.packageName == null) {
          if (f.fullPath.lastIndexOf(File.separator) >= 0) {
            f.packageName =
              f.fullPath.substring(
                0,
                f.fullPath.lastIndexOf(File.separator));
            f.packageName =
              f.packageName.substring(
                Math.max(0, f.packageName.lastIndexOf(File.separator)),
                f.packageName.length());
          } else
            f.packageName = "unknown.package";
        }
      }
      enu = files.keys();
      // Per file: path id, package id, parse time, import count and import ids; load reads them
      // back in this order.
      out.writeInt(files.size());
      while (enu.hasMoreElements()) {
        FileEntry f = get((String) enu.nextElement());
        out.writeInt(StringStore.addString(f.fullPath));
        out.writeInt(StringStore.addString(f.packageName));
        out.writeLong(f.lastParsed);
        out.writeInt(f.imports().size());
        Enumeration impEnu = f.imports().enumerate();
        while (impEnu.hasMoreElements()) {
          out.writeInt(
            StringStore.addString(
              (String) impEnu.nextElement()));
        }
        Enumeration entries = f.enumerate();
        while (entries.hasMoreElements()) {
          IndexEntry e = (IndexEntry) entries.nextElement();
          // Only the low 24 bits are replaced and the upper bits of fileId are kept; load uses
          // these bits to attach entries to files.
          e.fileId =
            (e.fileId & ~0xffffff)
              | StringStore.addString(e.getFileString());
        }
      }
      // Entries are written after all file records, once their file ids are stamped, so the
      // stamped ids are what gets saved.
      out.writeInt(allEntries.size());
      /* write all entries */
      for (int i = 0; i < allEntries.size(); i++) {
        IndexEntry ie = (IndexEntry) allEntries.at(i);
        ie.writeExternal(out, null);
      }
      // The string store is saved after the ids above are assigned, since addString may have added
      // new strings.
      StringStore.saveTo(fil + "string");
      out.close();
      out = null;
    } catch (Exception e) {
      if (fout != null) {
        try {
          fout.close();
        } catch (Exception ce) {
        }
      }
      JApplication.Pln(e);
      e.printStackTrace();
      try {
        // The string store is still saved on failure before false is returned.
        StringStore.saveTo(fil + "string");
      } catch (Exception se) {
        se.printStackTrace();
      }
      return false;
    }
    return true;
  }

}
