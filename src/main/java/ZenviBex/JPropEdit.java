/*
 * Shows and edits a two-column key/value table whose rows live in the inner model's String[][]
 * array. setHashTable rebuilds that array from a table's keys and values and reinstalls the model,
 * while getHashTable and getUnsafeHashTable copy the rows back out. Editing a value cell builds an
 * editor for that row. Committing writes the array, fires binderPropertyChanged with the row index
 * and ends editing. init must run before any of this, since it creates the model.
 */
package ZenviBex;

import DalbeRen.JIterationFunc;
import DalbeRen.JSortedArray;
import DalbeRen.JUnsafeTable;

import editapp.EditApp;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class JPropEdit extends JWTableView {
    class PropModel implements JTableModel {
        /**
         * Each row is {key, value}, with column index 0 the key and 1 the value; these three rows
         * only show until setHashTable replaces the array.
         */
        String[][] arr = {{"Key", "empty"},
                               {"Key1", "empty"},
                               {"Key2", "empty"}};

        public  String titleAt(int col, int[] siz) {
            // siz is an output parameter: element 0 receives the column width, 100 for both
            // columns.
            siz[0] = 100;
            return col == 0 ? "Key                                   " : "Value";
        }

        public String assocAt(int col) {
            return null;
        }

        public String stringAt(int col, int row) {
            return arr[row][col];
        }

        /**
         * x is the column and y the row. An editor from getEditorFor wins. Otherwise keys starting
         * with "Tool." get a choice list of "none" followed by each entry of EditApp's tool list,
         * with no editor if that list is null. Every other key gets a free-text editor.
         */
        JWValueEditor getEditor(final int x, final int y, final JWTableView tv) {
            if (y >= dimY()) {
                return null;
            }
            final String s = arr[y][0];
            JWValueEditor e = getEditorFor(arr[y][0]);
            if (e != null) {
                return e;
            }
            if (s.startsWith("Tool.")) {
                Vector v = EditApp.App.getTools();
                if (v == null) {
                    return null;
                }
                // One slot larger than the tool list, so "none" sits at index 0 and tool i at i+1;
                // with three tools there are four choices.
                String ss[] = new String[v.size()+1];
                ss[0]="none";
                for (int i = 0; i < v.size(); i++) {
                    ss[i+1] = v.elementAt(i).toString();
                }
                return new JWChoiceValueEditor(stringAt(x, y), ss, 
                    new JIterationFunc () {
                    public boolean func(Object s) {
                        // The commit writes the value straight into the row array, so later
                        // getHashTable calls see it; listeners receive the row index, not the key.
                        arr[y][x] = (String)s;
                        binderPropertyChanged().notifyTargets(y);
                        tv.cancelEditing();
                        return false;
                    }
                });
            }
            else {
                return new JWEditableValueEditor(stringAt(x,y), new JIterationFunc() {
                    public boolean func(Object s) {
                        arr[y][x] = (String)s;
                        binderPropertyChanged().notifyTargets(y);
                        tv.cancelEditing();
                        return false;
                    }
                }
                );
            }
        }

        public JWValueEditor requestEditAt
            (int col, int row, JWTableView tv) {
            // Keys cannot be edited through this path; only column 1 gets an editor.
            if (col == 0) {
                return null;
            } else {
                return getEditor(col, row, tv);
            }
        }

        public boolean paintAt(Graphics g, int xloc, int totw, int totx, int toty, 
            int row, int col, boolean selected, JTableCanvas canv) {
            return false;
        }

        public int getHeight() {
            return 14;
        }

        public int dimX() {
            return 2;
        }
        public int dimY() {
            return arr.length;
        }
        Binder binder = new Binder(this);
        public Binder binderModelChange() {
            return binder;
        }
    }

    /**
     * Notified with the edited row index each time an editor commits a value.
     */
    Binder binderPropertyChanged = new Binder(this);
    public Binder binderPropertyChanged() {
        return binderPropertyChanged;
    }

    static public void main(String args[]) {
        try {
            JApplication.DocBase = new URL("file:/g:/j11/classes11/zenvibex");
            JApplication.TK = Toolkit.getDefaultToolkit();
        } catch (Exception e) {}
        Frame f = new Frame();
        JPropEdit ed = new JPropEdit();
        f.setLayout(new BorderLayout());
        f.add("Center", ed);
        ed.init();
        f.pack();
        f.resize(640,400);
        f.show();
    }

    public void init() {
        // The model is created here and installed with setModel after super.init(), so the
        // hashtable methods, which cast it to PropModel, depend on init having run.
        model = new PropModel();
        super.init();
        spane.noHorz();
        setModel(model);
        setAutoFit(true);
        setFlags(CELLEDITABLE|COLSIZEABLE|NOGROW);
    }

    public Hashtable getHashTable() {
        Hashtable h = new Hashtable();
        String s[][] = ((PropModel)model).arr;
        for (int i=0;i<s.length;i++) {
            // Rows with the same key collapse to one entry, and the later row's value wins.
            h.put(s[i][0], s[i][1]);
        }
        return h;
    }

    public JUnsafeTable getUnsafeHashTable() {
        JUnsafeTable h = new JUnsafeTable();
        String s[][] = ((PropModel)model).arr;
        for (int i=0;i<s.length;i++) {
            h.put(s[i][0], s[i][1]);
        }
        return h;
    }
    public Binder binderDoubleRowSelection() {
        return canv.binderRowSelection();
    }

    protected JTableCanvas newCanvas(JTableModel model, JTableHeader header) {
        return new JTableCanvas(this.model, this.header) {
            // A request on the key column is redirected to the value column of the same row, so
            // clicking a key still edits its value.
            boolean doEdit(int x, int y) {
                if (x == 0) {
                    x = 1;
                }
                return super.doEdit(x,y);
            }

            public void jwPaint(Graphics g) {
                // Stretches or shrinks column 1 by the gap between the canvas width and the
                // header's preferred width, so the two columns fill the canvas; a 640-pixel canvas
                // with a 600-pixel header adds 40 to column 1.
                int s = header.preferredSize().width;
                int s1 = getSize().width;
                header.setSizeAt(1, header.getSizeAt(1)+s1-s);
                if (s1 != s)
                    header.repaint();
                super.jwPaint(g);
            }
            public void pastFirstPaint() {
                header.repaint();
            }
        };
    }

    public void setHashTable(Hashtable h) {
        // Keys are gathered into a JSortedArray and rows are built in its index order, each value
        // turned into a string with toString.
        JSortedArray v1 = new JSortedArray(h.size());
        Enumeration en = h.keys();
        while (en.hasMoreElements()) {
            v1.add(en.nextElement());
        }

        String[][] sarr = new String[v1.size()][2];
        for (int i=0;i<sarr.length;i++) {
            sarr[i][0] = v1.at(i).toString();
            Object o = h.get(v1.at(i));
            sarr[i][1] = o.toString();
        }
        ((PropModel) model).arr = sarr;
        // Reinstalls the model so the table picks up the new row count and contents.
        setModelSameHeader(model);
    }

    public void setHashTable(JUnsafeTable h) {
        JSortedArray v1 = new JSortedArray(h.size());
        Enumeration en = h.keys();
        while (en.hasMoreElements()) {
            v1.add(en.nextElement());
        }

        String[][] sarr = new String[v1.size()][2];
        for (int i=0;i<sarr.length;i++) {
            sarr[i][0] = v1.at(i).toString();
            Object o = h.get(v1.at(i));
            sarr[i][1] = o.toString();
        }
        ((PropModel) model).arr = sarr;
        setModelSameHeader(model);
    }

    /**
     * Returns null here; a subclass can override it to supply an editor for a given key, which
     * getEditor checks before its built-in choices.
     */
    public JWValueEditor getEditorFor(String key) {
        return null;
    }

    public void initForBuilder() {
        init();
    }
};
