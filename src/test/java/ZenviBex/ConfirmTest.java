/*
 * Shows a Confirm question from a background thread and waits for Confirm.lastDialog to appear and
 * be showing, polling up to 100 times at 50 ms. It then presses "No" by dispatching a mouse press
 * and release straight to that button. The test checks that DoModal returns the very array element
 * of the pressed button, not merely an equal string.
 */
package ZenviBex;

import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** The question dialog (run under Xvfb). */
public class ConfirmTest {

  /**
   * Depth-first search through nested containers for the first JWTextButton whose text equals
   * label. It returns null when nothing matches, so a missing button fails at the caller with a
   * NullPointerException.
   */
  static JWTextButton Button(Container c, String label) {
    Component[] cs = c.getComponents();
    for (int i = 0; i < cs.length; i++) {
      if (cs[i] instanceof JWTextButton && label.equals(((JWTextButton) cs[i]).getText())) return (JWTextButton) cs[i];
      if (cs[i] instanceof Container) {
        JWTextButton b = Button((Container) cs[i], label);
        if (b != null) return b;
      }
    }
    return null;
  }

  @Test
  public void doModalReturnsThePressedLabelItself() throws Exception {
    final String[] buttons = {"Yes", "No"};
    final String[] got = new String[1];
    // Cleared so the polling loop below waits for the dialog opened by this call, not one left
    // over from an earlier test.
    Confirm.lastDialog = null;
    // DoModal blocks until a button is pressed, so it runs off the test thread while the test
    // thread presses the button.
    Thread t = new Thread() {
      public void run() { got[0] = Confirm.DoModal(null, null, "Save changes ?", new String[] {"modified"}, buttons); }
    };
    t.start();
    for (int i = 0; i < 100 && (Confirm.lastDialog == null || !Confirm.lastDialog.isShowing()); i++) Thread.sleep(50);
    JWTextButton no = Button(Confirm.lastDialog, "No");
    no.dispatchEvent(new MouseEvent(no, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
    no.dispatchEvent(new MouseEvent(no, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
    t.join(5000);
    // callers compare the answer with ==
    assertSame(buttons[1], got[0]);
  }
}
