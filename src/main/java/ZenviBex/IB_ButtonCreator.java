/*
 * Builds a GenericButton whose style is picked by the kind string in slot 0. It then applies the
 * shared builder properties and stores the button in the COMPONENT slot.
 */
package ZenviBex;

import java.awt.Color;

public class IB_ButtonCreator implements IMethod{

  public Object impl(IClassCreator cc, Object args[]) {
    GenericButton btn = null;
    //args have to be interpreted based on USER object plugged in
    if (((String)args[0]).equals("CheckBox"))
      btn = ButtonFactory.CheckBox("im-CheckTrue","im-CheckFalse",(String) args[IBC.LABEL]);
    else if (((String)args[0]).equals("PushButton")) {
      // The image named "im-" plus the variable name is used when it exists, otherwise the generic
      // empty image.
      if (JApplication.ExistsImage("im-"+(String)args[IBC.VARNAME])==null) btn = ButtonFactory.BorderedButton("im-Empty",(String) args[IBC.LABEL]);
      else btn = ButtonFactory.BorderedButton("im-"+(String)args[IBC.VARNAME],(String) args[IBC.LABEL]);
    } else if (((String)args[0]).equals("TextButton")) 
      btn = ButtonFactory.TextButton((String) args[IBC.LABEL],(Color)(args[IBC.BGCOLOR]));
    else if (((String)args[0]).equals("ArrowButton")) 
      btn = ButtonFactory.BorderedArrowButton(3,10,10);
    IB_Creator.SetProperties(btn,args);
    args[IBC.COMPONENT]=btn;
    return btn;
  }
}
