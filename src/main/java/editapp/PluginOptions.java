/*
 * Keeps one card per configuration page and lets an AWT Choice pick which card is shown. init adds
 * the shared PluginSetup as the general page and shows it. initPlugins adds a card for each loaded
 * plugin that supplies a config panel. Every card is named by the same text as its choice label,
 * which is how actionChoice and showOptionsFor find the card to show.
 */
package editapp;

import ZenviBex.InspectorContainer;
import ZenviBex.ItemListenerFilter;
import ZenviBex.JIBPanel;

import java.awt.Choice;
import java.awt.Component;
import java.util.Vector;

import alvatix.IJEPlugin;

import synevia.tools.PropWriter;

/**
 * IJEPlugins can provide configuration panels. This Options window gives an overview over the configPanels from the
 * Plugins
 */

public class PluginOptions extends JIBPanel {
    InspectorContainer cardPanel;
    Choice choice;
    PluginSetup pSetup;

    class ChoiceItem {
        IJEPlugin p;

        public ChoiceItem(IJEPlugin p) {
            this.p = p;
        }

        public String toString() {
            return p.getName();
        }
    }

    public void init() {
        cardPanel = (InspectorContainer) getComponent("cardPanel");
        choice = (Choice) getComponent("choice");
        choice.removeAll();

        choice.addItem("General Plugin Config");
        // This() hands out the shared PluginSetup instance, so this page and every other caller of
        // This() use the same object.
        pSetup = PluginSetup.This();
        cardPanel.add("General Plugin Config", pSetup);
        pSetup.init(EditApp.App);
        choice.select("General Plugin Config");
        cardPanel.show("General Plugin Config");

        choice.addItemListener(new ItemListenerFilter(this, "actionChoice"));
        freeMem();
    }

    /**
     * name must be a card name; the choice and the card are switched together.
     */
    public void showOptionsFor(String name) {
        choice.select(name);
        cardPanel.show(name);
    }

    /**
     * first is static, so plugin pages are added at most once across all instances, and it becomes
     * false after the first call whatever that call added.
     */
    static boolean first = true;

    public void initPlugins() {
        if (first) { // only init once
            // The loop walks a copy of the plugin list.
            Vector plugins = (Vector) EditApp.App.getPlugins().clone();

            for (int i = 0; i < plugins.size(); i++) {
                IJEPlugin p = (IJEPlugin) plugins.elementAt(i);

                if (EditApp.App.isLoaded(p)) {
                    Component configPanel = p.getConfigPanel();
                    if (configPanel != null) {
                        choice.addItem(p.getName());
                        cardPanel.add(p.getName(), configPanel);
                        // The card name is the plugin name, which is also the choice label, so
                        // actionChoice can look the card up.
                        configPanel.setName("hidconfig_" + p.getName());
                    }
                }
            }
        }
        first = false;
    }

    public Object actionChoice(Object o, Object e) {
        String item = (String) choice.getSelectedItem();
        cardPanel.show(item);
        return null;
    }

    public String getJIBName() {
        return "PluginOptions.jib";
    }


    public void storeProperty(PropWriter p) {
    }

    public void loadProperty(PropWriter p) {
    }


}
