/*
 * Build step that fills the component already in the COMPONENT slot with the strings from ITEMS.
 * The add method is chosen by the component's type. Other types are returned unchanged.
 */
package ZenviBex;

import java.awt.Choice;
import java.awt.Component;
import java.awt.List;
import java.awt.Panel;

public class IB_ItemAdder implements IMethod{
  public Object impl(IClassCreator cc, Object args[]) {
    Component comp = (Component) args[IBC.COMPONENT];
    if (comp instanceof List){
      for (int i=0;i<((Object[])args[IBC.ITEMS]).length;i++) ((List)comp).addItem((String)((Object[])args[IBC.ITEMS])[i]);
    } else if (comp instanceof Choice){
      for (int i=0;i<((Object[])args[IBC.ITEMS]).length;i++) ((Choice)comp).addItem((String)((Object[])args[IBC.ITEMS])[i]);
    } else if (comp instanceof JInfoPanel){
      // The second argument cycles 0, 1, 2, so the fourth item gets 0 again.
      for (int i=0;i<((Object[])args[IBC.ITEMS]).length;i++) ((JInfoPanel)comp).addLine((String)((Object[])args[IBC.ITEMS])[i],i%3);
    } else if (comp instanceof JListPanel) {
      for (int i=0;i<((Object[])args[IBC.ITEMS]).length;i++){
        ((JListPanel)comp).addItem(new ListItem((String)((Object[])args[IBC.ITEMS])[i]));
      }
    } else if (comp instanceof JCardPanel) {
      // Each item becomes a card name, with a new empty Panel as its client.
      for (int i=0;i<((Object[])args[IBC.ITEMS]).length;i++){
        ((JCardPanel)comp).addClient((String)((Object[])args[IBC.ITEMS])[i],new Panel());
      }
    }
    return comp;
  }
}
