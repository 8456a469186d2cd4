/*
 * Build step that applies the LABEL slot's string as the label or text of the component in the
 * COMPONENT slot. The setter is chosen by type, and unmatched types are left unchanged.
 */
package ZenviBex;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Label;
import java.awt.TextComponent;

public class IB_Labeler implements IMethod{
  public static void SetLabel(Component comp, Object label){
    if (comp instanceof Button) ((Button)comp).setLabel((String) label);
    else if (comp instanceof Checkbox) ((Checkbox)comp).setLabel((String) label);
    else if (comp instanceof Label) ((Label)comp).setText((String) label);
    else if (comp instanceof TextStatic) ((TextStatic)comp).setText((String) label);
    else if (comp instanceof TextComponent) ((TextComponent)comp).setText((String) label);
    else if (comp instanceof JWTextButton) ((JWTextButton)comp).setText((String) label);
  }

  public Object impl(IClassCreator cc, Object args[]) {
    Component comp = (Component) args[IBC.COMPONENT];
    SetLabel(comp,args[IBC.LABEL]);
    return comp;
  }
}
