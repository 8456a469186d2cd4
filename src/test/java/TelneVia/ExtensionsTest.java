/*
 * Binds each TelneVia extension to a key in the static EditPanel.keyMap and runs it by sending
 * that key to a fresh panel. The map is filled before the panel is created, and it is nulled after
 * each test so other test classes see no bindings. Each test checks the text, cursor or selection,
 * and the saved file for the save binding.
 */
package TelneVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import DalbeRen.JUnsafeTable;

import Jxe.EditPanel;
import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The TelneVia extensions, bound in EditPanel.keyMap and started by their keys.
 */
public class ExtensionsTest {
    EditPanel panel;
    TextDocument doc;

    @Before
    public void setUp() {
        // A new table is created for each test so that bindings never carry over from earlier
        // tests.
        EditPanel.keyMap = new JUnsafeTable();
        bind(KeyEvent.VK_Z, new ExtUndo());
        bind(KeyEvent.VK_Y, new ExtRedo());
        bind(KeyEvent.VK_LEFT, new ExtWordLeft());
        bind(KeyEvent.VK_RIGHT, new ExtWordRight());
        bind(KeyEvent.VK_DOWN, new ExtMoveCursor("down"));
        bind(KeyEvent.VK_K, new ExtCommentSelection());
        bind(KeyEvent.VK_M, new ExtMarkBraces());
        bind(KeyEvent.VK_B, new ExtBeautifyCode());
        bind(KeyEvent.VK_S, new ExtSaveQuick());
        // F5 is bound with no modifier flags set, so pressing it on its own runs the binding.
        EditPanel.keyMap.put(new KeyboardEvent(false, false, false, false, KeyEvent.VK_F5), new ExtInsertEvt());
        panel = new EditPanel();
        panel.init();
        doc = panel.getDocument();
    }

    @After
    public void tearDown() {
        EditPanel.keyMap = null;
    }

    void bind(int key, EditorExtension ext) {
        // The second flag is the one matched by the Ctrl mask that ctrl() sends.
        EditPanel.keyMap.put(new KeyboardEvent(false, true, false, false, key), ext);
    }

    void ctrl(int key) {
        // The event carries no character, so only the bound extension acts on it.
        panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
    }

    void type(String s) {
        for (char c : s.toCharArray())
            panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
    }

    void load(String text) {
        doc.readFromStream(new DataInputStream(new ByteArrayInputStream(text.getBytes())));
        doc.moveCursorAbs(0, 0);
    }

    @Test
    public void undoAndRedoRestoreText() {
        type("abc");
        ctrl(KeyEvent.VK_Z);
        assertEquals("", doc.toString());
        ctrl(KeyEvent.VK_Y);
        assertEquals("abc", doc.toString());
    }

    @Test
    public void wordLeftRightAndMoveCursor() {
        load("foo bar\nx");
        // Word moves stop at word ends and word starts: 0 to 3 at the end of "foo", then 4 at the
        // start of "bar", then 7 at the end of the line.
        ctrl(KeyEvent.VK_RIGHT);
        assertEquals(3, doc.cX());
        ctrl(KeyEvent.VK_RIGHT);
        assertEquals(4, doc.cX());
        ctrl(KeyEvent.VK_RIGHT);
        assertEquals(7, doc.cX());
        ctrl(KeyEvent.VK_LEFT);
        assertEquals(4, doc.cX());
        ctrl(KeyEvent.VK_DOWN);
        assertEquals(1, doc.cY());
    }

    @Test
    public void commentSelectionTogglesABlockComment() {
        load("int a;");
        // The first toggle wraps the six selected characters in a block comment. Selecting all ten
        // characters of the result and toggling again removes the markers.
        doc.setSelection(0, 0, 6, 0);
        ctrl(KeyEvent.VK_K);
        assertEquals("/*int a;*/", doc.toString());
        doc.setSelection(0, 0, 10, 0);
        ctrl(KeyEvent.VK_K);
        assertEquals("int a;", doc.toString());
    }

    @Test
    public void markBracesSelectsTheEnclosingBlock() {
        load("f(){ g(1); }");
        // Column 7 is the "1" inside "(1)". The first call selects the innermost bracket pair, and
        // the second call selects the braces around it.
        doc.moveCursorAbs(7, 0);
        ctrl(KeyEvent.VK_M);
        assertEquals("(1)", doc.getSelectionAsString());
        ctrl(KeyEvent.VK_M);
        assertEquals("{ g(1); }", doc.getSelectionAsString());
    }

    @Test
    public void beautifyIndentsByBraceDepth() {
        load("class A{\n  void f(){\nx();\n }\n}");
        ctrl(KeyEvent.VK_B);
        // Each line is indented with one tab per level of open braces. A line that starts with "}"
        // is counted at the level after that brace closes.
        assertEquals("class A{\n\tvoid f(){\n\t\tx();\n\t}\n}", doc.toString());
    }

    @Test
    public void insertEventAndQuickSave() throws Exception {
        File f = File.createTempFile("ext", ".txt");
        f.deleteOnExit();
        doc.setFile(f);
        load("");
        // The bound extension inserts the event's own character.
        panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, 'q'));
        assertEquals("q", doc.toString());
        // The quick save writes the text to the document's file and clears the modified flag.
        ctrl(KeyEvent.VK_S);
        assertEquals("q", new String(Files.readAllBytes(f.toPath())));
        assertFalse(doc.isModified());
    }
}
