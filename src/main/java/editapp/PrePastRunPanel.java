/*
 * A dialog panel for the "prepastrun.jib" layout that lists six build, run and debug phases.
 * readDataToGui fills the list with the phase names and fills a choice with the tool names from
 * ToolsPlugin. init must run first, because it looks up the components by the names the layout
 * gives them.
 */
package editapp;

import DalbeRen.JArray;
import DalbeRen.JUnsafeTable;

import ZenviBex.ConfirmDiag;
import ZenviBex.GenericButton;
import ZenviBex.JListPanel;
import ZenviBex.JIBPanel;
import ZenviBex.JWTextButton;
import ZenviBex.ListItem;

import java.awt.Choice;
import java.awt.Frame;

import plugins.ToolsPlugin;

public class PrePastRunPanel extends JIBPanel {
    Choice awtChoice;        
    JListPanel listPanel;
    GenericButton chkBox;
    JWTextButton cancelBtn, okBtn;
    JUnsafeTable eventToTool = new JUnsafeTable(13);
    JArray tools;
    
    /**
     * The phase labels, in display order; readDataToGui adds one list row per entry.
     */
    public static String[] events = {
        "Pre Build",
        "Past Build",
        "Pre Run",
        "Past Run",
        "Pre Debug",
        "Past Debug"
    };
    
    public void init() {
        super.init();
        awtChoice = (Choice)getComponent("awtChoice");
        // The tool choice is filled by readDataToGui but hidden as soon as it is looked up.
        awtChoice.setVisible(false);
        listPanel = (JListPanel)getComponent("listPanel");
        chkBox = (GenericButton)getComponent("chkBox");        
        cancelBtn = (JWTextButton)getComponent("cancelBtn");
        okBtn = (JWTextButton)getComponent("okBtn");                
        // The target method is registered by its name as a string, so renaming actionListSelection
        // breaks this binding without a compile error.
        listPanel.addTarget(this,"actionListSelection");

    }
    public void readDataToGui() {
        // The list and the choice are emptied first, so that repeated calls do not duplicate rows.
        listPanel.clear();
        for (int x=0;x<events.length;x++) 
            listPanel.addItem(new ListItem(events[x]));
         
        awtChoice.removeAll();
        ToolsPlugin tp = (ToolsPlugin)EditApp.App.getPluginNamed("ToolsPlugin");
        // When the plugin is absent, a message is shown and the method returns before tools is
        // assigned, so the choice stays empty.
        if (tp==null) {
            ConfirmDiag.Msg((Frame)getFrame(),"Missing plugin: ToolsPlugin");
            return;
        }
        tools = tp.getToolsByString();
        
        for (int x=0;x<tools.size();x++)
            awtChoice.add(tools.at(x).toString());
    }

    public void readDataFromGui() {
        
    }

    public Object actionListSelection(Object src, Object par) {
        return null; }

   
    public String getJIBName() {
        return "prepastrun.jib";
    }
}
