/*
 * A read-only table model that turns FileDiffEntry objects into display rows. It keeps only the
 * entries that pass the date, comment and direction-count filters given to init. Sorting on any
 * column compares the column values as text.
 */
package plugins.vcontrolui;

import DalbeRen.ISortFunc;
import DalbeRen.JUnsafeArray;

import BriteZo.VFile;

import ZenviBex.JWArrayTableModel;
import ZenviBex.JWTableView;
import ZenviBex.JWValueEditor;

import java.text.DateFormat;
import java.util.Date;

import versioncontrol.FileDiffEntry;

class DiffTableModel extends JWArrayTableModel {

    public void init(JUnsafeArray arr,long after, long before,String contains, int minDirections) {
        titles = new String[] {"File     ","Date       ","Comment       ","Diffs","Dir            "};
        lines = new JUnsafeArray(arr.size());
        DateFormat dateForm = DateFormat.getDateTimeInstance();
        for ( int i = 0; i < arr.size(); i++ ) {
            FileDiffEntry fd = (FileDiffEntry)arr.at(i);
            // An entry is kept only if its date is strictly between after and before and it has
            // more than minDirections directions. For example, minDirections 0 drops entries with
            // no directions.
            if (fd.date <= after || fd.date >= before || fd.directions.length<=minDirections ) continue;
            if ( contains != null && contains.length() !=0 ) {
                // A case-sensitive substring test on the comment; a null or empty filter keeps
                // every entry.
                if (fd.comment.lastIndexOf(contains)<0) continue;
            }
			// There are five titled columns; the sixth slot carries the entry itself for later
			// lookup.
			Object line[] = new Object[6];
			line[0] = VFile.NameWithExtension(fd.fileName);
			line[1] = dateForm.format(new Date(fd.date));
			line[2] = fd.comment;
			line[4] = VFile.ExtractDir(fd.fileName);
			line[3] = String.valueOf(fd.directions.length);
			line[5] = fd;
			lines.add(line);
        }
    }
    protected ISortFunc getSortFuncRow(final int col) {
        return
            new ISortFunc() {
                    public boolean isGreaterOrEqual(Object a, Object b) {
                        // Compares as strings, so in the Diffs column "10" sorts before "9", and
                        // dates sort by their formatted text.
                        java.lang.String s1 = ((Object[])a)[col].toString(), s2 = ((Object[])b)[col].toString();
                        if ( s1.compareTo(s2) < 0 ) return false;
                        return true;
                    }
            };
     }
     public JWValueEditor requestEditAt(int row,int col,JWTableView view) {
         return null;
     }

}
