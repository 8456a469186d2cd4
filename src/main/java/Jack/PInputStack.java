package Jack;

/**
 * The parse stack: tokens are read from the scanner on demand and reduced in place to
 * nonterminal nodes.
 */
public class PInputStack {
  InputObject[] inputStack;
  int size;
  JackInputStream scanner;
  IDebugWaiter dbg;
  boolean eofRead;

  public PInputStack() {
  }

  public void init(int capacity, JackInputStream scanner) {
    inputStack = new InputObject[Math.max(capacity, 1)];
    size = 0;
    eofRead = false;
    this.scanner = scanner;
  }

  public void setDebug(IDebugWaiter dbg) {
    this.dbg = dbg;
  }

  public int size() {
    return size;
  }

  /**
   * Reads up to i if needed; past the end of input the EOF token is returned, null when nothing
   * is held.
   */
  public InputObject at(int i) {
    if (inputStack == null) return null;
    ensureReadAHead(i);
    if (i < size) return inputStack[i];
    if (size == 0) return null;
    return inputStack[size - 1];
  }

  public void ensureReadAHead(int pos) {
    if (inputStack == null) return;
    while (size <= pos && !eofRead) {
      InputObject o = scanner.read();
      if (size == inputStack.length) {
        InputObject[] n = new InputObject[inputStack.length * 2];
        System.arraycopy(inputStack, 0, n, 0, size);
        inputStack = n;
      }
      inputStack[size++] = o;
      if (o.intValue() == InputObject.EOFID) eofRead = true;
    }
  }

  /**
   * Entries [pos,pos+len) become one node with the given id; a copy-up node takes the children
   * of copy-up children of the same id in their place.
   */
  public void replace(int pos, int len, int id, boolean copyUp, PRuleBase rb) {
    int n = len;
    if (copyUp)
      for (int i = pos; i < pos + len; i++)
        if (inputStack[i].intValue() == id && inputStack[i].copyUp && inputStack[i].contents != null) n += inputStack[i].contents.length - 1;
    InputObject[] children = new InputObject[n];
    int c = 0;
    for (int i = pos; i < pos + len; i++) {
      InputObject o = inputStack[i];
      if (copyUp && o.intValue() == id && o.copyUp && o.contents != null) {
        System.arraycopy(o.contents, 0, children, c, o.contents.length);
        c += o.contents.length;
      } else children[c++] = o;
    }
    inputStack[pos] = InputObject.New(id, children, copyUp);
    System.arraycopy(inputStack, pos + len, inputStack, pos + 1, size - pos - len);
    for (int i = size - len + 1; i < size; i++) inputStack[i] = null;
    size -= len - 1;
    if (dbg != null) dbg.waitForStep(pos, size);
  }

  public void printHierarchy(ISymbolTranslator t) {
    for (int i = 0; i < size; i++) inputStack[i].printMe(t, "");
  }

  public void freeMem() {
    inputStack = null;
    size = 0;
  }
}
