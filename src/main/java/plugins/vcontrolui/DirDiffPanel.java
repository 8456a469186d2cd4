/*
 * Compares two directory trees named in text fields. compare walks each tree with the panel's own
 * accept method as a filter and indexes files by upper-cased name, ignoring subdirectories. It
 * then lists the names found in only one tree. Names found in both are loaded as TextDocuments,
 * and those that differ are listed as selectable ListHelper entries. Selecting such an entry
 * enables the inspect and copy buttons. Inspect opens a side-by-side diff frame, reusing a dropped
 * one when available, and the copy buttons overwrite one file with the other.
 */
package plugins.vcontrolui;

import DalbeRen.DirIterator;
import DalbeRen.JIterationFunc;
import DalbeRen.JSet;
import DalbeRen.JUnsafeTable;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.ConfirmDiag;
import ZenviBex.JApplication;
import ZenviBex.JIBFrame;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWTextButton;
import ZenviBex.KeyFilter;

import Jxe.TextDocument;

import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;

import alvatix.IJEApplicationStub;

/**
 * Compares two directory trees and lists files which are new in one of them
 * or whose contents differ.
 */
public class DirDiffPanel extends JIBPanel implements FilenameFilter{
    JListPanel listPanel;
    TextField dirBTxt, dirATxt, endTxt;
    JWTextButton copyBtoABtn, copyAtoBBtn, compareBtn, inspectBtn;
    Label awtLabel;

    @Override
    public void init() {
        super.init();
        listPanel=(JListPanel)getComponent("listPanel");
        dirBTxt=(TextField)getComponent("dirBTxt");
        dirATxt=(TextField)getComponent("dirATxt");
        endTxt=(TextField)getComponent("endTxt");
        compareBtn=(JWTextButton)getComponent("compareBtn");
        copyBtoABtn=(JWTextButton)getComponent("copyBtoABtn");
        copyAtoBBtn=(JWTextButton)getComponent("copyAtoBBtn");
        inspectBtn=(JWTextButton)getComponent("inspectBtn");
        awtLabel=(Label)getComponent("awtLabel");
        dirATxt.setText("");
        dirBTxt.setText("");
        // The default filter keeps only files ending in .java.
        endTxt.setText(".java");
        listPanel.clear();
        listPanel.addTarget(this, "actionListSelect");
        // Pressing Enter in either directory field starts a comparison.
        dirATxt.addKeyListener(new KeyFilter(java.awt.event.KeyEvent.VK_ENTER, this, "actionCompare"));
        dirBTxt.addKeyListener(new KeyFilter(java.awt.event.KeyEvent.VK_ENTER, this, "actionCompare"));
        compareBtn.addTarget(this, "actionCompare");
        inspectBtn.addTarget(this, "actionInspect");
        copyAtoBBtn.addTarget(this, "actionCopyAtoB");
        copyBtoABtn.addTarget(this, "actionCopyBtoA");
        setName("hidDirDiff");
    }
    /**
     * Pairs the display text with both absolute paths. Only DIFF lines use it; warning, New and
     * Error lines are plain strings, so no action applies to them.
     */
    class ListHelper {
        String text;
        Object fileA, fileB;
        public ListHelper(String str,Object a,Object b) { text=str;fileA=a;fileB=b; }
        public String toString() { return text; }
    }

    public Object actionListSelect(Object sender, Object selector) {
        Object curr = listPanel.getSelectedObject();
        // Copy and inspect are enabled only for DIFF entries.
        if ( curr == null || ! (curr instanceof ListHelper)) {
            inspectBtn.setEnabled(false);
            copyAtoBBtn.setEnabled(false);
            copyBtoABtn.setEnabled(false);
            return null;
        }
        if ( curr instanceof ListHelper ) {
            inspectBtn.setEnabled(true);
            copyAtoBBtn.setEnabled(true);
            copyBtoABtn.setEnabled(true);
        }
        return null;
    }

