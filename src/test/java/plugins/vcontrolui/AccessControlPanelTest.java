/*
 * Exercises AccessControlPanel's file locks for two users sharing one lock folder, and the case
 * with access control off. Each panel comes from the user helper, which writes lock folder, root,
 * user name and an on flag with a DataOutputStream and feeds the bytes to loadProps, so the order
 * written there has to match what loadProps reads. The first test also reads the history file that
 * the lock calls leave in the lock folder.
 */
package plugins.vcontrolui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** The locks the IDE asks through IVControl, for two users sharing one lock folder. */
public class AccessControlPanelTest {
  /** a panel as loadGlobalProperty leaves it before its dialog is built */
  static AccessControlPanel user(File lockDir, File root, String name, boolean on) throws Exception {
    // Written in this order: lock dir, root, name, then the on flag.
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(b);
    out.writeUTF(lockDir.getPath());
    out.writeUTF(root.getPath());
    out.writeUTF(name);
    out.writeBoolean(on);
    AccessControlPanel p = new AccessControlPanel();
    p.loadProps(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
    return p;
  }

  @Test
  public void lockOwnerRefusalAndUnlock() throws Exception {
    File root = Files.createTempDirectory("root").toFile().getCanonicalFile();
    File locks = Files.createTempDirectory("locks").toFile();
    File f = new File(root, "A.java");
    Files.write(f.toPath(), "class A {}\n".getBytes());
    AccessControlPanel alice = user(locks, root, "alice", true);
    AccessControlPanel bob = user(locks, root, "bob", true);

    // A null from setLock or releaseLock means success; a refusal comes back as a message naming
    // the owner.
    assertNull(alice.setLock(f));
    assertEquals("alice", bob.getOwnerOf(f));
    assertEquals("File is currently locked by alice", bob.setLock(f));
    assertEquals("File is locked by alice", bob.releaseLock(f));
    assertNull(alice.releaseLock(f));
    assertNull(bob.getOwnerOf(f));

    // The owner's lock and unlock each add one line to history/_A.java.hist; the test expects
    // bob's refused calls to add none, so exactly two lines remain.
    List<String> hist = Files.readAllLines(new File(locks, "history/_A.java.hist").toPath());
    assertEquals(2, hist.size());
    assertEquals(true, hist.get(0).startsWith("locked   :alice,  "));
    assertEquals(true, hist.get(1).startsWith("unlocked :alice,  "));
  }

  @Test
  public void withoutAccessControlEveryFileIsTheUsers() throws Exception {
    File root = Files.createTempDirectory("root").toFile();
    File locks = Files.createTempDirectory("locks").toFile();
    // With the flag false, setLock succeeds, the panel's own user is reported as owner, and no
    // lock file is written.
    AccessControlPanel carol = user(locks, root, "carol", false);
    File f = new File(root, "B.java");
    assertNull(carol.setLock(f));
    assertEquals("carol", carol.getOwnerOf(f));
    assertFalse(new File(locks, "_B.java.lock").exists());
  }
}
