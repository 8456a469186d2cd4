/*
 * An editor panel for the "PropEdit.jib" layout that edits EditApp.GlobalProperties through a
 * JPropEdit. init binds the table, presses the global box, hides both scope boxes and registers
 * callbacks by method name. Each property change writes the edited table back and calls
 * EditApp.App.propertyChanged. updateProperties and applyProperties copy the table in each
 * direction without that notification.
 */
package editapp;

import ZenviBex.GenericButton;
import ZenviBex.JIBPanel;
import ZenviBex.JPropEdit;

public class PropEdit extends JIBPanel {
    JPropEdit propEdit;
    GenericButton workSpaceBox,globalBox;
    
    public void init() {        
        propEdit = (JPropEdit)getComponent("propEdit");
        workSpaceBox = (GenericButton)getComponent("workSpaceBox");
        globalBox = (GenericButton)getComponent("globalBox");
        propEdit.setHashTable(EditApp.GlobalProperties);
        workSpaceBox.setPressed(false);
        globalBox.setPressed(true);
        propEdit.init();
        workSpaceBox.addTarget(this,"actionWorkspaceDown");
        globalBox.addTarget(this,"actionGlobalDown");
        workSpaceBox.setVisible(false);
        globalBox.setVisible(false);
        // Every edited property is applied at once through actionPropChanged.
        propEdit.binderPropertyChanged().addTarget(this,"actionPropChanged");
        freeMem();
    }
    
    public Object actionPropChanged(Object src,Object prm) {
        apply(true);        
        return null;
    }
    
    
    public Object actionGlobalDown(Object src,Object prm) {
        // When the box is not pressed, it is only pressed again. Otherwise editing is stopped
        // before the table is applied and rebound, and the other box is released.
        if (globalBox.isPressed()==false) {
            globalBox.setPressed(true);
        }
        else {
            propEdit.stopEditing();
            if (workSpaceBox.isPressed()) {
                apply(true);
            }
            workSpaceBox.setPressed(false);
            propEdit.setHashTable(EditApp.GlobalProperties);
        }
        return null;
    }
    public Object actionWorkspaceDown(Object src,Object prm) {
        if (workSpaceBox.isPressed()==false) {
            workSpaceBox.setPressed(true);
        }
        else {
            propEdit.stopEditing();
            if (globalBox.isPressed()) {
                apply(false);
            }
            globalBox.setPressed(false);
            propEdit.setHashTable(EditApp.GlobalProperties);
        }
        return null;
    }
    public void apply(boolean global) {
        if (global) {
            EditApp.GlobalProperties = propEdit.getHashTable();
        }
        else EditApp.GlobalProperties = propEdit.getHashTable();
        // The application is notified after the table is replaced, so listeners read the new
        // values.
        EditApp.App.propertyChanged();
    }
    public void updateProperties() {
        propEdit.setHashTable(EditApp.GlobalProperties);
    }
    public void applyProperties() {
        EditApp.GlobalProperties = propEdit.getHashTable();
    }
    // what panel JIB file is to be loaded 
    // (or the plugin JIB file)
    public String getJIBName() { return "PropEdit.jib"; }
}
