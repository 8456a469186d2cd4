/*
 * Checks what the markup completers offer at each point while a small HTML line is typed. The
 * offers are tag names after "<", attributes after a tag name, values after "=", and the innermost
 * open tag after "</". Each call gets the text just typed, a key event and the document whose
 * cursor marks the position.
 */
package Jxe.completers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Jxe.EditPanel;
import Jxe.TextDocument;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import org.junit.Test;

public class HtmlCompleterTest {
    @Test
    public void offersTagsAttributesAndOpenTags() {
        // The tag list is read by a path relative to the project root.
        HtmlCompleter c = new HtmlCompleter(new File("src/main/resources/staticdata/htmltags.txt"));
        EditPanel panel = new EditPanel();
        panel.init();
        TextDocument doc = panel.getDocument();
        doc.setFile(new File("page.html"));
        doc.addLine("");
        // A single event is reused wherever the pressed key does not matter.
        KeyEvent none = new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_COMMA, '<');

        doc.insertAndMove("<");
        Vector v = c.keyTyped(new StringBuffer("<"), none, doc);
        assertTrue(v.contains("table") && v.contains("a"));

        doc.insertAndMove("table ");
        // A space after a tag name asks for that tag's attributes.
        v = c.keyTyped(new StringBuffer(), new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' '), doc);
        assertTrue(v.contains("border") && v.contains("cellpadding"));

        doc.insertAndMove("align=");
        v = c.keyTyped(new StringBuffer("="), none, doc);
        assertTrue(v.contains("center"));

        doc.insertAndMove("><tr><td>x<br></");
        // The void tag br does not count as open, so the innermost open tag is td, offered with
        // its closing bracket.
        v = c.keyTyped(new StringBuffer("</"), none, doc);
        assertTrue(v.contains("td>"));
    }

    @Test
    public void basicCompleterOffersOnlyTheOpenTag() {
        EditPanel panel = new EditPanel();
        panel.init();
        TextDocument doc = panel.getDocument();
        doc.addLine("");
        doc.insertAndMove("<a><b></b></");
        // b is already closed, so the only open tag offered is a; the event may be null here.
        Vector v = new BasicMLCompleter().keyTyped(new StringBuffer("</"), null, doc);
        assertEquals("a>", v.elementAt(0));
        assertFalse(v.contains("b>"));
    }
}
