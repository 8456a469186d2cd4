/*
 * Extends the side-by-side diff panel with two path fields and file pickers. actionCompare checks
 * that both paths are existing non-directory files, loads them into the inherited editA and editB
 * documents, and runs the inherited compare.
 */
package plugins.vcontrolui;

import ZenviBex.Confirm;
import ZenviBex.JApplication;
import ZenviBex.JWTextButton;
import ZenviBex.KeyFilter;

import Jxe.EditPanel;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;

import alvatix.IJEApplicationStub;

/**
 * Compares two files chosen by the user and shows their differences.
 */
public class FileDiff extends SimpleFileDiffPanel {
    TextField aTxt, bTxt;
    JWTextButton selABtn, selBBtn, compareBtn;

    @Override
    public void init() {
        super.init();
        aTxt=(TextField)getComponent("aTxt");
        bTxt=(TextField)getComponent("bTxt");
        // editA and editB are inherited fields, bound here to this layout's editors.
        editB=(EditPanel)getComponent("editB");
        editA=(EditPanel)getComponent("editA");
        selABtn=(JWTextButton)getComponent("selABtn");
        selBBtn=(JWTextButton)getComponent("selBBtn");
        compareBtn=(JWTextButton)getComponent("compareBtn");

        // This has to follow the lookups, because setFiles resets and repaints both editors.
        setFiles("","");
        selABtn.addTarget(this, "actionSelFileA");
        selBBtn.addTarget(this, "actionSelFileB");
        compareBtn.addTarget(this, "actionCompare");
        aTxt.addKeyListener(new KeyFilter(java.awt.event.KeyEvent.VK_ENTER, this, "actionCompare"));
        bTxt.addKeyListener(new KeyFilter(java.awt.event.KeyEvent.VK_ENTER, this, "actionCompare"));
        setName("hidFileDiff");
     }

    public void setFiles(String fileA,String fileB) {
        aTxt.setText(fileA);
        bTxt.setText(fileB);
        editA.getDocument().reset();
        editB.getDocument().reset();
        editA.forceComponentRepaint();
        editB.forceComponentRepaint();
        // Drops the previous diff result so that it does not outlive the cleared documents.
        currDiff=null;
    }

    public Object actionSelFileA(Object sender, Object selector) {
        String name[] = getApplication().getFileName(false,JApplication.getWorkingDir(),null);
        // The dialog returns directory and name separately and returns null on cancel, leaving the
        // field unchanged.
        if (name!=null) aTxt.setText(name[0]+File.separatorChar+name[1]);
        return null;
    }

    public Object actionSelFileB(Object sender, Object selector) {
        String name[] = getApplication().getFileName(false,JApplication.getWorkingDir(),null);
        if (name!=null) bTxt.setText(name[0]+File.separatorChar+name[1]);
        return null;
    }

    public Object actionCompare(Object sender, Object selector) {
        File a = new File(aTxt.getText()),b = new File(bTxt.getText());
        JApplication.Pln(a+" "+b);
        // Both paths must exist and neither may be a directory; otherwise nothing is loaded and an
        // error dialog appears.
        if (!a.isDirectory()&&a.exists()&&!b.isDirectory()&&b.exists()) {
            editA.getDocument().coreLoad(a);
            editB.getDocument().coreLoad(b);
            compare();
        }
        else
            Confirm.ModalMsg((Frame)getFrame(),"Error",
                             new String[] {"The specified files are Directories or not existent"});
        return null;
    }
    public String getJIBName() { return "filediff.jib"; }
    /**
     * As in DirDiffPanel, closing hands the frame back to the application as dropped.
     */
    public void frameClosing() {
        ((IJEApplicationStub) getApplication()).dropFrame( ((Window)getFrame()) );
    }

}
