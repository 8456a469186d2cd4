/*
 * Tests JGrep and DlgLocalFind. JGrep reads a text and appends one row per hit to a vector: file
 * name, 1-based "line:column", full path, the string "not set", then column and line as numbers.
 * Its boolean argument selects case-sensitive matching. DlgLocalFind works on a document loaded
 * into an EditPanel and is driven through its action methods: find next and previous, replace all
 * from the start, and replace all limited to a selection.
 */
package editapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import Jxe.EditPanel;
import Jxe.TextDocument;
import ZenviBex.GenericButton;
import ZenviBex.JApplication;

/** the search engine of find in files (JGrep) and the find/replace dialog of one document */
public class FindTest {

	@Test
	public void grepGivesARowPerHit() {
		JGrep g = new JGrep();
		g.initFor("RADIUS");
		Vector rows = new Vector();
		// Case-insensitive, so both "radius" and "Radius" count, giving two rows.
		g.findString(new StringReader("class C {\n  double radius;\n  C() { Radius = 1; }\n}\n"), false, rows, "/w/C.java");
		assertEquals(2, rows.size());
		assertArrayEquals(new Object[]{"C.java", "2:10", "/w/C.java", "not set", 10, 2}, (Object[]) rows.elementAt(0));
		assertEquals("3:9", ((Object[]) rows.elementAt(1))[1]);
		g.initFor("radius");
		rows.clear();
		// Case-sensitive this time, so only the lowercase "radius" is a hit.
		g.findString(new StringReader("Radius radius"), true, rows, "/w/D.java");
		assertEquals(1, rows.size());
		// a hit at the very start of the text
		g.initFor("abc");
		rows.clear();
		g.findString(new StringReader("abc def"), true, rows, "/w/E.java");
		assertEquals(1, rows.size());
		assertEquals("1:1", ((Object[]) rows.elementAt(0))[1]);
	}

	/**
	 * Fields are always looked up on DlgLocalFind, whatever object is passed.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = DlgLocalFind.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void localFindAndReplace() throws Exception {
		File file = File.createTempFile("find", ".java");
		FileWriter w = new FileWriter(file);
		w.write("int a = 1;\nint A = a;\na++;\n");
		w.close();
		EditPanel view = new EditPanel();
		view.init();
		TextDocument doc = view.getDocument();
		doc.coreLoad(file);
		DlgLocalFind f = new DlgLocalFind();
		f.init(new JApplication());
		f.initSearch(doc, "a");
		((java.awt.TextField) field(f, "replaceTxt")).setText("b");
		GenericButton matchCase = (GenericButton) field(f, "matchCaseBox");
		matchCase.setPressed(false);
		f.actionFindNext(null, null);
		assertEquals("a", doc.getSelectedString());
		assertEquals(0, doc.cY());
		// With match case off, the second hit is the "A" on row 1.
		f.actionFindNext(null, null);
		assertEquals(1, doc.cY());
		assertEquals("A", doc.getSelectedString());
		doc.moveCursorAbs(0, 2);
		// Searching backwards from the start of row 2 finds the "a" at column 8 of "int A = a;".
		f.actionFindPrev(null, null);
		assertEquals(1, doc.cY());
		assertEquals(8, doc.selStartX());
		matchCase.setPressed(true);
		// With match case on, searching from the start replaces each lowercase "a" and leaves "A"
		// as it is.
		f.actionGotoStart(null, null);
		f.actionReplaceAll(null, null);
		assertEquals("int b = 1;\nint A = b;\nb++;\n", doc.toString());
		// only the selected lines
		((java.awt.TextField) field(f, "findTxt")).setText("b");
		((java.awt.TextField) field(f, "replaceTxt")).setText("c");
		doc.setSelection(0, 1, 3, 2);
		// With a selection present, initSearch turns on the selection-only box, so the "b" on row
		// 0 outside the selected rows stays unchanged.
		f.initSearch(doc, "b");
		assertTrue(((GenericButton) field(f, "onlySelectionBox")).isPressed());
		doc.moveCursorAbs(0, 1);
		f.actionReplaceAll(null, null);
		assertEquals("int b = 1;\nint A = c;\nc++;\n", doc.toString());
	}
}
