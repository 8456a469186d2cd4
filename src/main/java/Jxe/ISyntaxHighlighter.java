package Jxe;

/**
 * Tells a highlighter what an identifier is.
 */
public interface ISyntaxHighlighter
{
    /**
     * returns the style code for token (1 class, 2 method, 3 number, 4 keyword, 6 other); a
     * trailing "(" means a call or declaration follows.
     */
    public int typeOf(String token);
}
