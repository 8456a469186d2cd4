/*
 * Opens a temporary file in an editor window of the running IDE and checks two things. Typing a
 * 1-based line number into the line field and moving there sets the 0-based cursor row and keeps
 * the column. The first text field of the local find dialog takes the search text, so Find Next
 * selects that text.
 */
package editapp;

import static org.junit.Assert.assertEquals;

import java.awt.TextField;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import Jxe.TextDocument;

/** an editor window of the running IDE: its line field and its find dialog (run under Xvfb) */
public class EditFrameTest {

	static EditFrame open(String text) throws Exception {
		File f = File.createTempFile("edit", ".txt");
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
		return IdeRunning.start().openNewEditFrame(f);
	}

	/** package members of classes on the boot class path are reached through reflection */
	static Object field(EditFrame ef, String name) throws Exception {
		// Reads a private field of EditFrame by reflection: the line field and the find dialog.
		java.lang.reflect.Field f = EditFrame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(ef);
	}

	@Test
	public void goToLineTakesTheTypedLineAndKeepsTheColumn() throws Exception {
		EditFrame ef = open("a0\nb12345\nc\nd12345");
		TextDocument doc = ef.getDocument();
		TextField line = (TextField) field(ef, "line");
		doc.moveCursorAbs(3, 1);
		// From column 3 of row 1, typing 4 moves to row 3 (0-based); column 3 is kept because
		// "d12345" is long enough to hold it.
		line.setText("4");
		ef.actionMoveToLine(null, null);
		assertEquals(3, doc.cY());
		assertEquals(3, doc.cX());
		doc.moveCursorAbs(0, 0);
		// From row 0, typing 2 moves to row 1.
		line.setText("2");
		ef.actionMoveToLine(null, null);
		assertEquals(1, doc.cY());
	}

	@Test
	public void theFirstFieldOfLocalFindIsTheSearchText() throws Exception {
		EditFrame ef = open("one\ntwo three\n");
		ef.localFind(null, null);
		java.awt.Container dlg = (java.awt.Container) field(ef, "localFindDiag");
		IdeRunning.find(dlg, TextField.class, null).setText("three");
		IdeRunning.find(dlg, DlgLocalFind.class, null).actionFindNext(null, null);
		((java.awt.Window) dlg).setVisible(false);
		assertEquals("three", ef.getDocument().getSelectedString());
	}
}
