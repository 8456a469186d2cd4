/*
 * Provides a single window for shrinking the source index by dropping packages that no known file
 * imports. This(reloadData) builds the panel and frame once. A reload recomputes the candidate
 * packages and shows the window. The user moves packages from listPanel to remPanel with the
 * remove button and back with the back button. Apply stores the index warning size, then rebuilds
 * the shared SourceBase index without the chosen packages' entries, removing their files from
 * FileRegistry, and hides the window. The static instance, FileRegistry.This and the SourceBase
 * index are shared with the rest of the application.
 */
package editapp;

import DalbeRen.JArray;
import DalbeRen.JCollectionImp;
import DalbeRen.JOrderedCollection;
import DalbeRen.JSet;
import DalbeRen.JSortedArray;

import ZenviBex.IListItem;
import ZenviBex.JApplication;
import ZenviBex.JIBFrame;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWNumberPanel;
import ZenviBex.JWPercentBar;
import ZenviBex.JWTextButton;
import ZenviBex.ListItem;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

public class MemOptimizer extends JIBPanel {
    /**
     * The single instance, created lazily by This(boolean). It is never cleared, so later calls
     * reuse the same frame and lists.
     */
    static MemOptimizer This;
    TextField classDirTxt;
    JWTextButton helpBtn,backBtn,remBtn,applyBtn,cancelBtn,showAllBtn,remAllBtn;
    JListPanel listPanel;
    JListPanel remPanel;
    Label title1Label,unUsedLabel;
    JWPercentBar percentBar;
    JWNumberPanel numPanel;

    static MemOptimizer This(boolean reloadData) {
        if (This == null) {
            // The assignment inside the constructor argument sets This before the frame exists.
            // The frame is registered and packed before init(EditApp.App), then centred at a fixed
            // 450 by 500. On a 1920x1080 screen that gives x=735 and y=290.
            JIBFrame fr = new JIBFrame(This = new MemOptimizer());
            EditApp.App.addFrame(fr);
            fr.setTitle("MemOptimizer");
            fr.pack();
            This.init(EditApp.App);
            Dimension ds=Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dsi=new Dimension(450,500);
            fr.setBounds((ds.width-dsi.width)/2,(ds.height-dsi.height)/2,dsi.width,dsi.height);
        }
        // With false, this only makes sure the instance exists. The lists are not recomputed and
        // show() is not called.
        if (reloadData) {
            This.reInit();
            This.getFrame().show();
        }
        return This;
    }
    public void init()
    {
        JApplication.Pln("init 0");
        classDirTxt = (TextField)getComponent("classDirTxt");
        helpBtn = (JWTextButton)getComponent("helpBtn");
        backBtn    = (JWTextButton)getComponent("backBtn");
        showAllBtn    = (JWTextButton)getComponent("showAllBtn");
        remBtn = (JWTextButton)getComponent("remBtn");
        applyBtn   = (JWTextButton)getComponent("applyBtn");
        cancelBtn  = (JWTextButton)getComponent("cancelBtn");
        remAllBtn  = (JWTextButton)getComponent("remAllBtn");
        listPanel = (JListPanel)getComponent("listPanel");
        remPanel = (JListPanel)getComponent("remPanel");
        title1Label= (Label)getComponent("title1Label");
        unUsedLabel= (Label)getComponent("unUsedLabel");
        numPanel= (JWNumberPanel)getComponent("numPanel");
        percentBar = (JWPercentBar)getComponent("percentBar");
        JApplication.Pln("init 1");
        // The progress bar stays hidden until a removal starts.
        percentBar.hide();
        JApplication.Pln("init 2");
        // The warning-size field accepts 0 to 100000 and starts at EditApp.IndexWarnSize. Only
        // actionApply writes it back.
        numPanel.setRange(0,100*1000,2000);
        numPanel.setInt(EditApp.IndexWarnSize);
        JApplication.Pln("init 3");
        remPanel.addTarget(this,"actionRemListSel");
        listPanel.addTarget(this,"actionListSel");
        applyBtn.addTarget(this,"actionApply");
        cancelBtn.addTarget(this,"actionCancel");
        backBtn.addTarget(this,"actionBack");
        remBtn.addTarget(this,"actionRem");
        showAllBtn.addTarget(this,"actionShowAll");
        remAllBtn.addTarget(this,"actionRemAll");
        showAllBtn.hide();
        remAllBtn.hide();
        JApplication.Pln("init 4");
    }

    public void reInit() {
        JApplication.Pln("reinit 0");
        title1Label.setText(new StringBuffer("index size ")
            .append(SourceBase.InstanceFor(this).index().size()).toString());
        Vector ul=determineUnusedPackages();
        JApplication.Pln("reinit 1");
        // Each package name is wrapped in a ListItem for display. actionApply unwraps the items
        // again before removal.
        for(int i=0;i<ul.size();i++) ul.setElementAt(new ListItem(ul.elementAt(i)),i);
        JApplication.Pln("reinit 2");
        listPanel.setList(ul,0d,0);
        JApplication.Pln("reinit 3");
        unUsedLabel.setText("Unused Packages");
        JApplication.Pln("reinit 4");
        // Any picks that were chosen but never applied are discarded on every reload.
        remPanel.clear();
        JApplication.Pln("reinit 5");
    }

