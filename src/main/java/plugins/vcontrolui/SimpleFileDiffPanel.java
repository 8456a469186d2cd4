package plugins.vcontrolui;

import ZenviBex.JIBPanel;

import Jxe.EditPanel;
import Jxe.TextDocument;

import java.awt.Label;
import java.awt.Window;

import alvatix.IJEApplicationStub;

/**
 * Shows two documents side by side and marks the lines that differ: in A the lines B does not
 * hold, in B the lines A does not hold. Base of FileDiff, which picks the two files itself.
 */
public class SimpleFileDiffPanel extends JIBPanel {
    EditPanel editA, editB;
    /**
     * The matched pairs [line in A, line in B] of the last compare; null when none is shown.
     */
    int[][] currDiff;
    Label aLabel, bLabel;

    public void init() {
        super.init();
        editA=(EditPanel)getComponent("editA");
        editB=(EditPanel)getComponent("editB");
        aLabel=(Label)getComponent("aLabel");
        bLabel=(Label)getComponent("bLabel");
    }

    /**
     * Shows copies of a and b with their names above them and marks the differences.
     */
    public void setDocuments(TextDocument a,TextDocument b,String nameA,String nameB) {
        copyInto(a,editA.getDocument());
        copyInto(b,editB.getDocument());
        if (aLabel!=null) aLabel.setText(nameA);
        if (bLabel!=null) bLabel.setText(nameB);
        compare();
    }

    void copyInto(TextDocument from,TextDocument to) {
        to.reset();
        for (int i=0;i<from.size();i++)
            to.addLineWithoutUndo(from.lineAt(i).createCopy());
    }

    /**
     * Diffs the documents of editA and editB; lines left out of the matched pairs are marked
     * '-' in A (removed) and '+' in B (inserted).
     */
    public void compare() {
        TextDocument a=editA.getDocument(), b=editB.getDocument();
        a.clearMarkers();
        b.clearMarkers();
        currDiff=a.diffTo(b);
        boolean[] matchedA=new boolean[a.size()], matchedB=new boolean[b.size()];
        for (int i=0;i<currDiff.length;i++) {
            matchedA[currDiff[i][0]]=true;
            matchedB[currDiff[i][1]]=true;
        }
        for (int i=0;i<a.size();i++)
            if (!matchedA[i]) a.lineAt(i).mark('-');
        for (int i=0;i<b.size();i++)
            if (!matchedB[i]) b.lineAt(i).mark('+');
        a.repaintAll();
        b.repaintAll();
        editA.forceComponentRepaint();
        editB.forceComponentRepaint();
    }

    public String getJIBName() { return "simplediff.jib"; }

    /**
     * The frame is handed back to the application, which gives it out again for the next diff.
     */
    public void frameClosing() {
        ((IJEApplicationStub) getApplication()).dropFrame( ((Window)getFrame()) );
    }
}
