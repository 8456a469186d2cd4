/*
 * Reads util/FieldInfo.class from the class path with ClassFile and checks its class names, its
 * first field and its printed declarations, then checks that four arbitrary bytes are rejected. A
 * second test covers the static descriptor helpers typeString and nextSig.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The class-file reader on a compiled class of the build, and the descriptor helpers. */
public class ClassFileTest {

  @Test
  public void readsACompiledClass() throws Exception {
    // The class is loaded as a resource, so the test reads the class file the build compiled.
    InputStream in = ClassLoader.getSystemResourceAsStream("util/FieldInfo.class");
    ClassFile cf = new ClassFile();
    assertTrue(cf.read(in));
    assertEquals("util/FieldInfo", cf.thisClass.arg1.strValue);
    assertEquals("java.lang.Object", cf.printClassName(cf.superClass.arg1.strValue));
    assertEquals("public short accessFlags", cf.fields[0].toString(cf.constantPool));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    cf.display(new PrintStream(out));
    assertTrue(out.toString().contains("public boolean read(java.io.DataInputStream a, util.ConstantPoolInfo[] b);"));
    // read returns false rather than throwing on bytes that are not a class file.
    assertFalse(new ClassFile().read(new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 })));
  }

  @Test
  public void descriptorsBecomeJavaTypes() {
    assertEquals("java.lang.String[] a", ClassFile.typeString("[Ljava/lang/String;I", "a"));
    // nextSig skips one descriptor: after [Ljava/lang/String; comes I, and after J nothing
    // remains.
    assertEquals("I", ClassFile.nextSig("[Ljava/lang/String;I"));
    assertEquals("", ClassFile.nextSig("J"));
  }
}
