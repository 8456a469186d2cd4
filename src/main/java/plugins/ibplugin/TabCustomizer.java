/*
 * Edits the tabs of a JTabbedPane that sits inside a BopTab, keeping a list panel in step with the
 * pane. setPropertyNames walks up from the selected component to the enclosing BopTab, disables
 * the editor if there is none, and rebuilds the list when the pane changes. List index i always
 * mirrors pane tab i, so new, up, down and remove update both sides together. Selecting an item
 * copies its title into the text field, and Enter writes the edited title back to the pane, the
 * component's attributes and the list item.
 */
package plugins.ibplugin;

import ZenviBex.IClassCreator;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWTextButton;
import ZenviBex.KeyFilter;
import ZenviBex.ListItem;

import java.awt.Component;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import norberia.LayoutableComponent;
import norberia.swing.BopComponent;
import norberia.swing.BopContainer;
import norberia.swing.BopTab;
import norberia.swing.CompAttributes;
import norberia.swing.SwingPersistance;

public class TabCustomizer extends JIBPanel implements ICustomizer {
    IPropertyKnower source;
    TextField     txtFld;
    JListPanel    listPanel;
    JWTextButton  upBtn;
    JWTextButton  removeBtn;
    JWTextButton  downBtn;
    JWTextButton  newBtn;
    /**
     * Pane being edited; null until setPropertyNames finds a BopTab.
     */
    JTabbedPane   tab;
    BopTab		  actBopComp;

    public void init() {
        txtFld     = (TextField    )getComponent("txtFld"   );
        listPanel  = (JListPanel   )getComponent("listPanel");
        upBtn      = (JWTextButton )getComponent("upBtn"    );
        removeBtn  = (JWTextButton )getComponent("removeBtn");
        downBtn    = (JWTextButton )getComponent("downBtn"  );
        newBtn     = (JWTextButton )getComponent("newBtn"   );

        newBtn.addTarget   (this, "actionNew"    );
        downBtn.addTarget  (this, "actionDown"   );
        upBtn.addTarget    (this, "actionUp"     );
        removeBtn.addTarget(this, "actionRemove" );
        listPanel.addTarget(this, "actionListSel");

        // Registered with VK_ENTER and actionTxtChange, so title edits are applied through the
        // Enter key rather than on each keystroke.
        txtFld.addKeyListener(new KeyFilter(
            java.awt.event.KeyEvent.VK_ENTER,
            this, "actionTxtChange"
        ));
        listPanel.clear();
    }

    public Object actionNew(Object from, Object arg) {
        String        tabName = txtFld.getText();
        BopComponent  comp;

		// If the field still shows the selected tab's title, the new tab is named New instead; for
		// example, with Sample selected and unchanged, pressing New adds New, not a second Sample.
		if (listPanel.getSelectedItem() != null &&
            ((ListItem)listPanel.getSelectedItem()).displayString().equals(tabName))
            tabName="New";
        // The tab is appended to the end of the pane and its list item to the end of the list, so
        // both indices stay equal.
        tab.addTab(tabName, 
            comp = (BopContainer)BopComponent.New(new JPanel(),false));

        listPanel.addItem(new MyItem(tabName, comp));
        listPanel.setSelectionIndex(listPanel.listSize()-1);
        {   CompAttributes comAtts =
                new CompAttributes("TabPanel");
            // The new component's attributes hold zero-size bounds and the title as layoutString;
            // actionTxtChange later keeps layoutString equal to the title.
            comAtts.maxBounds = new Rectangle(SwingPersistance.zeroRect);
            comAtts.minBounds = new Rectangle(SwingPersistance.zeroRect);
            comAtts.layoutString = tabName;
            comp.setAssocObject(comAtts);
        }
        listPanel.repaint();
		return null;
    }
    public Object actionDown(Object from, Object arg) {
        Component jcomp = (Component)listPanel.getSelectedObject();

        if (jcomp != null) {
            int       index = listPanel.getSelectionIndex();
            // Moves only when the selection is not last; with three tabs, index 1 moves to 2,
            // while index 2 stays put.
            if (index < listPanel.listSize() - 1) {
            MyItem    item = (MyItem)listPanel.getSelectedItem();
            String    text = item.s;
            tab.removeTabAt(index);
            tab.insertTab(text, null, jcomp, null, index+1);
            listPanel.removeAt(index);
            listPanel.insertItemAt(index+1,item);
            listPanel.setSelectionIndex(index+1);
            // Refreshes the text field and selects the moved tab in the pane.
            actionListSel(null, null);
            listPanel.repaint();
            jcomp.doLayout();
            }
        }
        return null;
    }

