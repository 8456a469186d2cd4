/*
 * Turns a grammar file into scanner and rule rows in two passes. A Scanner sharing
 * GrammarScanner's acceptor first splits the file into parallel lists of token name, text and
 * position. Then statement, scannerStatement and ruleStatement walk those lists with the cursor tp
 * and fill scanRows and ruleRows. validate cross-checks the names, and ConstructParserFrom copies
 * the rows into arrays for a ParserApplicationStub. Each parsing method reports to err and returns
 * false at the first error.
 */
package Jack;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds a parser from a grammar definition file (.jck). The file holds statements ending in ';':
 * <pre>
 *   // comment up to the end of the line
 *   [%|#][<...]NAME = TERM [[*]NEXT] | TERM [[*]NEXT] ... ;   scanner row
 *   [^]NAME ::= A B C | D ... ;                              parser rows, one per alternative
 * </pre>
 * TERM is a "string" (escapes \n \r \t \" \\) or a character class [a-z_$] (ranges, escapes
 * \] \- \\ \n \r \t). Each scanner statement is one row {NAME,term,next,...} for RLGrammar, each
 * parser alternative one row {NAME,"@A","@B",...} for PRuleBase. The file is read with a Jack
 * scanner built by Init.
 */
public class JackParser {

  /**
   * Built once by Init; read reuses only its acc with a fresh Scanner, so each file gets its own
   * input and error handler.
   */
  static Scanner GrammarScanner;

  /**
   * Characters from..to inclusive that are not in except; Chars(32,126,"\"\\") is printable ASCII
   * without the quote and the backslash.
   */
  static String Chars(int from, int to, String except) {
    StringBuffer b = new StringBuffer();
    for (int c = from; c <= to; c++) if (except.indexOf(c) < 0) b.append((char) c);
    return b.toString();
  }

  /**
   * Rows have the {NAME,term,next,...} shape that scannerStatement builds, with "|." strings as
   * character classes like those charClass returns and null as no next name.
   */
  static String[][] GrammarTokens() {
    String letters = "|.ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_";
    String alnum = letters + "0123456789";
    String any = "|.\t" + Chars(32, 126, "");
    return new String[][] {
      { "#WS", "|. \t\r\n", null },
      { "#COMMENT", "//", "CBODY" },
      { "%CBODY", "|.\t\r" + Chars(32, 126, ""), "CBODY", "\n", null },
      { "NAME", letters, null, letters, "NAMEREST" },
      { "%NAMEREST", alnum, null, alnum, "NAMEREST" },
      { "STRING", "\"", "SBODY" },
      { "%SBODY", "|.\t" + Chars(32, 126, "\"\\"), "SBODY", "\\", "SESC", "\"", null },
      { "%SESC", any, "SBODY" },
      { "CLASS", "[", "KBODY" },
      { "%KBODY", "|.\t" + Chars(32, 126, "]\\"), "KBODY", "\\", "KESC", "]", null },
      { "%KESC", any, "KBODY" },
      { "DEF", "::=", null }, { "EQ", "=", null }, { "BAR", "|", null }, { "SEMI", ";", null },
      { "PCT", "%", null }, { "HASH", "#", null }, { "LT", "<", null }, { "CARET", "^", null },
      { "STAR", "*", null }
    };
  }

  /**
   * Builds the scanner for grammar files once; ConstructParserFrom waits for it.
   */
  public static synchronized void Init() {
    // Synchronized so that concurrent callers build the grammar scanner only once.
    if (GrammarScanner == null) GrammarScanner = new Scanner(GrammarTokens(), new ErrorHandler());
  }

  /**
   * Returns the parser for the grammar in path, or null after reporting the errors to err. With a
   * scanner given, its tokens are kept and only the rules are built.
   */
  public static ParserApplicationStub ConstructParserFrom(String path, ErrorHandler err, JackInputStream scannerOrNull) {
    Init();
    if (err == null) err = new ErrorHandler();
    JackParser jp = new JackParser(err);
    // read stops at the first syntax error, while validate lists all undefined and doubly defined
    // names before it fails.
    if (!jp.read(path) || !jp.validate(scannerOrNull)) return null;
    String[][] scanRows = new String[jp.scanRows.size()][];
    jp.scanRows.copyInto(scanRows);
    String[][] ruleRows = new String[jp.ruleRows.size()][];
    jp.ruleRows.copyInto(ruleRows);
    ParserApplicationStub p = new ParserApplicationStub();
    // When a scanner is given, the file's scanner rows are parsed and validated but not passed on.
    if (scannerOrNull == null) {
      p.initComplete(scanRows, ruleRows, err, null);
    } else {
      p.initWithScanner(scannerOrNull, ruleRows);
      p.setErrorHandler(err);
    }
    return p;
  }

