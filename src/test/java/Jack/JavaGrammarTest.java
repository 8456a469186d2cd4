/*
 * Checks the Java grammar file and the prebuilt java.oos against JWJavaParser, since that class
 * refers to symbols by fixed int ids. Both files are looked up by relative name in the working
 * directory. Each source goes through the same two checks: checkIds compares every id with the
 * grammar's names, and checkParse parses a small class and checks the shape of the tree.
 */
package Jack;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

import editapp.JWJavaParser;

/**
 * The Java grammar JvaGrammarDoll.jck and the shipped java.oos (both in the working directory)
 * against the ids JWJavaParser hard-codes.
 */
public class JavaGrammarTest {
  static final String SRC = "package a.b;\nimport java.util.*;\n"
      + "public class Small extends Base implements Runnable {\n"
      + "  private int count = 0, max;\n"
      + "  public Small(String s) { super(); }\n"
      + "  public void run() {\n"
      + "    for (int i = 0; i < max; i++) { if (i > 2) count += i * 2; else count--; }\n"
      + "    String t = \"x\" + (char) 'y';\n"
      + "  }\n"
      + "}\n";

  /**
   * Every public static int field of JWJavaParser must map to the grammar symbol with the same
   * name. The count of 103 fails the test if fields are added to or removed from that class.
   */
  static void checkIds(ParserApplicationStub p) throws Exception {
    int n = 0;
    for (Field f : JWJavaParser.class.getFields()) {
      if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
      assertEquals(f.getName(), p.symbolFor(f.getInt(null)));
      n++;
    }
    assertEquals(103, n);
  }

  /**
   * Parses SRC with a default error handler. The top node must list the package, the import and
   * then the class, and the class head must end in a class name list.
   */
  static void checkParse(ParserApplicationStub p) {
    p.setErrorHandler(new ErrorHandler());
    p.setInput(StringInputStream.StreamFromStream(new ByteArrayInputStream(SRC.getBytes())));
    PInputStack s = p.parse();
    assertNotNull(s);
    InputObject[] top = s.at(0).content();
    assertEquals(JWJavaParser.PACKDEF, top[0].intValue());
    assertEquals(JWJavaParser.IMPDEF, top[1].intValue());
    InputObject head = top[2].content()[0];
    assertEquals(JWJavaParser.CLASSHEAD, head.intValue());
    assertEquals(JWJavaParser.CLASSNAMELIST, head.content()[head.content().length - 1].intValue());
  }

  @Test
  public void javaGrammarHasTheIdsOfJWJavaParserAndParsesAClass() throws Exception {
    // The grammar is read by relative path, so the test depends on the working directory.
    ParserApplicationStub p = JackParser.ConstructParserFrom("JvaGrammarDoll.jck", new ErrorHandler(), null);
    assertNotNull(p);
    checkIds(p);
    checkParse(p);
  }

  @Test
  public void shippedJavaOosMatchesAndParses() throws Exception {
    // The prebuilt parser must carry the same ids as a parser built from the grammar, or
    // JWJavaParser would misread its trees.
    ParserApplicationStub p = ParserApplicationStub.LoadFrom(new File("java.oos"));
    assertNotNull(p);
    checkIds(p);
    checkParse(p);
  }
}
