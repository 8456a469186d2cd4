/*
 * Builds parsers from grammar text with JackParser and checks them. The tests check the tree a
 * valid program yields, the errors that bad input or a bad grammar reports, the reuse of an
 * existing scanner, and that a saved parser behaves the same after loading. Grammar text is
 * written to temporary files because ConstructParserFrom takes a path. Parse trees are compared as
 * strings built by dump.
 */
package Jack;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JackParserTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Token rules use "=" and tree rules use "::=". The expected dump shows rules marked with ^ as
   * one flat node instead of a nested chain. The spaces and newlines in the source never show up
   * as tokens.
   */
  static final String SMALL =
      "// a small grammar\n"
    + "#WS = [ \\t\\r\\n] ;\n"
    + "ID = [a-z] | [a-z] ID ;\n"
    + "NUM = [0-9] | [0-9] NUM ;\n"
    + "SP = \";\" ; EQ = \"=\" ; OPER = [+*] | \"**\" ;\n"
    + "PROGRAM ::= STATS ;\n"
    + "^STATS ::= STAT | STATS STATS ;\n"
    + "STAT ::= ID EQ EXPR SP ;\n"
    + "^EXPR ::= ID | NUM | EXPR OPER EXPR ;\n";

  /**
   * Collects each missing-items message, followed by the names it lists, in one vector in arrival
   * order, and counts how often a parse fails.
   */
  static class Recorder extends ErrorHandler {
    Vector missing = new Vector();
    int parserErrors;
    public void missingItems(String msg, Enumeration items) {
      missing.addElement(msg);
      while (items.hasMoreElements()) missing.addElement(items.nextElement());
    }
    public void parserError(ParserApplicationStub p, PInputStack s, Scanner scan, JackInputStream z) {
      parserErrors++;
    }
  }

  String grammar(String text) throws Exception {
    File f = tmp.newFile();
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f.getPath();
  }

  /**
   * Feeds the string to the parser as bytes and returns the parse stack; the tests expect null
   * when the input does not fit the grammar.
   */
  static PInputStack parse(ParserApplicationStub p, String src) {
    p.setInput(StringInputStream.StreamFromStream(new ByteArrayInputStream(src.getBytes())));
    return p.parse();
  }

  /** ids and texts of the tree, children in brackets */
  static String dump(ISymbolTranslator t, InputObject o) {
    // Prints the symbol name of each node. A node with children prints them in brackets; any other
    // node prints ":" and its text, as in "ID:a".
    StringBuffer b = new StringBuffer(t.symbolFor(o.intValue()));
    if (o.content() != null && o.content().length > 0) {
      b.append("[");
      for (int i = 0; i < o.content().length; i++) b.append(i > 0 ? " " : "").append(dump(t, o.content()[i]));
      b.append("]");
    } else b.append(":").append(o.toString());
    return b.toString();
  }

  @Test
  public void smallGrammarAcceptsValidAndReportsInvalidInput() throws Exception {
    Recorder rec = new Recorder();
    ParserApplicationStub p = JackParser.ConstructParserFrom(grammar(SMALL), rec, null);
    assertNotNull(p);
    // "12" must come out as one NUM token and "**" as one OPER token, not two separate "*" tokens.
    PInputStack s = parse(p, "a = b + 12 ** c ;\nx = 1 ;");
    assertNotNull(s);
    assertFalse(p.hadErrors());
    assertEquals("PROGRAM[STATS[STAT[ID:a EQ:= EXPR[ID:b OPER:+ NUM:12 OPER:** ID:c] SP:;] "
        + "STAT[ID:x EQ:= EXPR[NUM:1] SP:;]]]", dump(p, s.at(0)));
    // The entry after the tree is the end-of-input marker.
    assertEquals(InputObject.EOFID, s.at(1).intValue());

    // "a = + ;" has no operand, so the parse gives null and the handler's parserError runs exactly
    // once.
    assertNull(parse(p, "a = + ;"));
    assertEquals(1, rec.parserErrors);
  }

  @Test
  public void undefinedNamesAndSyntaxErrorsAreReportedAndGiveNoParser() throws Exception {
    Recorder rec = new Recorder();
    String undefined = "ID = [a-z] IDREST ;\nSTAT ::= ID VALUE ;\n";
    // Every name that is used but never defined is reported. PROGRAM is reported too, because this
    // grammar has no rule by that name, and no parser is built.
    assertNull(JackParser.ConstructParserFrom(grammar(undefined), rec, null));
    assertTrue(rec.missing.contains("IDREST"));
    assertTrue(rec.missing.contains("VALUE"));
    assertTrue(rec.missing.contains("PROGRAM"));

    rec = new Recorder();
    // The empty alternative after "|" is a grammar syntax error. The first recorded message names
    // it and its line.
    assertNull(JackParser.ConstructParserFrom(grammar("ID = [a-z] ;\nPROGRAM ::= ID | ;\n"), rec, null));
    assertTrue(((String) rec.missing.elementAt(0)).indexOf("syntax error") >= 0);
    assertTrue(((String) rec.missing.elementAt(0)).indexOf("line 2") >= 0);
  }

  @Test
  public void recompileWithTheScannerKeepsItAndRebuildsTheRules() throws Exception {
    ParserApplicationStub p = JackParser.ConstructParserFrom(grammar(SMALL), new Recorder(), null);
    // Adds an alternative that lets a statement be a bare expression.
    String rules = SMALL.replace("STAT ::= ID EQ EXPR SP ;", "STAT ::= ID EQ EXPR SP | EXPR SP ;");
    // The scanner from p is handed in, so q shares that same scanner object but gets new rules:
    // only q accepts "1 + 2 ;".
    ParserApplicationStub q = JackParser.ConstructParserFrom(grammar(rules), new Recorder(), p.getScanner());
    assertSame(p.getScanner(), q.getScanner());
    assertNull(parse(p, "1 + 2 ;"));
    assertNotNull(parse(q, "1 + 2 ;"));
  }

  @Test
  public void savedParserLoadsAndParsesTheSame() throws Exception {
    ParserApplicationStub p = JackParser.ConstructParserFrom(grammar(SMALL), new Recorder(), null);
    File f = tmp.newFile("lastparser.oos");
    p.saveTo(f);
    ParserApplicationStub q = ParserApplicationStub.LoadFrom(f);
    assertNotNull(q);
    // The loaded parser is given its own error handler before it parses.
    q.setErrorHandler(new Recorder());
    String src = "a = b * 3 + c ; d = e ;";
    // Both parsers must produce the same tree for the same source.
    assertEquals(dump(p, parse(p, src).at(0)), dump(q, parse(q, src).at(0)));
  }
}
