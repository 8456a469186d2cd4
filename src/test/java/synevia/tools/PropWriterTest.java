package synevia.tools;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import org.junit.Test;

/** Named option streams saved to one file and read back, by name and through a prefixed copy. */
public class PropWriterTest {

  @Test
  public void saveAndLoadRoundTrip() throws Exception {
    PropWriter w = new PropWriter();
    DataOutputStream o = w.createStream(this);
    o.writeInt(42);
    o.writeUTF("hello");
    w.copy("panel").createStream("size").writeInt(7);
    File f = File.createTempFile("props", ".bin");
    f.deleteOnExit();
    w.save(f.getPath());

    PropWriter r = new PropWriter();
    r.load(f.getPath());
    DataInputStream in = r.getStream(this);
    assertEquals(42, in.readInt());
    assertEquals("hello", in.readUTF());
    assertEquals(7, r.copy("panel").getStream("size").readInt());
  }
}
