/*
 * Drives EditPanel by passing synthetic key and mouse events straight to its listener methods. It
 * then checks the document text, the cursor, the selection, the undo groups and the modified
 * notice sent to the panel's parent. Each test starts from a fresh panel with no key bindings.
 */
package Jxe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

public class EditPanelTest {
    EditPanel panel;
    TextDocument doc;

    @Before
    public void setUp() {
        // keyMap is static and other tests fill it, so it is cleared before the panel is built to
        // make keys do their built-in actions.
        EditPanel.keyMap = null;
        panel = new EditPanel();
        panel.init();
        doc = panel.getDocument();
    }

    /**
     * Only KEY_PRESSED events are sent, so typed characters must come through keyPressed with the
     * char carried in the event.
     */
    void press(int code, char ch, int mods) {
        panel.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, mods, code, ch));
    }

    void type(String s) {
        for (char c : s.toCharArray())
            press(KeyEvent.getExtendedKeyCodeForChar(c), c, 0);
    }

    /** EditFrame's part: the view reports "documentModified" to it */
    public static class Holder extends java.awt.Panel {
        Object modified;
        public Object documentModified(Object value, Object source) {
            modified = value;
            return null;
        }
    }

    @Test
    public void typingAndDeletingChangeTheDocument() {
        Holder h = new Holder();
        // Adding the panel makes Holder its parent, which is what lets the modified notice reach
        // it.
        h.add(panel);
        type("abc");
        assertEquals(Boolean.TRUE, h.modified);
        press(KeyEvent.VK_ENTER, '\n', 0);
        type("de");
        assertEquals("abc\nde", doc.toString());
        press(KeyEvent.VK_BACK_SPACE, '\b', 0);
        assertEquals("abc\nd", doc.toString());
        // Backspace at column 0 joins the line with the one above it, leaving the cursor at 3,
        // where "abc" ended.
        press(KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED, 0);
        press(KeyEvent.VK_BACK_SPACE, '\b', 0);
        assertEquals("abcd", doc.toString());
        assertEquals(3, doc.cX());
        // Delete at column 3 removes the character under the cursor, the "d".
        press(KeyEvent.VK_DELETE, (char)127, 0);
        assertEquals("abc", doc.toString());
        assertTrue(doc.isModified());
    }

    @Test
    public void selectingWithKeysAndMouseThenCutAndPaste() {
        type("hello world");
        press(KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED, 0);
        for (int i = 0; i < 5; i++)
            press(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_DOWN_MASK);
        assertEquals("hello", doc.getSelectionAsString());
        // Ctrl+X removes the selected "hello", keeps it for pasting, and clears the selection.
        press(KeyEvent.VK_X, 'x', InputEvent.CTRL_DOWN_MASK);
        assertEquals(" world", doc.toString());
        assertFalse(doc.hasSelection());
        press(KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED, 0);
        press(KeyEvent.VK_V, 'v', InputEvent.CTRL_DOWN_MASK);
        assertEquals(" worldhello", doc.toString());

        // drag from column 1 to column 6 selects "world"; typing replaces the selection
        EditCanvas c = (EditCanvas)panel.getComponent(0);
        // Columns are converted to pixels with the width of 'm' in style 0's font: x = w is column
        // 1 and x = 6w is column 6. This assumes every character has that width.
        int w = c.getFontMetrics(doc.styleTable()[0].font).charWidth('m');
        c.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, w, 2, 1, false));
        c.mouseDragged(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_MASK, 6 * w, 2, 1, false));
        assertEquals("world", doc.getSelectionAsString());
        // Typing while text is selected replaces the selection.
        type("X");
        assertEquals(" Xhello", doc.toString());
    }

    @Test
    public void typingIsUndoneAsOneGroup() {
        type("ab");
        press(KeyEvent.VK_ENTER, '\n', 0);
        type("cd");
        // Each undo removes one group: first "cd", then the newline, which shows that "ab" was
        // recorded as a group of its own.
        doc.undo();
        assertEquals("ab\n", doc.toString());
        doc.undo();
        assertEquals("ab", doc.toString());
    }
}