  ErrorHandler err;
  Vector scanRows = new Vector();
  Vector ruleRows = new Vector();
  Vector tokNames = new Vector(), tokTexts = new Vector();
  /**
   * Parallel to tokNames and tokTexts: each token's byte offset in the file, used to find the line
   * for error messages.
   */
  Vector tokPos = new Vector();
  byte[] text;
  String path;
  /**
   * Cursor into the token vectors; past the end name returns "EOF", which matches no expected
   * token.
   */
  int tp;

  JackParser(ErrorHandler err) {
    this.err = err;
  }

  void report(String msg, Object item) {
    Vector v = new Vector();
    v.addElement(item);
    err.missingItems(msg, v.elements());
  }

  /** Splits the file into tokens, then into rows. */
  boolean read(String path) {
    this.path = path;
    StringInputStream in = StringInputStream.StreamFromFile(path);
    if (in == null) {
      report("can't read grammar file", path);
      return false;
    }
    text = ((ByteStringInputStream) in).bs;
    Scanner sc = new Scanner();
    // Shares the grammar scanner's acc but has its own input and error handler; an unreadable
    // character shows up below as NOINPUT.
    sc.acc = GrammarScanner.acc;
    sc.setErrorHandler(new ErrorHandler());
    sc.setInput(in);
    InputObject io;
    while ((io = sc.read()).intValue() != InputObject.EOFID) {
      if (io == InputObject.NOINPUT) {
        report("scanner error in " + path + " line " + lineOf(sc.filePosition()), "unknown character");
        return false;
      }
      tokNames.addElement(sc.symbolFor(io.intValue()));
      tokTexts.addElement(io.toString());
      tokPos.addElement(Integer.valueOf(io.filePos()));
    }
    while (tp < tokNames.size()) if (!statement()) return false;
    return true;
  }

  int lineOf(int pos) {
    int l = 1;
    for (int i = 0; i < pos && i < text.length; i++) if (text[i] == '\n') l++;
    return l;
  }

  String name(int i) {
    return i < tokNames.size() ? (String) tokNames.elementAt(i) : "EOF";
  }

  /**
   * Past the last token it reports "end of file" at the file length; it always returns false so
   * that callers can return its result.
   */
  boolean syntaxError(String expected) {
    String found = tp < tokTexts.size() ? (String) tokTexts.elementAt(tp) : "end of file";
    int pos = tp < tokPos.size() ? ((Integer) tokPos.elementAt(tp)).intValue() : text.length;
    report("syntax error in " + path + " line " + lineOf(pos) + ", expected " + expected + ", found", found);
    return false;
  }

  boolean statement() {
    StringBuffer head = new StringBuffer();
    // Takes at most one of '%', '#' or '^', then any number of '<' unless '^' was taken; the
    // tokens PCT LT LT NAME(A) give the head "%<<A".
    if (name(tp).equals("PCT")) { head.append('%'); tp++; }
    else if (name(tp).equals("HASH")) { head.append('#'); tp++; }
    else if (name(tp).equals("CARET")) { head.append('^'); tp++; }
    while (head.indexOf("^") < 0 && name(tp).equals("LT")) { head.append('<'); tp++; }
    if (!name(tp).equals("NAME")) return syntaxError("a name");
    head.append(tokTexts.elementAt(tp++));
    if (name(tp).equals("EQ") && head.charAt(0) != '^') {
      tp++;
      return scannerStatement(head.toString());
    }
    // '::=' needs a head that starts with '^' or a name character, so heads with '%', '#' or '<'
    // are rejected here.
    if (name(tp).equals("DEF") && (head.charAt(0) == '^' || Character.isLetter(head.charAt(0)) || head.charAt(0) == '_')) {
      tp++;
      return ruleStatement(head.toString());
    }
    return syntaxError(head.charAt(0) == '^' ? "'::='" : "'=' or '::='");
  }

  /**
   * Builds one row per statement: the head, then a term and its next name (null if none) for each
   * alternative; A = "ab" B | [0-9]; gives {A, "ab", B, "|.0123456789", null}.
   */
  boolean scannerStatement(String head) {
    Vector row = new Vector();
    row.addElement(head);
    while (true) {
      String term;
      if (name(tp).equals("STRING")) {
        term = unescape((String) tokTexts.elementAt(tp));
        if (term.length() == 0) return syntaxError("a non-empty string");
      } else if (name(tp).equals("CLASS")) {
        term = charClass((String) tokTexts.elementAt(tp));
        // Every class starts with the two-character "|." marker, so a length of 2 means no
        // characters, as for [z-a].
        if (term.length() == 2) return syntaxError("a non-empty character class");
      } else return syntaxError("a \"string\" or a [class]");
      tp++;
      row.addElement(term);
      String next = null;
      if (name(tp).equals("STAR")) {
        tp++;
        if (!name(tp).equals("NAME")) return syntaxError("a name after '*'");
        // The '*' prefix is kept on the name; validate then requires that name to be a row without
        // '%'.
        next = "*" + tokTexts.elementAt(tp++);
      } else if (name(tp).equals("NAME")) next = (String) tokTexts.elementAt(tp++);
      row.addElement(next);
      if (name(tp).equals("BAR")) { tp++; continue; }
      if (name(tp).equals("SEMI")) { tp++; break; }
      return syntaxError("'|' or ';'");
    }
    String[] r = new String[row.size()];
    row.copyInto(r);
    scanRows.addElement(r);
    return true;
  }

