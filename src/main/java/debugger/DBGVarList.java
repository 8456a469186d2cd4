/*
 * Panel built from the DebugList.jib layout that looks up its list component by name after
 * initialising.
 */
package debugger;

import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;

public class DBGVarList extends JIBPanel {
  JListPanel listPanel;

  public String getJIBName() {
    return "debugger/DebugList.jib";
  }

  public void init() {
    super.init();
    // The layout must contain a component named "listPanel"; the cast fails if it is some other
    // type.
    listPanel = (JListPanel)getComponent( "listPanel" );
    freeMem();
  }
}