    /**
     * Returns, sorted, the known packages that no file imports. Files whose package name starts
     * with "java" or "com" are skipped as importers. Because the test is a prefix match, "javax"
     * and "commons" are skipped too. For known {a,b,c}, where a file in x imports a and a file in
     * com.y imports b, the result is [b, c]. The cursor is restored even if enumeration throws.
     */
    Vector determineUnusedPackages() {
        cursorWait();
        try {
            JCollectionImp   all=FileRegistry.This.knownPackages().asSet(); // das überleben wollen
            JCollectionImp   used=new JSet(20); // wird alle imports aufnehmen
            Vector v;
            Enumeration en=FileRegistry.This.enumerate();
            while(en.hasMoreElements()) {
                FileEntry fe=(FileEntry)en.nextElement();
                if (fe.packageName().startsWith("java")) continue;
                if (fe.packageName().startsWith("com")) continue;
                used.addAll(fe.imports());
            }
            all.minus(used);
            v=all.asVector();
            (new JArray(v)).sort();
            return v;
        }
        finally {
            cursorDefault();
        }
    }



    /**
     * Walks the index base in order. It keeps each entry whose realPackage is not in the list and
     * removes the file of every other entry from FileRegistry. With an empty list the index and
     * the registry are left untouched and the window is only hidden.
     */
    void removeAllPackageEntries(JSet list) {
        percentBar.show();
        JSortedArray index=SourceBase.InstanceFor(this).index();
        JOrderedCollection notused=index.getBase();
        JArray neueindex=new JArray( notused.size() );
        // neuer aufbau des index ,gehe index durch und kopiere nur die pakete, die bestehen bleiben
        // die anderen sind aus fileregistry zu nehmen

        percentBar.setMaxVal(notused.size());
        if (list.size()>0) {
            for(int i=0;i<notused.size();i++) {
                IndexEntry ie=(IndexEntry)notused.at(i);
                // Progress is updated every 200 entries. With 1000 entries the bar is set at 0,
                // 200, 400, 600 and 800.
                if ( (i%200) == 0)
                    percentBar.setVal(i);
                if ( !list.contains( ie.realPackage()) ) {
                    neueindex.add(ie);
                }
                else {
                    FileRegistry.This.remove( ie.fileString() );
                }
            }
            // The new base is installed first. Then the cached filtered view is dropped and the
            // index is rebuilt. isChanged makes the index get written at exit.
            index.setBase( neueindex );
            SourceBase.InstanceFor(this).filteredIndex=null;
            SourceBase.InstanceFor(this).isChanged=true; // saved at exit
            SourceBase.InstanceFor(this).rebuildIndex();
        }
        // The window is hidden in every case, including when nothing was removed.
        actionCancel(null,null);
    }

    public Object actionRemListSel(Object src,Object arg)
    {
        IListItem lit=remPanel.getSelectedItem();
        if (lit==null) backBtn.setEnabled(false);
        else backBtn.setEnabled(true);
        return null;
    }

    /**
     * Replaces the candidates with all known packages, sorted, including ones that are imported.
     * remPanel keeps its current picks.
     */
    public Object actionShowAll(Object src,Object arg)
    {
        unUsedLabel.setText("Known Packages");
        Vector v=FileRegistry.This.knownPackages().asVector();
        (new JArray(v)).sort();
        for(int i=0;i<v.size();i++) v.setElementAt(new ListItem(v.elementAt(i)),i);
        listPanel.setList(v,0d,0);
        return null;
    }

    /**
     * Both remove buttons follow the selection, so a remove action normally has an item to move.
     */
    public Object actionListSel(Object src,Object arg)
    {
        IListItem lit=listPanel.getSelectedItem();
        if (lit==null) {
            remBtn.setEnabled(false);
            remAllBtn.setEnabled(false);
        }
        else  {
            remBtn.setEnabled(true);
            remAllBtn.setEnabled(true);
        }
        return null;
    }

    public Object actionApply(Object src,Object arg)
    {
        cursorWait();
        // The warning size is stored before the removal starts, so it is kept even if the removal
        // throws.
        EditApp.IndexWarnSize=numPanel.getInt();
        try {
            // The items are unwrapped in a cloned Vector, so the panel's own list keeps its
            // ListItem wrappers.
            Vector je=(Vector)remPanel.getList().clone(); // remove listitem wrapper
            for(int i=0;i<je.size();i++) je.setElementAt( ((ListItem)je.elementAt(i)).wrappedObject() , i);
            removeAllPackageEntries( JSet.FromVector(je));
        }
        finally {
            this.cursorDefault();
        }
        return null;
    }

    public Object actionCancel(Object src,Object arg)
    {
        // Hiding, rather than disposing, keeps the frame that the static instance reuses.
        getFrame().hide();
        return null;
    }

    public Object actionBack(Object src,Object arg)
    {
        // Moves the selected pick back into the candidate list. With no selection, the back button
        // is disabled.
        IListItem lit=remPanel.getSelectedItem();
        if (lit==null) backBtn.setEnabled(false);
        else {
            listPanel.addItemRepainting(lit);
            remPanel.removeItemRepainting(lit);
        }
        return null;
    }

    public Object actionRem(Object src,Object arg)
    {
        // Moves the selected candidate into the removal list. With no selection, the remove button
        // is disabled.
        IListItem lit=listPanel.getSelectedItem();
        if (lit==null) remBtn.setEnabled(false);
        else {
            remPanel.addItemRepainting(lit);
            listPanel.removeItemRepainting(lit);
        }
        return null;
    }

    public Object actionRemAll(Object src,Object arg)
    {
        return null;
    }

    public String getJIBName() {
        return "MemOpt.jib";
    }

}
