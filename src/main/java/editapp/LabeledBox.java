/*
 * Panel laid out from LabeledBox.jib and painted in the shared background colour.
 */
package editapp;

import ZenviBex.JIBPanel;
import ZenviBex.JWColor;

class LabeledBox extends JIBPanel
{
  public String getJIBName() { return "LabeledBox.jib"; }
  
  public void init()
  {
    super.init();
    setBackground( JWColor.For("background") );
  }
}
