package Jxe;

/**
 * One step of the undo and redo history of a TextDocument.
 * kind 0: line added, 1: line removed, 2: bytes inserted, 3: bytes deleted, 4: group marker.
 */
public class GeneralDiff
{
    public int kind;
    public int line;
    public int col;
    /**
     * the inserted or deleted bytes (kinds 2 and 3).
     */
    public byte[] what;
    /**
     * the line object added, removed or changed.
     */
    public AttributedTextLine aline;

    public GeneralDiff(int kind)
    {
        this.kind=kind;
    }

    public GeneralDiff(int line,int col,int kind,AttributedTextLine aline)
    {
        this.line=line;
        this.col=col;
        this.kind=kind;
        this.aline=aline;
    }

    public GeneralDiff(int line,int col,int kind,byte[] what,AttributedTextLine aline)
    {
        this(line,col,kind,aline);
        this.what=what;
    }
}
