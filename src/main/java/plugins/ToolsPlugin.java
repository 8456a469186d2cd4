/*
 * Lets the user register external programs and run them on files, keeping the list in a static
 * ToolsConfig that also serves as the settings panel. init creates and initialises that config,
 * and the other methods that touch it delegate to it, so none of those may be called before init.
 * Its items are saved with the global properties, not the workspace ones.
 */
package plugins;

import DalbeRen.JArray;

import ZenviBex.BasicListItem;
import ZenviBex.JApplication;

import java.awt.Component;
import java.awt.Image;
import java.io.File;

import alvatix.IJEApplicationStub;
import alvatix.JEBasicPlugin;

import synevia.tools.PropWriter;

import plugins.tools.ToolsConfig;

/**
 * This plugin enables the user to connect simple apps with AnyJ.
 */
public class ToolsPlugin extends JEBasicPlugin {

  static {
    JApplication.PutImage("plugin-tools", "buttons/tools.gif");
  }

  /**
   * Static, so every instance shares the same tool list.
   */
  public static ToolsConfig options = null;

  /**
   * Plugins use this method for initialization
   */
  public void init(final IJEApplicationStub japp) {
    super.init(japp);
    options = new ToolsConfig();
    options.init(japp);
  }

  public void executeTool(String appName, String fileName) {
    // The file name is wrapped in a File with no existence check here.
    options.executeTool(appName, new File(fileName));
  }

  public void addTool(String desc, String cmd, String arg,
      boolean independent) {
    options.addTool(desc, cmd, arg, independent);
  }

  public String getName() {
    return "ToolsPlugin";
  }

  public String getDescription() {
    return "This plugin enables you to invoke arbitrary Applications from within AnyJ.";
  }

  public String getGlobalMenuName() {
    return "Configure external Tools";
  }

  public String getSettingsIconTTip() {
    return "Configure Tools";
  }

  public Image getSettingsIcon() {
    return JApplication.GetImage("plugin-tools");
  }

  public void actionRequested(Object objToCompile) {
    // Opens the options page under the name getName returns, so the editor button shows this
    // plugin's tool configuration.
    app.openPluginOptions("ToolsPlugin");
  }

  public Component getConfigPanel() {
    return options;
  }

  public void storeGlobalProperty(PropWriter writer)
      throws Exception {
    options.storeProperty(writer);
  }

  public void loadGlobalProperty(PropWriter writer)
      throws Exception {
    options.loadProperty(writer);
  }

  public JArray getToolsByString() {
    // Returns the display strings of the configured items in list order. The array is sized to the
    // item count up front.
    JArray ret = new JArray(options.getItems().size());
    for (int i = 0; i < options.getItems().size(); i++) {
      ret.add(((BasicListItem) options.getItems().elementAt(i))
          .displayString());
    }
    return ret;
  }
}
