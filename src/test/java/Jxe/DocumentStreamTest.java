package Jxe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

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
}
