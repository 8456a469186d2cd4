/*
 * Runs the generic creation step. It instantiates the control class by name, initializes the
 * component, applies the shared colours, font and disabled state, and stores the result in the
 * COMPONENT slot. The other creators also call SetProperties.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Font;
import java.awt.Label;
import java.awt.TextComponent;

public class IB_Creator implements IMethod{
  public static Font TCFont = new Font("Default",Font.PLAIN,11);
  public Object impl(IClassCreator cc, Object args[]) {
    Object o = null;
    Component cont = (Component) cc.instantiate((String) args[IBC.CONTROLCLASS]);
    //init -> in IJComponentPanel auto, others need to have init/initForBuilder restricted initialization
    if ((cont instanceof IJComponent)&&!(cont instanceof IBuilderInstanceCreator)) ((IJComponent)cont).init();
    else if (cont instanceof IBuilderInstanceCreator) ((IBuilderInstanceCreator)cont).initForBuilder();
    SetProperties(cont,args);
    args[IBC.COMPONENT]=cont;
    return cont;
  }
  public static void SetProperties(Component cont,Object args[]){     
    // The generic theme colours are set first. They are then overridden for list panels, text
    // components and labels.
    cont.setBackground(JWColor.For("background"));
    cont.setForeground(JWColor.For("foreground"));
    if (cont instanceof JListPanel){
      cont.setBackground(JWColor.For("listpanel.background"));
      cont.setForeground(JWColor.For("listpanel.foreground"));
    } else if (cont instanceof TextComponent){
      cont.setBackground(JWColor.For("textComponent.background"));
      cont.setForeground(JWColor.For("textComponent.foreground"));
    } else if (cont instanceof Label){
      cont.setForeground(JWColor.For("label.text"));
    }
    if (args[IBC.FONT]!=null){
      Font f=(Font)args[IBC.FONT];
      // A font above 12 points is kept but grown by the layout's font offset. Smaller fonts are
      // replaced by the panel or list font, and other component types keep their current font.
      if (f.getSize()>12)
        cont.setFont(new Font(f.getName(),f.getStyle(),f.getSize()+JazzLayout.FontOffset));
      else {
        if (cont instanceof JPanel) cont.setFont(JPanel.PanelFont);
        else if (cont instanceof TextComponent) cont.setFont(JPanel.PanelFont);
        if ((cont instanceof JListPanel)||(cont instanceof JWTableView)) cont.setFont(JListPanel.ListFont);
      }
    }
    if (args[IBC.DISABLED]!=null)
      if (((Boolean)args[IBC.DISABLED]).booleanValue()) cont.disable();
  }
}
