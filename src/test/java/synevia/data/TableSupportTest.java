/*
 * Round-trips two BasicRecords with fields name and pwd through TableSupport.StoreToFile and reads
 * them back with a FileEnumeration shaped by a template record. SelectAll then filters on name
 * equal to bob, and exactly one record with bob's password must come back.
 */
package synevia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Enumeration;

import org.junit.Test;

import synevia.collections.NCArray;
import synevia.data.impl.BasicRecord;
import synevia.data.impl.FieldMetaInfo;

/** The flat-file table: records stored to a file come back field by field. */
public class TableSupportTest {

  @Test
  public void storeAndLoadRoundTrip() throws Exception {
    NCArray meta = new NCArray(2);
    // The same meta array shapes the stored records and the template record used to read the file
    // back.
    meta.add(new FieldMetaInfo("name", 0, 1004));
    meta.add(new FieldMetaInfo("pwd", 0, 1006));
    BasicRecord a = new BasicRecord(meta), b = new BasicRecord(meta);
    a.setStringValue("name", "ann"); a.setStringValue("pwd", "x1");
    b.setStringValue("name", "bob"); b.setStringValue("pwd", "y2");
    NCArray recs = new NCArray(2);
    recs.add(a); recs.add(b);
    File f = File.createTempFile("table", ".txt");
    f.deleteOnExit();
    TableSupport.StoreToFile(recs.enumerate(), f);

    // The enumeration is closed at the end to release the file.
    FileEnumeration en = new FileEnumeration(f, new BasicRecord(meta));
    // Parallel arrays: field names and the values those fields must equal.
    Enumeration sel = TableSupport.SelectAll(en, new String[] { "name" }, new String[] { "bob" });
    assertTrue(sel.hasMoreElements());
    IRecord r = (IRecord) sel.nextElement();
    assertEquals("y2", r.getStringValue("pwd"));
    assertFalse(sel.hasMoreElements());
    en.close();
  }
}
