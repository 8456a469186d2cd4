/*
 * Drives VersionControl on temporary folders: makeVersion records a savepoint with a comment,
 * historyFor lists FileDiffEntry records for a file or folder, and restoreDocument rebuilds the
 * text of a chosen entry. Restored documents are compared as the bytes TextDocument.writeToStream
 * produces, which must equal the ISO-8859-1 bytes written to the file.
 */
package versioncontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import DalbeRen.JUnsafeArray;
import Jxe.TextDocument;

/** The calls of VersionControl.main, on a temporary folder: savepoints, history, restore. */
public class VersionControlTest {
  /**
   * Serializes a restored document so it can be compared byte for byte with the file content.
   */
  static byte[] bytes(TextDocument d) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    d.writeToStream(new DataOutputStream(out));
    return out.toByteArray();
  }

  /**
   * Collects each history entry's comment in order.
   */
  static String[] comments(JUnsafeArray h) {
    String[] c = new String[h.size()];
    for (int i = 0; i < c.length; i++) c[i] = ((FileDiffEntry) h.at(i)).comment;
    return c;
  }

  @Test
  public void restoreOfTheFirstSavepointGivesItsTextBack() throws Exception {
    File dir = Files.createTempDirectory("vc").toFile();
    File f = new File(dir, "A.java");
    byte[] first = "class A {\n  int a;\n  int b;\n  int c;\n}\n".getBytes("ISO-8859-1");
    // The second text replaces "int b" by two lines and appends a comment line, giving the diff
    // both an edit and an insertion.
    byte[] second = "class A {\n  int a;\n  int x;\n  int y;\n  int c;\n}\n// end\n".getBytes("ISO-8859-1");
    Files.write(f.toPath(), first);
    VersionControl vc = new VersionControl();
    vc.makeVersion(f, "u:first");
    Files.write(f.toPath(), second);
    vc.makeVersion(f, "u:second");
    // Changing the file after the last savepoint checks that restoring uses the stored versions,
    // not the current file.
    Files.write(f.toPath(), "changed after\n".getBytes("ISO-8859-1"));

    JUnsafeArray h = vc.historyFor(f.getAbsolutePath());
    assertArrayEquals(new String[] {"u:first", "u:second"}, comments(h));
    assertEquals(f.getAbsolutePath(), ((FileDiffEntry) h.at(0)).fileName);
    assertArrayEquals(first, bytes(vc.restoreDocument(h, 0)));
    assertArrayEquals(second, bytes(vc.restoreDocument(h, 1)));
    // The newest savepoint's full text is kept under JSRS, with the dot in the name replaced by an
    // underscore.
    assertArrayEquals(second, Files.readAllBytes(new File(dir, "JSRS/A_java.last").toPath()));
  }

  @Test
  public void historyOfAFolderHoldsTheFilesOfItsTypes() throws Exception {
    File dir = Files.createTempDirectory("vcdir").toFile();
    Files.write(new File(dir, "A.java").toPath(), "class A {}\n".getBytes());
    Files.write(new File(dir, "B.JAVA").toPath(), "class B {}\n".getBytes());
    Files.write(new File(dir, "notes.txt").toPath(), "not versioned\n".getBytes());
    VersionControl vc = new VersionControl();
    Vector types = new Vector();
    types.addElement(".java");
    // Only ".java" is listed, yet B.JAVA still gets an entry, so the match ignores case; notes.txt
    // is skipped.
    vc.setFileTypes(types);
    vc.makeVersion(dir, "u:all");

    JUnsafeArray h = vc.historyFor(dir.getAbsolutePath());
    assertEquals(2, h.size());
    assertArrayEquals(new String[] {"u:all", "u:all"}, comments(h));
    // No .last copy exists for the skipped text file.
    assertFalse(new File(dir, "JSRS/notes_txt.last").exists());
  }
}