    public void setFiles(String fileA,String fileB) {
        dirATxt.setText(fileA);
        dirBTxt.setText(fileB);
    }
    public Object actionCopyAtoB(Object sender, Object selector) {
        Object curr = listPanel.getSelectedObject();
        if ( curr == null ) return null;
        if ( curr instanceof ListHelper ) {
            ListHelper help = (ListHelper)curr;
            try {
                // Overwrites the B file with A's contents. The list is not refreshed, so the entry
                // stays until the next comparison.
                VFile.Copy( new File(help.fileA.toString()), new File(help.fileB.toString()));
            } catch (Exception ex) {
                ConfirmDiag.Msg(null,"File Copy failed");
            }

        }
        return null;
    }
    public Object actionCopyBtoA(Object sender, Object selector) {
        Object curr = listPanel.getSelectedObject();
        if ( curr == null ) return null;
        if ( curr instanceof ListHelper ) {
            ListHelper help = (ListHelper)curr;
            try {
                // The mirror of actionCopyAtoB: the A file is overwritten with B's contents.
                VFile.Copy( new File(help.fileB.toString()), new File(help.fileA.toString()));
            } catch (Exception ex) {
                ConfirmDiag.Msg(null,"File Copy failed");
            }
        }
        return null;
    }

    public Object actionCompare(Object sender, Object selector) {
        File dirA = new File(dirATxt.getText()),dirB = new File(dirBTxt.getText());
        JApplication.Pln(dirA+" "+dirB);
        // The paths must both be existing directories; otherwise an error dialog is shown and no
        // listing is made.
        if (dirA.isDirectory()&&dirA.exists()&&dirB.isDirectory()&&dirB.exists())
            compare(dirA,dirB);
        else
            Confirm.ModalMsg((Frame)getFrame(),"Error",
                             new String[] {"The specified pathes are not existent","or not directories."});
        return null;
    }

    public void compare(File dirA,File dirB) {
        listPanel.clear();
        JApplication.Pln(" in compare");
        // The sets hold the upper-cased file names seen in each tree. The tables map those names
        // to their File objects for loading.
        final JSet setA = new JSet(100);
        final JSet setB = new JSet(100);
        final JUnsafeTable fileTabA = new JUnsafeTable(100);
        final JUnsafeTable fileTabB = new JUnsafeTable(100);
        // fill setA with complete, recursive dirlisting
        DirIterator.Iterate(dirA, new JIterationFunc() {
                                public boolean func(Object o) {
                                    // Upper-casing and dropping the path make matching
                                    // case-insensitive and independent of location. For example,
                                    // A/Foo.java and B/sub/FOO.JAVA are treated as the same file.
                                    java.lang.String name = ((File)o).getName().toUpperCase();
                                    // A repeated name only triggers a warning; the comparison then
                                    // uses whatever File the table holds for that name.
                                    if (setA.find(name)!=null)
                                        listPanel.addLine("Warning ! equally named Files in different subdirs are ignored: "+name);
                                    setA.add(name);
                                    fileTabA.put(name,o);
                                    return false;
                                }
                            },true,this);
        DirIterator.Iterate(dirB, new JIterationFunc() {
                                public boolean func(Object o) {
                                    java.lang.String name = ((File)o).getName().toUpperCase();
                                    if (setB.find(name)!=null)
                                        listPanel.addLine("Warning ! equally named Files in different subdirs are ignored: "+name);
                                    setB.add(name);
                                    fileTabB.put(name,o);
                                    return false;
                                }
                            },true,this);
        // list files present in only one of the two directories
        for (Enumeration e=setA.enumerate();e.hasMoreElements();) {
            String fileName = (String)e.nextElement();
            if ( setB.find(fileName) == null ) {
                listPanel.addLine("New  : "+fileName+" new in Dir A or deleted in B");
            }
        }
        for (Enumeration e=setB.enumerate();e.hasMoreElements();) {
            String fileName = (String)e.nextElement();
            if ( setA.find(fileName) == null ) {
                listPanel.addLine("New  :"+fileName+" new in Dir B or deleted in A");
            }
        }
        // Names in both trees are compared by loading both files in full.
        for (Enumeration e = setA.enumerate(); e.hasMoreElements(); ) {
            String fileName = (String)e.nextElement();
            if (setB.find(fileName)!=null) {
                try {
                    TextDocument a = new TextDocument();
                    a.init(null);
                    a.coreLoad((File)fileTabA.get(fileName));
                    TextDocument b = new TextDocument();
                    b.init(null);
                    b.coreLoad((File)fileTabB.get(fileName));
                    if ( ! a.isEqual(b,false)) {
                        // The absolute paths are stored so that inspect and copy can reopen the
                        // files later.
                        listPanel.addLine(new ListHelper("DIFF : "+fileName,a.getFile().getAbsolutePath(),b.getFile().getAbsolutePath()));
                    }
                } catch (Exception ex) {
                     ex.printStackTrace();
                     listPanel.addLine("Error: "+fileName+" could not be compared");
                }
            }
        }
        JApplication.Pln(" compare exit");
    }

