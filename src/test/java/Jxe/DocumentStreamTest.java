/*
 * Tests DocumentStream's scans and its backward search on small in-memory documents. Each test
 * fills a fresh TextDocument line by line and then checks the result together with the document's
 * state.
 */
package Jxe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class DocumentStreamTest {
    @Test
    public void scanClassDefsListsClassesWithTheirPackage() {
        TextDocument doc = new TextDocument();
        doc.init(null);
        doc.addLine("package a.b;");
        doc.addLine("// class Comment");
        doc.addLine("public class X {");
        doc.addLine("  Object o = X.class; static class Y {} }");
        Vector v = DocumentStream.ScanClassDefs(doc);
        assertEquals(2, v.size());
        assertArrayEquals(new Object[]{2, "a.b.X"}, (Object[])v.elementAt(0));
        assertArrayEquals(new Object[]{3, "a.b.Y"}, (Object[])v.elementAt(1));
    }

    @Test
    public void findPrevFindsAMatchRightAfterAPartialOne() {
        TextDocument doc = new TextDocument();
        doc.init(null);
        doc.addLine("abb");
        // The search starts after the last column of "abb". The trailing b matches the pattern's
        // last letter without the whole pattern matching, and the real match starts at column 0,
        // right next to it.
        DocumentStream ds = new DocumentStream(doc, 3, 0);
        assertTrue(ds.findPrev("ab", false));
        assertEquals(0, ds.posX());
    }

    @Test
    public void scanPackageLeavesTheDocumentAsItWas() {
        TextDocument doc = new TextDocument();
        doc.init(null);
        doc.addLine("// head");
        doc.addLine("package a.b;");
        doc.addLine("class X {}");
        // The package is found after a leading comment line, and the scan must leave the text
        // unchanged.
        assertEquals("a.b", DocumentStream.ScanPackage(doc));
        assertEquals("// head\npackage a.b;\nclass X {}", doc.toString());
    }
}
