/*
 * Checks that an array holding the value types used in .jib layouts survives the trip through
 * encoding, file storage, loading and decoding unchanged.
 */
package ZenviBex;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;

import org.junit.Test;

/** The array file format of the .jib layouts. */
public class ArrayToolTest {

  @Test
  public void storedArraysLoadBackEqual() throws Exception {
    Object[] data = {"ZenviBex.JPanel", new Integer(30), Boolean.TRUE, null, new Color(1, 2, 3),
        new Font("Serif", Font.BOLD, 14), new Rectangle(1, 2, 3, 4), new Dimension(5, 6),
        new Object[] {"nested", "nested", new Object[0]}, ""};
    File f = File.createTempFile("arraytool", ".jib");
    f.deleteOnExit();
    // A deep copy is encoded, so the original array stays untouched for the comparison. The data
    // covers null, a repeated string, a nested empty array and an empty string.
    ArrayTool.StoreArray(ArrayTool.EncodeArray(ArrayTool.DeepArrayCopy(data)), f.getAbsolutePath());
    assertArrayEquals(data, (Object[]) ArrayTool.DecodeArray(ArrayTool.LoadArray(f.getAbsolutePath())));
  }
}
