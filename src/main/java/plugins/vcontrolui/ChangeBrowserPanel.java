/*
 * Searches the version-control history of the path typed in fileTxt, lists the savepoints that
 * pass the date window and the comment filter, and rebuilds a chosen one either to view or to
 * write back over its file. The static App must be set before init, which loads the controls and
 * wires the buttons, the double click and the Enter keys to the action methods by name.
 * actionSearch replaces history and reinitialises model over it, and selectedVersion later maps
 * the selected row back to its entry in that same history, so showing and restoring work on the
 * result of the last search.
 */
package plugins.vcontrolui;

import DalbeRen.JUnsafeArray;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.JApplication;
import ZenviBex.JIBPanel;
import ZenviBex.JSplitLayout;
import ZenviBex.JWTableView;
import ZenviBex.JWTextButton;
import ZenviBex.KeyFilter;

import Jxe.EditPanel;
import Jxe.TextDocument;

import java.awt.Frame;
import java.awt.TextField;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

import alvatix.IJEApplicationStub;

import versioncontrol.FileDiffEntry;
import versioncontrol.VersionControl;

/**
 * The savepoints of a file or directory: a table filtered by date window and comment, below it
 * the version picked in the table. A picked version can be written back over the file.
 */
public class ChangeBrowserPanel extends JIBPanel {
    /**
     * Shared by every instance; init passes it to createControlsFromFile, so it must be set before
     * init runs.
     */
    public static IJEApplicationStub App;
    /**
     * One VersionControl shared by all panels; both historyFor and restoreDocument go through it.
     */
    public static VersionControl vcontrol = new VersionControl();

    JIBPanel controls;
    EditPanel versionEdit;
    JWTableView table;
    DiffTableModel model;
    public TextField maxDateTxt;
    TextField fileTxt, minDateTxt, containsTxt;
    JWTextButton searchBtn, showBtn, restoreBtn;
    /**
     * The history last searched; the rows of the model point into it.
     */
    JUnsafeArray history = new JUnsafeArray(1);

    /**
     * Builds its controls from changebrowser.jib through App; the split holds them on top (fac is
     * their height) and the version view below.
     */
    public void init() {
        super.init();
        setLayout(new JSplitLayout(250, true, true));
        controls = new JIBPanel();
        versionEdit = new EditPanel();
        add("top", controls);
        add("bottom", versionEdit);
        // The lookups below work only after this call has built the controls, and their names must
        // match those in changebrowser.jib.
        controls.createControlsFromFile(App, JApplication.JIBPrefix + "changebrowser.jib");
        versionEdit.init();
        fileTxt = (TextField) controls.getComponent("fileTxt");
        minDateTxt = (TextField) controls.getComponent("minDateTxt");
        maxDateTxt = (TextField) controls.getComponent("maxDateTxt");
        containsTxt = (TextField) controls.getComponent("containsTxt");
        table = (JWTableView) controls.getComponent("table");
        searchBtn = (JWTextButton) controls.getComponent("searchBtn");
        showBtn = (JWTextButton) controls.getComponent("showBtn");
        restoreBtn = (JWTextButton) controls.getComponent("restoreBtn");

        table.setFlags(JWTableView.COLMOVABLE | JWTableView.COLSIZEABLE | JWTableView.ROWSELECTABLE);
        model = new DiffTableModel();
        // Starts over the initial history with the widest date range and no text filter, until the
        // first search replaces it.
        model.init(history, Long.MIN_VALUE, Long.MAX_VALUE, null, -1);
        table.setModel(model);
        maxDateTxt.setText("now");
        // Targets are bound by method name, so renaming actionSearch, actionShow or actionRestore
        // breaks these bindings without a compile error.
        searchBtn.addTarget(this, "actionSearch");
        showBtn.addTarget(this, "actionShow");
        restoreBtn.addTarget(this, "actionRestore");
        table.binderDoubleRowSelection().addTarget(this, "actionShow");
        // Enter searches from the file and text fields only; the two date fields have no such
        // binding.
        fileTxt.addKeyListener(new KeyFilter(java.awt.event.KeyEvent.VK_ENTER, this, "actionSearch"));
        containsTxt.addKeyListener(new KeyFilter(java.awt.event.KeyEvent.VK_ENTER, this, "actionSearch"));
        setName("hidChangeBrowser");
    }

    public void setFileAndSearch(File f) {
        fileTxt.setText(f.getAbsolutePath());
        // No sender or selector is passed, and actionSearch does not read them.
        actionSearch(null, null);
    }

