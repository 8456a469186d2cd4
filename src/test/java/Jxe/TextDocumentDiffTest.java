/*
 * Tests TextDocument's line diff, its replace-all, its undo history and its handling of a failed
 * write. Each test builds a fresh document with the doc helper.
 */
package Jxe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;

public class TextDocumentDiffTest {
    /**
     * Builds an initialised document with one line per argument, in order.
     */
    static TextDocument doc(String... lines) {
        TextDocument d = new TextDocument();
        d.init(null);
        for (String l : lines) d.addLine(l);
        return d;
    }

    @Test
    public void diffToPairsTheUnchangedLines() {
        TextDocument a = doc("one", "two", "three", "four");
        TextDocument b = doc("one", "new", "two", "four");
        // The result lists pairs of line in a and line in b for the lines that did not change, in
        // ascending order.
        int[][] pairs = a.diffTo(b);
        // "three" (line 2 of a) was removed, "new" (line 1 of b) inserted
        assertArrayEquals(new int[][]{{0, 0}, {1, 2}, {3, 3}}, pairs);
    }

    @Test
    public void replaceAllWithAShorterTextFindsAdjacentMatches() {
        TextDocument d = doc("aaaa");
        // After "aa" is replaced with "b", the search must go on right after the inserted text, so
        // the second "aa" is found too and "aaaa" becomes "bb".
        d.replaceAll("aa", "b");
        assertEquals("bb", d.toString());
    }

    @Test
    public void undoHistoryKnowsTheChangedLines() {
        TextDocument d = doc("one", "two");
        // Edits made after the mark are counted as changed lines, and a single undo takes back
        // both the insert and the added line.
        d.markUndoDiff();
        d.insert("x", 0, 1, 0);
        d.addLine("three");
        assertEquals(3, d.getModifiedLinesSinceLastSave().size());
        d.undo();
        assertEquals("one\ntwo", d.toString());
    }

    @Test
    public void failedWriteKeepsTheDocumentModified() {
        TextDocument d = doc("one");
        d.setModified(true);
        try {
            // Every byte written to this stream throws. writeToStream must pass the failure on as
            // a RuntimeException and must not clear the modified flag.
            d.writeToStream(new DataOutputStream(new OutputStream() {
                public void write(int b) throws IOException { throw new IOException("disk full"); }
            }));
            fail();
        } catch (RuntimeException expected) {
        }
        assertTrue(d.isModified());
    }
}
