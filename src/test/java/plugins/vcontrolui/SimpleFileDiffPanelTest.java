/*
 * Feeds two small TextDocuments to SimpleFileDiffPanel and reads back the marks each side's
 * EditPanel shows, one character per line.
 */
package plugins.vcontrolui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import Jxe.EditPanel;
import Jxe.TextDocument;
import ZenviBex.JApplication;

/** The diff view marks the lines one side lacks: '-' removed in A, '+' inserted in B. (GUI: xvfb-run) */
public class SimpleFileDiffPanelTest {
  /**
   * Builds a document after init(null) by adding the lines in order.
   */
  static TextDocument doc(String... lines) {
    TextDocument d = new TextDocument();
    d.init(null);
    for (String l : lines) d.addLine(l);
    return d;
  }

  static String marks(EditPanel e) {
    StringBuffer s = new StringBuffer();
    TextDocument d = e.getDocument();
    // Unmarked lines print as '.', marked ones as their mark character; in A, the third line "int
    // b" becomes '-'.
    for (int i = 0; i < d.size(); i++) s.append(d.isMarked(i) ? d.lineAt(i).getMark() : '.');
    return s.toString();
  }

  @Test
  public void compareMarksRemovedAndInsertedLines() {
    SimpleFileDiffPanel p = new SimpleFileDiffPanel();
    p.init(new JApplication());
    p.setDocuments(doc("class A {", "  int a;", "  int b;", "}"),
                   doc("class A {", "  int a;", "  int x;", "  int y;", "}"), "old", "new");
    assertEquals("..-.", marks((EditPanel) p.getComponent("editA")));
    // B has "int x" and "int y" in place of "int b", hence '+' at its third and fourth lines.
    assertEquals("..++.", marks((EditPanel) p.getComponent("editB")));
  }
}
