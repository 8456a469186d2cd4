/*
 * Checks the DalbeRen collections through their public calls. It covers a sorted array's order,
 * binary search and removal; a set and a table that grow from tiny initial sizes; and the clearing
 * of arrays and sets. Each test builds its own collections, so no state is shared between tests.
 */
package DalbeRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.Test;

/** The unsynchronized collections: sorted order, binary search, set/table put-get-remove, clearing. */
public class CollectionsTest {

  @Test
  public void sortedArrayKeepsOrderAndSearchesBinary() {
    JSortedArray sa = new JSortedArray(new JUnsafeArray(), JArray.StringSortFunc());
    String[] in = { "e", "a", "c", "a" };
    for (int i = 0; i < in.length; i++) sa.add(in[i]);
    StringBuffer order = new StringBuffer();
    for (Enumeration e = sa.enumerate(); e.hasMoreElements();) order.append(e.nextElement());
    assertEquals("aace", order.toString());
    // indexOf of an absent value gives the place where it would be inserted: "d" sorts after a, a,
    // c, so the result is 3.
    assertEquals(3, sa.indexOf("d"));
    assertEquals("c", sa.find("c"));
    assertNull(sa.find("d"));
    // This removes every element equal to "a", both copies, and leaves c and e, so c moves to
    // index 0.
    sa.remByEqualness("a");
    assertEquals(2, sa.size());
    assertEquals("c", sa.at(0));
  }

  @Test
  public void setAndTablePutGetRemove() {
    // Starting at size 2 forces the set to grow several times while 100 keys are added. Adding k5
    // a second time must not raise the count.
    JSet set = new JSet(2);
    for (int i = 0; i < 100; i++) set.add("k" + i);
    set.add("k5");
    assertEquals(100, set.size());
    assertTrue(set.contains("k99"));
    set.rem("k99");
    assertFalse(set.contains("k99"));

    JUnsafeTable t = new JUnsafeTable(3);
    for (int i = 0; i < 100; i++) t.put(Integer.valueOf(i), "v" + i);
    assertEquals("v42", t.get(Integer.valueOf(42)));
    // put on a key that is already present returns the value it replaced, and remove returns the
    // value it took out.
    assertEquals("v42", t.put(Integer.valueOf(42), "w"));
    assertEquals("w", t.remove(Integer.valueOf(42)));
    assertNull(t.get(Integer.valueOf(42)));
    assertEquals(99, t.size());
  }

  @Test
  public void unsafeArrayRemAllClearsEveryElement() {
    // An array started at size 2 must grow to hold seven elements before remAll runs. After
    // remAll, both size and enumerate must show it empty.
    JUnsafeArray a = new JUnsafeArray(2);
    for (int i = 0; i < 7; i++) a.add(Integer.valueOf(i));
    a.remAll();
    assertEquals(0, a.size());
    assertFalse(a.enumerate().hasMoreElements());
  }

  /**
   * With keys 1 and 3 in a table created with size 2, a lookup of the absent key 5 must still end.
   * The timeout turns an endless search into a test failure.
   */
  @Test(timeout = 5000)
  public void intTableGetOfAbsentKeyEndsInSmallTable() {
    IntTable t = new IntTable(2);
    t.put(1, "a");
    t.put(3, "b");
    assertEquals("b", t.get(3));
    assertNull(t.get(5));
  }

  @Test
  public void setRemAllClearsEveryElement() {
    JSet set = new JSet(2);
    for (int i = 0; i < 20; i++) set.add("k" + i);
    set.remAll();
    assertEquals(0, set.size());
  }
}
