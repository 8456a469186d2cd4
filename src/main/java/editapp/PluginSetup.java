/*
 * Splits the available plugins between an all list and a loaded list, shows the description and
 * class of the selected plugin, and saves and restores the loaded plugin names. One instance is
 * shared through the static This field, which init also sets. loadGlobalProperty reads names into
 * toLoad, moves the matching entries from allPanel to loadedPanel and initialises those plugins.
 * storeGlobalProperty writes the names currently in loadedPanel. isLoaded and getLoadedPlugins go
 * by toLoad, the names read at load time, while the buttons change only the two lists.
 */
package editapp;

import DalbeRen.JArray;

import ZenviBex.IListItem;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWTextButton;
import ZenviBex.ListItem;
import ZenviBex.TextAreaNoSBar;

import java.awt.Label;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import alvatix.IJEPlugin;

import synevia.tools.PropWriter;

/**
 * The setup panel of the general plugin config
 */

public class PluginSetup extends JIBPanel {
    static PluginSetup This;
    TextField txtFld;
    JListPanel loadedPanel;
    JListPanel allPanel;
    Label awtLabel;
    TextAreaNoSBar txtArea;
    JWTextButton downBtn;
    JWTextButton upBtn;
    JWTextButton loadBtn;
    JWTextButton loadAllBtn;
    JWTextButton unloadBtn;

    /**
     * Creates the instance on first use; init later sets This to whichever instance was
     * initialised.
     */
    public static PluginSetup This() {
        if (This == null)
            This = new PluginSetup();
        return This;
    }


    /**
     * toLoad holds plugin names and is replaced by loadGlobalProperty.
     */
    JArray toLoad = new JArray(2);

    public void init() {
        This = this;
        txtFld = (TextField) getComponent("txtFld");
        loadedPanel = (JListPanel) getComponent("loadedPanel");
        allPanel = (JListPanel) getComponent("allPanel");
        awtLabel = (Label) getComponent("awtLabel");
        txtArea = (TextAreaNoSBar) getComponent("txtArea");
        upBtn = (JWTextButton) getComponent("upBtn");
        downBtn = (JWTextButton) getComponent("downBtn");
        loadBtn = (JWTextButton) getComponent("loadBtn");
        unloadBtn = (JWTextButton) getComponent("unloadBtn");
        loadAllBtn = (JWTextButton) getComponent("loadAllBtn");
        txtFld.setEditable(false);
        txtArea.setEditable(false);
        allPanel.clear();
        loadedPanel.clear();
        allPanel.listCanvas().doDrawLines = false;
        loadedPanel.listCanvas().doDrawLines = false;

        Vector plugins = EditApp.App.getPlugins();
        for (int i = 0; i < plugins.size(); i++) {
            try {
                final IJEPlugin p = (IJEPlugin) plugins.elementAt(i);
                // Each list item wraps the plugin and displays its name, the text that the
                // findString lookups below search for.
                allPanel.addItem(new ListItem(p, 0) {
                    public String displayString() {
                        return ((IJEPlugin) wrappedObject()).getName();
                    }
                });
            } catch (Exception e) {
                // A plugin that fails here is skipped with a printed stack trace, and the rest are
                // still listed.
                e.printStackTrace();
            }
        }

        loadedPanel.addTarget(this, "actionLoadList");
        allPanel.addTarget(this, "actionAllList");
        upBtn.addTarget(this, "actionUp");
        downBtn.addTarget(this, "actionDown");
        loadBtn.addTarget(this, "actionLoad");
        unloadBtn.addTarget(this, "actionUnload");
        loadAllBtn.addTarget(this, "actionLoadAll");

        upBtn.setEnabled(false);
        downBtn.setEnabled(false);
        loadBtn.setEnabled(false);
        unloadBtn.setEnabled(false);
        txtArea.setText("");
        txtFld.setText("");
        freeMem();
    }


