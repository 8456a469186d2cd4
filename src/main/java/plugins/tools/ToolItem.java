/*
 * One configured tool; lists display it by its tool name.
 */
package plugins.tools;

import ZenviBex.BasicListItem;

class ToolItem extends BasicListItem {
  String wDir;
  String tool;
  String cline;
  boolean useConsole = true;

  public String displayString() {
    return tool;
  }
}
