/*
 * Builds a table view over five two-column rows and drives it with mouse presses dispatched
 * straight to its components. A single row click must select the row and notify only the
 * row-selection binder, and a double click must notify the double-click binder. A press beyond the
 * last header column must select no column, and without the ROWSELECTABLE flag a click must select
 * no row.
 */
package ZenviBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Font;
import java.awt.event.MouseEvent;

import DalbeRen.JUnsafeArray;

import org.junit.Test;

/** A JWTableView showing a JWArrayTableModel (run under Xvfb). */
public class JWTableViewTest {

  /**
   * Stores the row number carried by the notified IValue; it stays null until notified, which lets
   * a test see that a binder never fired.
   */
  public static class Listener {
    public Object row;
    public Object actionRow(Object value, Object source) { row = ((IValue) value).intValue(); return null; }
  }

  static JWTableView View(int flags) {
    JWTableView tv = new JWTableView();
    tv.setFont(new Font("SansSerif", Font.PLAIN, 12));
    tv.init();
    JWArrayTableModel m = new JWArrayTableModel();
    m.setTitles(new String[] {"Name", "Size"});
    JUnsafeArray lines = new JUnsafeArray(5);
    for (int i = 0; i < 5; i++) lines.add(new Object[] {"file" + i, "" + i});
    m.setLines(lines);
    tv.setModel(m);
    tv.setFlags(flags);
    return tv;
  }

  /** the cells: header first, then the scroll pane holding them */
  static JTableCanvas Canvas(JWTableView tv) {
    // Relies on the view's second child being the scroll pane, with the canvas as that pane's
    // first child.
    return (JTableCanvas) ((JWScrollPane) tv.getComponent(1)).getComponent(0);
  }

  static void Click(JWTableView tv, int line, int clicks) {
    JTableCanvas c = Canvas(tv);
    int y = line * (c.getFontMetrics(c.getFont()).getHeight() + 2) + 2;
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, clicks, false));
  }

  @Test
  public void clickedLinesAreReportedThroughTheBinders() {
    JWTableView tv = View(JWTableView.ROWSELECTABLE);
    Listener single = new Listener(), dbl = new Listener();
    Canvas(tv).binderRowSelection().addTarget(single, "actionRow");
    tv.binderDoubleRowSelection().addTarget(dbl, "actionRow");
    Click(tv, 2, 1);
    assertEquals(2, tv.getRowSelection());
    assertEquals(2, single.row);
    assertNull(dbl.row);
    Click(tv, 3, 2);
    assertEquals(3, dbl.row);
  }

  @Test
  public void aPressRightOfTheLastHeaderIsIgnored() {
    JWTableView tv = View(JWTableView.COLSIZEABLE);
    JTableHeader h = (JTableHeader) tv.getComponent(0);
    // x = 5000 lies right of every column for the two short titles.
    h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_PRESSED, 0, 0, 5000, 5, 1, false));
    assertEquals(-1, h.getSelectionIndex());
  }

  @Test
  public void withoutRowSelectionAClickSelectsNothing() {
    JWTableView tv = View(JWTableView.COLSIZEABLE);
    Click(tv, 1, 1);
    assertEquals(-1, tv.getRowSelection());
  }
}