    /**
     * Reads an int count and then that many UTF strings, the format that storeGlobalProperty
     * writes. It must run after init, because it moves items between the two list panels.
     */
    public void loadGlobalProperty(PropWriter p) {
        DataInputStream d = p.getStream(this);
        try {
            int size = d.readInt();
            toLoad = new JArray(size);
            int i;

            for (i = 0; i < size; i++)
                toLoad.add(d.readUTF());


            // init list
            String tag;
            // Names with no match in allPanel stay in toLoad but are not shown, and the loaded
            // list follows the stored order.
            for (i = 0; i < toLoad.size(); i++) {
                tag = (String) toLoad.at(i);
                int index = allPanel.findString(tag);
                if (index >= 0) {
                    loadedPanel.addItem(allPanel.at(index));
                    allPanel.remWithSelectionAt(index);
                }
            }

            // Only plugins found in loadedPanel are initialised; a failing init is printed and the
            // rest still run.
            Vector plugins = getLoadedPlugins();
            for (i = 0; i < plugins.size(); i++) {
                try {
                    ((IJEPlugin) plugins.elementAt(i)).init(EditApp.App);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // A read error stops the work where it happened, and entries already moved stay in the
            // loaded list.
            e.printStackTrace();
        }
    }

    public void storeGlobalProperty(PropWriter p) {
        DataOutputStream d = p.createStream(this);
        try {
            // Example: a loaded list showing A and then B writes 2, "A", "B".
            d.writeInt(loadedPanel.listSize());
            for (int i = 0; i < loadedPanel.listSize(); i++) {
                d.writeUTF(((IJEPlugin) ((ListItem) loadedPanel.at(i)).wrappedObject()).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result follows the order of toLoad, not the current panel order, and names missing from
     * loadedPanel are skipped.
     */
    public Vector getLoadedPlugins() {
        Vector v = new Vector(toLoad.size());
        for (int i = 0; i < toLoad.size(); i++) {
            int idx = loadedPanel.findString((String) toLoad.at(i));
            if (idx >= 0)
                v.addElement(((ListItem) loadedPanel.at(idx)).wrappedObject());
        }
        return v;
    }

    public boolean isLoaded(IJEPlugin p) {
        // Only the names read by loadGlobalProperty count; loading or unloading with the buttons
        // does not change the answer.
        if (toLoad.find(p.getName()) == null) return false;
        return true;
    }

    public Object actionLoadList(Object sender, Object event) {
        // The selected object is cast to IJEPlugin. Up, down and unload are enabled only while
        // something is selected.
        Object o = loadedPanel.getSelectedObject();
        if (o == null) {
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);
            unloadBtn.setEnabled(false);
            txtArea.setText("");
            txtFld.setText("");
        } else {
            upBtn.setEnabled(true);
            downBtn.setEnabled(true);
            unloadBtn.setEnabled(true);
            txtArea.setText(((IJEPlugin) o).getDescription());
            txtFld.setText(((IJEPlugin) o).getClass().getName());
        }
        return null;
    }

    public Object actionAllList(Object sender, Object event) {
        Object o = allPanel.getSelectedObject();
        if (o == null) {
            loadBtn.setEnabled(false);
        } else {
            // Load is enabled only when the plugin's name is not already in the loaded list.
            loadBtn.setEnabled(loadedPanel.findString(((IJEPlugin) o).getName()) < 0);
            txtArea.setText(((IJEPlugin) o).getDescription());
            txtFld.setText(((IJEPlugin) o).getClass().getName());
        }
        return null;
    }

    public Object actionUp(Object sender, Object event) {
        loadedPanel.moveSelUp();
        return null;
    }

    public Object actionDown(Object sender, Object which) {
        loadedPanel.moveSelDown();
        return null;
    }

    public Object actionLoad(Object sender, Object event) {
        IListItem item = allPanel.getSelectedItem();
        if (item != null) {
            loadedPanel.addItemRepainting((IListItem) item);
            allPanel.remWithSelectionAt(allPanel.getSelectionIndex());
        }

        // Re-running actionAllList updates the load button and the info fields for the new
        // selection in allPanel.
        actionAllList(sender, event);

        return null;
    }

    public Object actionLoadAll(Object sender, Object event) {
        // Every remaining item is added to loadedPanel, and allPanel is then cleared in one step;
        // the buttons and info fields are left unchanged.
        for (int i = allPanel.listSize() - 1; i >= 0; i--) {
            loadedPanel.addItem(allPanel.at(i));
        }
        loadedPanel.repaint();
        allPanel.clear();
        return null;
    }

    public Object actionUnload(Object sender, Object event) {
        IListItem item = loadedPanel.getSelectedItem();
        if (item != null) {
            loadedPanel.removeItemRepainting((IListItem) item);
            // The item goes back to allPanel, and actionAllList then refreshes the load button.
            allPanel.addItemRepainting((IListItem) item);
        }
        actionAllList(sender, event);
        return null;

    }

    /**
     * Empties the two read-only info fields.
     */
    void clearFields() {
        txtFld.setText("");
        txtArea.setText("");
    }

    public String getJIBName() {
        return "GeneralPlugin.jib";
    }

}