    public Object actionUp(Object from, Object arg) {
        Component jcomp = (Component)listPanel.getSelectedObject();
        
        if (jcomp != null) {
            int       index = listPanel.getSelectionIndex();
            // Mirror of actionDown; with index 0 nothing moves.
            if (index > 0) {
            MyItem    item = (MyItem)listPanel.getSelectedItem();
            String    text = item.s;
            tab.removeTabAt(index);
            tab.insertTab(text, null, jcomp, null, index-1);
            listPanel.removeAt(index);
            listPanel.insertItemAt(index-1,item);
            listPanel.setSelectionIndex(index-1);
            actionListSel(null, null);
            listPanel.repaint();
            jcomp.doLayout();
            }
        }
        return null;
    }

    public Object actionRemove(Object from, Object arg) {
        Component jcomp = (Component)listPanel.getSelectedObject();
        
        if (jcomp != null) {
            listPanel.removeRepaintingAt(listPanel.getSelectionIndex());
            // The pane tab is removed by component and the list entry by index; both point to the
            // same tab because the indices mirror each other.
            tab.remove(jcomp);
            txtFld.setText("");
        }
        return null;
    }

    public Object actionListSel(Object from, Object arg) {
        Component jcomp = (Component)listPanel.getSelectedObject();
        if (jcomp!=null) {
            // The title is read from the pane, not from the list item, so the field shows what the
            // tab actually displays.
            int       index = tab.indexOfComponent(jcomp);
            String    text = tab.getTitleAt(index);
            txtFld.setText(text);
            tab.setSelectedComponent(jcomp);
        }
        return null;
    }
    public Object actionTxtChange(Object from, Object arg) {
        Component jcomp = (Component)listPanel.getSelectedObject();
        if (jcomp!=null) {
            // The title has three copies, the pane title, the attributes' layoutString and the
            // list item's s, and all three are overwritten with the same text.
            tab.setTitleAt(tab.indexOfComponent(jcomp), txtFld.getText());
            ((CompAttributes)((LayoutableComponent)jcomp).getAssocObject()).
                layoutString=txtFld.getText();
            ((MyItem)listPanel.getSelectedItem()).s=txtFld.getText();
            listPanel.repaint();
        }
        return null;
    }
    public String getJIBName() { return "ibtab.jib"; }

    public void initIn(IClassCreator cc, Panel insideStuff) { init(cc); }

    public Class getTargetClass() {
        // Resolved once and cached in a static field for all instances.
        return (tabbedPaneClass != null) ? tabbedPaneClass
                         : (tabbedPaneClass =
            classForName("javax.swing.JTabbedPane"));
    }

    public void setPropertyNames(String[] names,
                                 IPropertyKnower k){
        source = k;
        Component comp = (Component)
            ((IPropertyKnower)k).getSelectedComponent();
        // walk up to the enclosing tab component
        while( comp != null &&
               !(comp instanceof BopTab))
            comp = comp.getParent();

        if (comp == null || !(comp instanceof BopTab)) {
            this.setEnabled(false);
            return;
        }
        this.setEnabled(true);
        
        actBopComp = (BopTab)comp;
        // The list is rebuilt only when a different pane is selected, so reselecting inside the
        // same pane keeps the list and its selection.
        if (tab!=actBopComp.tab()) {
            tab = actBopComp.tab();
            // An empty pane first gets a Sample tab, so the rebuilt list starts with at least one
            // entry.
            if (tab.getTabCount() == 0) {
                txtFld.setText("Sample");
                actionNew(null, null);
            }
            listPanel.clear();
            for (int i=0 ; i < tab.getTabCount() ; ++i) {
                String    text = tab.getTitleAt(i);
                listPanel.addItem(new MyItem(text, tab.getComponentAt(i)));
            }
        }
    }
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, so callers need no handler.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static Class tabbedPaneClass;
    public TabCustomizer() { }
}
