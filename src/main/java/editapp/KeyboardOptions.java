/*
 * Builds the keyboard options page: a card panel holding a "Services" card and an "Editor
 * Extensions" card with a KeyMapPanel, both tied to the running application.
 */
package editapp;

import ZenviBex.JCardPanel;
import ZenviBex.JPanel;

import java.awt.BorderLayout;

public class KeyboardOptions extends JPanel {
  JCardPanel   cards;
  KeyMapPanel  keyPan;
  ServicesOptions servOpt;
  
  public void init() 
  {
    setLayout(new BorderLayout());
    keyPan = new KeyMapPanel(EditApp.App);
    servOpt = new ServicesOptions();
    add("Center",cards = new JCardPanel());
    cards.init();
    cards.addClient("Services",servOpt);
    cards.addClient("Editor Extensions",keyPan);
    servOpt.init(EditApp.App);
  }
}