  /**
   * Each '|' alternative becomes its own row with the same head and '@'-prefixed names; an
   * alternative without names is an error.
   */
  boolean ruleStatement(String head) {
    while (true) {
      Vector row = new Vector();
      row.addElement(head);
      while (name(tp).equals("NAME")) row.addElement("@" + tokTexts.elementAt(tp++));
      if (row.size() == 1) return syntaxError("a name");
      String[] r = new String[row.size()];
      row.copyInto(r);
      ruleRows.addElement(r);
      if (name(tp).equals("BAR")) { tp++; continue; }
      if (name(tp).equals("SEMI")) { tp++; return true; }
      return syntaxError("a name, '|' or ';'");
    }
  }

  static char Escaped(char c) {
    switch (c) {
      case 'n': return '\n';
      case 'r': return '\r';
      case 't': return '\t';
      default: return c;
    }
  }

  /** "text" without quotes, escapes resolved. */
  static String unescape(String s) {
    StringBuffer b = new StringBuffer();
    for (int i = 1; i < s.length() - 1; i++) {
      char c = s.charAt(i);
      if (c == '\\') c = Escaped(s.charAt(++i));
      b.append(c);
    }
    return b.toString();
  }

  /** [a-z_] as the "|.abc...z_" class of RLGrammar, each character once. */
  static String charClass(String s) {
    StringBuffer b = new StringBuffer("|.");
    for (int i = 1; i < s.length() - 1; i++) {
      char c = s.charAt(i);
      if (c == '\\') c = Escaped(s.charAt(++i));
      if (i + 2 < s.length() - 1 && s.charAt(i + 1) == '-') {
        i += 2;
        char to = s.charAt(i);
        if (to == '\\') to = Escaped(s.charAt(++i));
        for (char x = c; x <= to; x++) if (b.toString().indexOf(x, 2) < 0) b.append(x);
      } else if (b.toString().indexOf(c, 2) < 0) b.append(c);
    }
    return b.toString();
  }

  /**
   * Every link and every right-hand name must be defined, PROGRAM must have rules, and no name
   * may be both a token and a nonterminal.
   */
  boolean validate(JackInputStream scanner) {
    Hashtable tokens = new Hashtable(), scanNames = new Hashtable(), lhs = new Hashtable();
    Vector missing = new Vector(), both = new Vector();
    for (int i = 0; i < scanRows.size(); i++) {
      String h = ((String[]) scanRows.elementAt(i))[0];
      // Heads without '%' are top-level tokens; the prefixes are stripped so that names compare
      // bare.
      boolean top = h.charAt(0) != '%';
      while (h.charAt(0) == '%' || h.charAt(0) == '#' || h.charAt(0) == '<') h = h.substring(1);
      scanNames.put(h, h);
      if (top) tokens.put(h, h);
    }
    // Links are checked only when this file's own scanner will be built; next names sit at indexes
    // 2, 4 and so on.
    if (scanner == null) {
      for (int i = 0; i < scanRows.size(); i++) {
        String[] r = (String[]) scanRows.elementAt(i);
        for (int j = 2; j < r.length; j += 2) {
          if (r[j] == null) continue;
          String n = r[j].charAt(0) == '*' ? r[j].substring(1) : r[j];
          if (!(r[j].charAt(0) == '*' ? tokens : scanNames).containsKey(n) && !missing.contains(n)) missing.addElement(n);
        }
      }
    }
    for (int i = 0; i < ruleRows.size(); i++) {
      String h = ((String[]) ruleRows.elementAt(i))[0];
      if (h.charAt(0) == '^') h = h.substring(1);
      lhs.put(h, h);
      // With a given scanner, an idFor answer of -1 means the name is not a token.
      boolean isToken = scanner == null ? tokens.containsKey(h) : scanner.idFor(h) != -1;
      if (isToken && !both.contains(h)) both.addElement(h);
    }
    for (int i = 0; i < ruleRows.size(); i++) {
      String[] r = (String[]) ruleRows.elementAt(i);
      for (int j = 1; j < r.length; j++) {
        String n = r[j].substring(1);
        boolean isToken = scanner == null ? tokens.containsKey(n) : scanner.idFor(n) != -1;
        if (!isToken && !lhs.containsKey(n) && !missing.contains(n)) missing.addElement(n);
      }
    }
    // PROGRAM must head a rule, with or without '^'.
    if (!lhs.containsKey("PROGRAM")) missing.addElement("PROGRAM");
    if (missing.size() > 0) err.missingItems("undefined symbols in " + path, missing.elements());
    if (both.size() > 0) err.missingItems("defined both as token and as rule in " + path, both.elements());
    return missing.size() == 0 && both.size() == 0;
  }
}
