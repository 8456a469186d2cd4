/*
 * Lists the classes that implement an interface whose name the user types. actionSearch resolves
 * the name in the source index and fills the list with one ClassNode per implementor. Selecting a
 * BrowserNode starts its documentation popup, a double click or icon click opens it in the editor,
 * and Dismiss closes the panel. init must run first, because it binds the named components and
 * connects their events to the action methods.
 */
package editapp;

import DalbeRen.JSortedArray;

import ZenviBex.Confirm;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWTextButton;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;

/**
 * Implementors of Interface panel
 */
public class ImplementorPanel extends JIBPanel {
    TextField txtFld;
    JWTextButton searchBtn, dismissBtn;
    JListPanel listPanel;
    Label awtLabel;

    /**
     * Binds the components by their layout names and clears any earlier text and list entries.
     */
    public void init() {
        txtFld = (TextField) getComponent("txtFld");
        searchBtn = (JWTextButton) getComponent("searchBtn");
        dismissBtn = (JWTextButton) getComponent("dismissBtn");
        listPanel = (JListPanel) getComponent("listPanel");
        listPanel.clear();
        txtFld.setText("");
        searchBtn.addTarget(this, "actionSearch");
        dismissBtn.addTarget(this, "actionDismiss");
        listPanel.binderDoubleClick().addTarget(this, "actionDoubleClick");
        listPanel.binderIconClick().addTarget(this, "actionDoubleClick");
        listPanel.setPopUpGetter(EditApp.ServReg);
        listPanel.binder().addTarget(this,"actionSelChange");
        freeMem();
    }
    /**
     * Only a BrowserNode with a non-null entry starts a documentation popup for the selection.
     */
    public Object actionSelChange(Object me,Object value) {
        if (listPanel.getSelectedItem() instanceof BrowserNode) {
            IndexEntry ie = ((BrowserNode) listPanel.getSelectedItem()).getEntry();
            if (ie!=null) EditApp.App.jol.jdocPopper.startJDoc(ie, listPanel);
        }
        return null;
    }
    public Object actionDoubleClick(Object sender, Object event) {
        if (listPanel.getSelectedItem() instanceof BrowserNode) {
            ((EditApp) getApplication()).openOrShow(((BrowserNode) listPanel.getSelectedItem()).getEntry());
        }
        return null;
    }

    public Object actionDismiss(Object sender, Object event) {
        EditApp.App.dismissCustomPanel("Implementors");
        return null;
    }

    /**
     * The action button has been pressed.
     */
    public Object actionSearch(Object sender, Object event) {
        try {
            if (txtFld.getText().trim().length() == 0) {
                return null;
            }
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // An unknown name or a non-interface shows a message.
            IndexEntry tst = SourceBase.InstanceFor(null).possibleClassDefFor(txtFld.getText(), null);
            listPanel.clear();
            JSortedArray jarr;
            if (tst == null || !tst.isInterface()) {
                Confirm.ModalMsg((Frame) getFrame(), "Not an Interface",
                        new String[]{"the specified name is not", "a known interface."});
                return null;
            }
            // Each implementor from the index is added as a ClassNode in the order the returned
            // array holds them.
            jarr = SourceBase.InstanceFor(null).allImplementorsOfInterface(tst);
            for (int i = 0; i < jarr.size(); i++) {
                listPanel.addItem(new ClassNode((IndexEntry) jarr.at(i)));
            }
            listPanel.repaint();
        } finally {
            getFrame().setCursor(Cursor.getDefaultCursor());
        }
        return null;
    }

    public String getJIBName() {
        return "SearchImplementors.jib";
    }

}
