/*
 * Loads a two-line source into a document named as a Java file and checks the style numbers the
 * chosen highlighter gives at chosen positions.
 */
package Jxe.highlighters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Jxe.EditPanel;
import Jxe.TextDocument;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;

import org.junit.Test;

public class JavaHighlighterTest {
    @Test
    public void javaFileGetsItsKeywordsColoured() {
        EditPanel panel = new EditPanel();
        panel.init();
        TextDocument doc = panel.getDocument();
        // The ".java" ending of the file name is enough to select the Java highlighter.
        doc.setFile(new File("X.java"));
        assertTrue(doc.getHighlighter() instanceof JavaHighlighter);
        doc.readFromStream(new DataInputStream(new ByteArrayInputStream(
            "public class X { // note\n  int n = 42; }".getBytes())));
        // styleAt takes column then line. Here keywords get style 4, the line comment style 9 and
        // the number 42 style 3.
        assertEquals(4, doc.styleAt(0, 0));   // public
        assertEquals(4, doc.styleAt(7, 0));   // class
        assertEquals(9, doc.styleAt(20, 0));  // line comment
        assertEquals(4, doc.styleAt(2, 1));   // int
        assertEquals(3, doc.styleAt(10, 1));  // 42
    }
}
