/*
 * Checks type-ahead in a JListPanel. With three rows and no selection, a press of 'a' handed
 * straight to the list canvas's key listeners selects the first row starting with that letter,
 * index 0 ("apple").
 */
package ZenviBex;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import org.junit.Test;

/** Type-ahead search in a JListPanel (run under Xvfb). */
public class JListPanelTest {

  @Test
  public void typingALetterWithNoSelectionFindsTheFirstRow() {
    JListPanel lp = new JListPanel();
    lp.init();
    Vector items = new Vector();
    items.addElement(new ListItem("apple"));
    items.addElement(new ListItem("avocado"));
    items.addElement(new ListItem("banana"));
    lp.setList(items, 0.0, -1);
    ListCanvas c = lp.listCanvas();
    // The listeners are called directly, so neither focus nor the event queue is involved.
    for (KeyListener k : c.getKeyListeners())
      k.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
    assertEquals(0, lp.getSelectionIndex());
  }
}
