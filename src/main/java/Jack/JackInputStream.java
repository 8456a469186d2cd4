package Jack;

/**
 * Source of InputObjects for the scanner and the parser: a raw character stream
 * (StringInputStream) or a token stream (Scanner). Ids and names default to "no symbols".
 */
public abstract class JackInputStream {

  public JackInputStream() {
  }

  public abstract InputObject read();
  public abstract int primitiveRead();
  public abstract void pushBack(int n);
  public abstract int position();
  public abstract int filePosition();
  public abstract int linePosition();
  public abstract int colPosition();

  public int idBase() {
    return Acceptor.FirstID;
  }
  public String symbolFor(int id) {
    return null;
  }
  public int idFor(String s) {
    return -1;
  }
}