    public Object actionInspect(Object sender, Object selector) {
        Object curr = listPanel.getSelectedObject();
        if ( curr == null ) return null;
        if ( curr instanceof ListHelper ) {
            TextDocument a = new TextDocument();
            TextDocument b = new TextDocument();
            ListHelper help = (ListHelper)curr;
            a.init(null);
            b.init(null);
            // Reloads both files from disk, so the diff shows current contents, including any copy
            // made since the comparison.
            a.coreLoad( new File(help.fileA.toString()) );
            b.coreLoad( new File(help.fileB.toString()) );
            openSimpleFileDiff("FileDiff",help.fileA.toString(), help.fileB.toString(),a,b);
        }
        return null;
    }
    /**
     * Caches the Class lookup between calls.
     */
    static Class simpleFileDiffPanelClass;

    public void openSimpleFileDiff(String title,String nameA,String nameB,TextDocument a,TextDocument b) {
        // Asks the application for a previously dropped diff frame of this class. A new frame and
        // panel are built only if none is available.
        JIBFrame frame = (JIBFrame) ChangeBrowserPanel.App.getAndRemoveDroppedFrame( simpleFileDiffPanelClass != null ? simpleFileDiffPanelClass : (simpleFileDiffPanelClass = classForName("plugins.vcontrolui.SimpleFileDiffPanel")));
        if (frame == null) {
            JIBPanel diff;
            frame = new JIBFrame( diff = new SimpleFileDiffPanel() );
            frame.setApplication( (JApplication)ChangeBrowserPanel.App );
            diff.init(ChangeBrowserPanel.App);
            frame.pack();
        }
        SimpleFileDiffPanel top = (SimpleFileDiffPanel) frame.getTopPanel();
        frame.setTitle(title);
        ChangeBrowserPanel.App.addFrame(frame);
        frame.show();
        // The documents are handed over after the frame is shown and registered.
        top.setDocuments(a,b,nameA,nameB);
    }

    /**
     * The suffix test ignores case, so with ".java", "Main.JAVA" passes and "notes.txt" does not.
     * Directories always pass so that the walk can descend, and an empty suffix accepts every
     * file.
     */
    public boolean accept(File dir, String name) {
        if ( name.toUpperCase().endsWith( endTxt.getText().toUpperCase() ) ||
                new File(dir,name).isDirectory()) return true;
        return false;
    }
    public String getJIBName() { return "dirdiff.jib"; }
    /**
     * Hands the frame back to the application as dropped, which lets openSimpleFileDiff reuse it
     * later.
     */
    public void frameClosing() {
        ((IJEApplicationStub) getApplication()).dropFrame( ((Window)getFrame()) );
    }
    /**
     * Turns the checked lookup failure into an unchecked error.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex1) {
            throw new NoClassDefFoundError( ex1.getMessage() );
        }
    }

}
