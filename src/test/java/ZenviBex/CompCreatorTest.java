/*
 * Builds JIBPanels from the .jib layouts in jibs/ and checks the named controls they create. It
 * also checks that each build has its own controls, that list items are added as plain entries,
 * and that a missing layout yields an empty panel.
 */
package ZenviBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Label;

import org.junit.Test;

/** Panels built from the .jib layouts shipped in jibs/ (run under Xvfb). */
public class CompCreatorTest {

  /**
   * The anonymous subclass supplies the layout name, and init with a new JApplication builds the
   * controls.
   */
  static JIBPanel Panel(final String jib) {
    JIBPanel p = new JIBPanel() {
      protected String getJIBName() { return jib; }
    };
    p.init(new JApplication());
    return p;
  }

  @Test
  public void buildsTheNamedControlsOfAShippedLayout() {
    JIBPanel p = Panel("PathEditor.jib");
    assertEquals("Edit the given Path", ((Label) p.getComponent("awtLabel")).getText());
    assertTrue(p.getComponent("listPanel") instanceof JListPanel);
    assertTrue(p.getComponent("pathPanel") instanceof JListPanel);
    String[] buttons = {"addBtn", "remBtn", "upBtn", "doBtn", "selectBtn", "cancelBtn"};
    for (int i = 0; i < buttons.length; i++)
      assertTrue(buttons[i], p.getComponent(buttons[i]) instanceof JWTextButton);
    assertEquals("Add", ((JWTextButton) p.getComponent("addBtn")).getText());
    // the layout's first reference size
    assertEquals(250, p.getPreferredSize().width);
  }

  @Test
  public void everyBuildGetsItsOwnControls() {
    // Two builds of the same layout must not share control objects.
    JIBPanel a = Panel("Fontpanel.jib"), b = Panel("Fontpanel.jib");
    assertTrue(a.getComponent("scroller") instanceof CustomScroller);
    assertTrue(a.getComponent("chkBold") instanceof GenericButton);
    assertTrue(a.getComponent("txtStatic") != b.getComponent("txtStatic"));
  }

  @Test
  public void listItemsAreAddedWithoutChildren() {
    JListPanel list = new JListPanel();
    list.init();
    // The argument array only needs its component and items slots set, but it is sized so that
    // every index up to COMPONENTS is valid.
    Object[] args = new Object[IBC.COMPONENTS + 1];
    args[IBC.COMPONENT] = list;
    args[IBC.ITEMS] = new Object[] {"item1", "item2"};
    new IB_ItemAdder().impl(null, args);
    assertEquals(2, list.getList().size());
    // Plain strings become list items that have no content of their own.
    assertFalse(((ListItem) list.getList().elementAt(0)).hasContent());
  }

  @Test
  public void aMissingLayoutBuildsNothing() {
    // A layout that cannot be found builds no controls, and looking up a name then gives null.
    JIBPanel p = Panel("NoSuchPanel.jib");
    assertEquals(0, p.getComponentCount());
    assertNull(p.getComponent("listPanel"));
  }
}
