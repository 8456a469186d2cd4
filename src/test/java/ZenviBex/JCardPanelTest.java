/*
 * Checks that removing a tab before the selected one keeps the same card selected. With tabs a, b,
 * c, d and c shown at index 2, removing a leaves c selected, now at index 1.
 */
package ZenviBex;

import static org.junit.Assert.assertEquals;

import java.awt.Panel;

import org.junit.Test;

/** Tabs and cards of a JCardPanel (run under Xvfb). */
public class JCardPanelTest {

  @Test
  public void removingAnEarlierTabKeepsTheShownCardHighlighted() {
    JCardPanel cp = new JCardPanel();
    cp.init();
    cp.addClient("a", new Panel()).addClient("b", new Panel()).addClient("c", new Panel()).addClient("d", new Panel());
    cp.setSelectedTab("c");
    cp.remClient("a");
    assertEquals("c", cp.getSelectedTab());
    assertEquals(1, cp.getSelectedTabIndex());
  }
}
