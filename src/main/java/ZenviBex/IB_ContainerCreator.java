/*
 * Instantiates a container by class name and fills it from the nested descriptors in the
 * COMPONENTS slot. Each child is created through CompCreator, given its layout data, and then
 * added.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

public class IB_ContainerCreator implements IMethod {
  public Object impl(IClassCreator cc, Object args[]) {
    Object o = null;
    Container cont = (Container) cc.instantiate((String) args[IBC.CONTROLCLASS]);
    buildIn(cc, cont, args);
    return cont;
  }
  public void buildIn(IClassCreator cc, Container cont, Object args[]){
    Object lay[]=(Object[])args[IBC.LAYOUTDATA];
    // The widths and heights of the two rectangles become the four layout arguments. The default
    // layout data gives 100, 100, 1000, 1000.
    JazzLayout jlay = new JazzLayout(((Rectangle)lay[0]).width,((Rectangle)lay[0]).height,((Rectangle)lay[1]).width,((Rectangle)lay[1]).height);
    cont.setLayout(jlay);
    IB_Creator.SetProperties(cont,args);
    Object comps[] = (Object[])args[IBC.COMPONENTS];
    for (int i=0;i<comps.length;i++){
      Object comp[] = (Object[]) comps[i];
      Object compargs[] = (Object[]) comp[1];
      Component newcomp = CompCreator.CreateInstance(cc,comp);
      jlay.putProps(newcomp,(Object[]) compargs[IBC.LAYOUTDATA]);
      cont.add(newcomp);
      // A JPanel container also records each child under its variable name.
      if (cont instanceof JPanel) ((JPanel)cont).putComponent((String)compargs[IBC.VARNAME],newcomp);
    }
    args[IBC.COMPONENT]=cont;
  }

}
