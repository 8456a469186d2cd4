/*
 * Control panel loaded from the layout parselab.jib: its buttons become named notifications on the
 * panel's binder, and a list panel shows the parser's input objects as a tree. ParseLab calls
 * updateInputStack after each debug step and after a full parse to rebuild that list.
 * setActionStates switches the five control buttons through a bit mask. The show button copies the
 * selected item's text and its line and column into read-only fields.
 */
import ZenviBex.IListItem;
import ZenviBex.IValue;
import ZenviBex.JApplication;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.ListItem;

import Jack.InputObject;
import Jack.ParserListItem;
import Jack.ParserApplicationStub;

import java.awt.Event;
import java.awt.MenuItem;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Vector;

class MainPanel extends JIBPanel {
    TextField lineColFld;

    public String getJIBName() {
        return "parselab.jib";
    }

    public void init() {
        super.init();
        // 255 has the low five bits set, so all five buttons handled by setActionStates start
        // enabled.
        setActionStates(255);
        ((TextComponent) getComponent("stringFld")).setEditable(false);
        ((TextComponent) getComponent("posFld")).setEditable(false);
        ((JListPanel) getComponent("listPanel")).listCanvas().indent = 20;
        ((JListPanel) getComponent("listPanel")).setList(new Vector<>(), 0.0, -1);
        ((JListPanel) getComponent("listPanel")).binder().addTarget(this, "listSel");
        lineColFld = (TextField) getComponent("lineColFld");
        lineColFld.setEditable(false);
    }

    public boolean wantsFocusTraversal() {
        return false;
    }

    /**
     * Keeps the rows of elements before lastIdx, cuts the list after them, appends a
     * ParserListItem for each input from lastIdx to the end of the parser's input vector, and
     * repaints only from the first replaced row.
     */
    public void updateInputStack(ParserApplicationStub parser, int lastIdx, int newIdx) {
        Vector inputs = parser.getInputVector();
        JListPanel listPanel = (JListPanel) getComponent("listPanel");
        Vector<IListItem> listVector = listPanel.getList();
        int level = 0, top = 0;
        // Counts top-level rows (depth 1). top ends after the last row of element lastIdx-1, so
        // the rows of the elements before lastIdx are kept.
        for (int i = 0; i < listVector.size(); i++) {
            if (listVector.elementAt(i).depth() == 1) level++;
            if (level <= lastIdx) top = i + 1;
        }
        // If the list holds fewer than lastIdx elements, every input is re-added from index 0.
        if (level < lastIdx) {
            lastIdx = 0; top = 0;
        }
        // Example: row depths 1, 2, 1, 1 with lastIdx 2 give level 3 and top 3, so rows 0 to 2
        // (the first two elements) stay and inputs from index 2 on are appended.
        listVector.setSize(top);
        for (int i = lastIdx; i < inputs.size(); i++)
            listVector.addElement(new ParserListItem((InputObject) inputs.elementAt(i), parser));
        // Rows above top are left as already drawn.
        listPanel.listCanvas().repaintStartingAt(top);
    }

    public boolean action(String actionName, IValue value, Object destination) {
        if (actionName.equals("listSel")) {
        }
        return super.action(actionName, value, destination);
    }

    public boolean action(Event ev, Object arg) {
        JApplication.Pln(ev + " " + arg);
        if (ev.target instanceof MenuItem) {
            if (arg.equals("save")) {
                JApplication.Pln("save start...");
                binder().notifyTargets("saveStructure");
                JApplication.Pln("..save end");
                return true;
            }
        } else {
            if (ev.target == getComponent("showBtn")) {
                // With nothing selected the click is consumed and the fields stay unchanged.
                if (((JListPanel) getComponent("listPanel")).getSelectedItem() == null) return true;
                // The selected item must wrap an InputObject, as every row added by
                // updateInputStack does; any other object makes the cast fail.
                InputObject input = (InputObject) ((ListItem) (((JListPanel) getComponent("listPanel")).getSelectedItem())).wrappedObject();
                ((TextComponent) getComponent("stringFld")).setText(input.toString(" "));
                lineColFld.setText(input.linePosition() + " " + input.colPosition());
                return true;
            }
            if (ev.target == getComponent("recAllBtn")) {
                // The panel's binder has ParseLab as target, which receives these strings through
                // mainAction.
                binder().notifyTargets("recompileAll");
                return true;
            }
            if (ev.target == getComponent("recScanBtn")) {
                binder().notifyTargets("recompileParser");
                return true;
            }
            if (ev.target == getComponent("restartBtn")) {
                binder().notifyTargets("restart");
                return true;
            }
            if (ev.target == getComponent("stepBtn")) {
                binder().notifyTargets("step");
                return true;
            }
            if (ev.target == getComponent("parseFullBtn")) {
                binder().notifyTargets("parseFull");
                return true;
            }
        }
        return super.action(ev, arg);
    }

    /**
     * Bit i of mask enables acts[i], from bit 0 for recScanBtn to bit 4 for stepBtn; higher bits
     * are ignored. Example: mask 5 (binary 101) enables recScanBtn and parseFullBtn and disables
     * the other three.
     */
    public void setActionStates(int mask) {
        String acts[] = {"recScanBtn", "recAllBtn", "parseFullBtn", "restartBtn", "stepBtn"};
        int i, j = mask;
        for (i = 0; i < acts.length; i++) {
            getComponent(acts[i]).enable((j & 1) != 0);
            j >>= 1;
        }
    }
}
