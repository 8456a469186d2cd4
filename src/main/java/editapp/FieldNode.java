/*
 * A browser list node for one member of a class. Its icon is chosen from its declaration's
 * modifiers, and it is drawn in italics when modifier bit 128 is set. FontAs derives bold, italic
 * or bold-italic variants and keeps one shared instance of each in static fields.
 */
package editapp;

import ZenviBex.JApplication;
import ZenviBex.JPanel;

import java.awt.Font;
import java.awt.Graphics;

public class FieldNode extends BrowserNode {

  static Font cacheBold;
  static Font cacheItalic;
  static Font cacheBI;
  /**
   * Each cache is filled from the first font passed in for that style, so later calls with another
   * font name or size still get that first variant. A combined style of plain returns the given
   * font unchanged.
   */
  static Font FontAs(Font forFont, int style) {
    if ((forFont.getStyle() | style) == Font.BOLD) {
      if (cacheBold == null)
        cacheBold =
          new Font(
            forFont.getName(),
            forFont.getStyle() | style,
            forFont.getSize());
      return cacheBold;
    } else if ((forFont.getStyle() | style) == Font.ITALIC) {
      if (cacheItalic == null)
        cacheItalic =
          new Font(
            forFont.getName(),
            forFont.getStyle() | style,
            forFont.getSize());
      return cacheItalic;
    } else if ((forFont.getStyle() | style) == (Font.BOLD | Font.ITALIC)) {
      if (cacheBI == null)
        cacheBI =
          new Font(
            forFont.getName(),
            forFont.getStyle() | style,
            forFont.getSize());
      return cacheBI;
    }
    return forFont;
  }

  public FieldNode(IndexEntry entry) {
    super();
    object = this;
    ie = entry;
    // Bit 1 picks lbox-methods, else bit 256 picks lbox-protected-methods, otherwise
    // lbox-private-methods is used.
    if (ie.decl().hasAnyModifiers(1))
      im = JApplication.GetImage("lbox-methods");
    else if (ie.decl().hasAnyModifiers(256))
      im = JApplication.GetImage("lbox-protected-methods");
    else
      im = JApplication.GetImage("lbox-private-methods");
  }

  public void paint(
    Graphics g,
    JPanel vis,
    boolean focussed,
    boolean inFocussedItem) {
    // The caller's font is restored after painting, so the italic variant does not carry over to
    // what is drawn next.
    Font sav = g.getFont();
    if (ie.decl().hasAllModifiers(128))
      g.setFont(FontAs(g.getFont(), Font.ITALIC));
    super.paint(g, vis, focussed, inFocussedItem);
    g.setFont(sav);
  }

  void constructContent() {
  }
  public String displayString() {
    return ie.fieldName();
  }

}
