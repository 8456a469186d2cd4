/*
 * Tests NCHashtable, an open-addressing map, through growth and removal, and NCBag and NCSet built
 * on such mappings. Keys are Integers or Strings, and sizes, values and counts are checked after
 * each change.
 */
package synevia.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;

import org.junit.Test;

/** The open-addressing map and the bag built on it. */
public class CollectionsTest {

  @Test
  public void hashtablePutGetRemoveThroughGrowth() {
    // Starting at capacity 3 makes the 500 puts grow the table many times.
    NCHashtable h = new NCHashtable(3);
    for (int i = 0; i < 500; i++) h.put(Integer.valueOf(i), "v" + i);
    // Putting key 7 again replaces its value without changing the size, which stays 500.
    h.put(Integer.valueOf(7), "w");
    assertEquals(500, h.size());
    assertEquals("w", h.get(Integer.valueOf(7)));
    // removal re-places the entries probed past the freed slot
    for (int i = 0; i < 500; i += 2) assertEquals(i == 6 ? "v6" : "v" + i, h.rem(Integer.valueOf(i)));
    assertEquals(250, h.size());
    assertNull(h.get(Integer.valueOf(10)));
    // Every odd key survives the removals, key 7 with its replaced value "w".
    for (int i = 1; i < 500; i += 2) assertEquals(i == 7 ? "w" : "v" + i, h.get(Integer.valueOf(i)));
  }

  @Test
  public void bagCountsOccurrences() {
    NCBag bag = new NCBag(5);
    // Adding a twice counts as one distinct element, so size is 2 while occurencesOf("a") is 2.
    bag.add("a"); bag.add("b"); bag.add("a");
    assertEquals(2, bag.occurencesOf("a"));
    assertEquals(2, bag.size());
    // The enumeration gives each distinct element once, in no fixed order.
    Enumeration e = bag.enumerate();
    String s = "" + e.nextElement() + e.nextElement();
    assertFalse(e.hasMoreElements());
    assertTrue(s.equals("ab") || s.equals("ba"));
    bag.rem("b");
    assertEquals(0, bag.occurencesOf("b"));
    assertEquals(1, bag.size());
    assertFalse(bag.contains("b"));
  }

  @Test
  public void bagsAreEqualOnlyWithTheSameCounts() {
    NCBag bag = new NCBag(5);
    bag.add("a"); bag.add("a"); bag.add("b");
    // The test expects copyDeep to give an independent bag: adding to the copy leaves the
    // original's count of a at 2.
    NCBag copy = (NCBag) bag.copyDeep();
    assertTrue(bag.equals(copy));
    copy.add("a");
    assertEquals(2, bag.occurencesOf("a"));
    assertFalse(bag.equals(copy));
    NCSet one = new NCSet(5);
    one.add("a");
    // A set holding only a is not equal to a bag with a twice and b once.
    assertFalse(bag.equals(one));
  }

  @Test
  public void aSetOverAnotherMappingIsCopied() {
    // The set is built over an explicit NCHashtableAdaptor; copyDeep has to copy that mapping too,
    // so an add to the copy does not reach the original.
    NCSet set = new NCSet(new synevia.collections.adaptors.NCHashtableAdaptor(5));
    set.add("a");
    NCSet copy = (NCSet) set.copyDeep();
    copy.add("b");
    assertTrue(copy.contains("a"));
    assertFalse(set.contains("b"));
  }
}