    /**
     * An empty field is no bound, "now" the current time; else a date (and time) as the table
     * shows them.
     */
    long parseDate(String s, long none) throws Exception {
        s = s.trim();
        if (s.length() == 0)
            return none;
        if (s.equalsIgnoreCase("now"))
            return System.currentTimeMillis() + 1;
        try {
            // Uses the default locale's date-time format, the same one actionSearch shows as a
            // sample on error. If that fails, the date-only format is tried, which gives midnight
            // at the start of that day, and its failure reaches the caller.
            return DateFormat.getDateTimeInstance().parse(s).getTime();
        } catch (Exception e) {
            return DateFormat.getDateInstance().parse(s).getTime();
        }
    }

    public Object actionSearch(Object sender, Object selector) {
        long after, before;
        try {
            // An empty minimum means no lower bound, and an empty maximum means no upper one.
            after = parseDate(minDateTxt.getText(), Long.MIN_VALUE);
            before = parseDate(maxDateTxt.getText(), Long.MAX_VALUE);
        } catch (Exception e) {
            Confirm.ModalMsg((Frame) getFrame(), "Change Browser", new String[] {
                "The dates must be written like", DateFormat.getDateTimeInstance().format(new Date())});
            // A bad date leaves the history and the table as they were.
            return null;
        }
        try {
            history = vcontrol.historyFor(fileTxt.getText());
        } catch (Exception e) {
            // On failure history becomes a fresh array, so the model no longer points into the
            // previous file's history.
            history = new JUnsafeArray(1);
            Confirm.ModalMsg((Frame) getFrame(), "Change Browser", new String[] {
                "No savepoints found for", fileTxt.getText()});
        }
        model.init(history, after, before, containsTxt.getText(), -1);
        table.setModel(model);
        // Fits the columns to at least 100 pixels, for a table that is not yet laid out and
        // reports a smaller width.
        table.fitColumnsToView(Math.max(table.getSize().width, 100));
        return null;
    }

    /**
     * The version of the selected row, rebuilt from the newest one; null without a selection.
     */
    TextDocument selectedVersion() {
        int row = table.getRowSelection();
        if (row < 0 || row >= model.lines.size())
            return null;
        // Column 5 of a row holds its FileDiffEntry. Its position in history is found by identity,
        // because restoreDocument takes an index into that history.
        FileDiffEntry fd = (FileDiffEntry) ((Object[]) model.lines.at(row))[5];
        for (int i = 0; i < history.size(); i++)
            if (history.at(i) == fd)
                return vcontrol.restoreDocument(history, i, VFile.ExtractDir(fd.fileName));
        // Also null when the entry is not found in the current history.
        return null;
    }

    public Object actionShow(Object sender, Object selector) {
        TextDocument doc = selectedVersion();
        if (doc == null)
            return null;
        TextDocument view = versionEdit.getDocument();
        // The view is cleared and then filled without undo records, so showing a version leaves
        // nothing to undo.
        view.reset();
        for (int i = 0; i < doc.size(); i++)
            view.addLineWithoutUndo(doc.lineAt(i));
        view.repaintAll();
        versionEdit.forceComponentRepaint();
        return null;
    }

    /**
     * Writes the selected version over its file, after asking.
     */
    public Object actionRestore(Object sender, Object selector) {
        TextDocument doc = selectedVersion();
        if (doc == null)
            return null;
        // The row is read again only for the entry's file name and date; selectedVersion has
        // already checked that it is in range.
        FileDiffEntry fd = (FileDiffEntry) ((Object[]) model.lines.at(table.getRowSelection()))[5];
        String res = Confirm.DoModal((Frame) getFrame(), null, "Restore", new String[] {
            "Replace", fd.fileName, "with the version of " + DateFormat.getDateTimeInstance().format(new Date(fd.date)) + " ?"},
            new String[] {"Restore", "Cancel"});
        // Any other answer, null included, cancels the restore.
        if (!"Restore".equals(res))
            return null;
        try {
            FileOutputStream out = new FileOutputStream(fd.fileName);
            try {
                doc.writeToStream(new DataOutputStream(out));
            } finally {
                // Closed in finally so that the file is released even when writing throws.
                out.close();
            }
        } catch (Exception e) {
            // The failure is printed and also shown to the user; the method still returns null.
            e.printStackTrace();
            Confirm.ModalMsg((Frame) getFrame(), "Restore", new String[] {"Could not write", fd.fileName, e.toString()});
        }
        return null;
    }
}
