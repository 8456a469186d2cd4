/*
 * A find panel with a fold-out replace section, built in init: a FindReplace and a FindPanel go
 * into a JPopupPanel labeled Replace. The replace section's buttons are routed through this frame
 * to the FindPanel, which performs the search and replace. isReplace reports whether the section
 * is open.
 */
package editapp;

import ZenviBex.JPanel;
import ZenviBex.JPopupPanel;
import ZenviBex.JWColor;

import java.awt.BorderLayout;

public class FindFrame extends JPanel {
  FindReplace rep;
  FindPanel fnd;
  JPopupPanel jpp;

  public void init() {
    super.init();
    rep = new FindReplace(getApplication());
    fnd = new FindPanel(getApplication());
    setLayout(new BorderLayout());
    add("Center", jpp = new JPopupPanel("Replace", rep, fnd));
    // Both sub-panels are initialized before the popup panel itself, and button targets are
    // attached after rep.init.
    fnd.init();
    rep.init();
    jpp.setFont(JPanel.PanelFont);
    jpp.init();
    setBackground(JWColor.For("background"));
    fnd.setBackground(JWColor.For("background"));
    rep.replaceBtn.addTarget(this, "actionReplace");
    rep.nextBtn.addTarget(this, "actionNext");
    freeMem();
  }
  public Object actionNext(Object sender, Object event) {
    fnd.actionNext(sender, event);
    return null;
  }
  public Object actionReplace(Object sender, Object event) {
    // The replacement text comes from the replace section's text field.
    fnd.actionReplace(rep.txtFld.getText(), event);
    return null;
  }
  boolean isReplace() {
    return jpp.isOpen();
  }
  FindPanel getFindPanel() {
    return fnd;
  }
}
