package Jxe;

/**
 * The highlighter for plain text: styles stay as they are, changed lines are only repainted.
 */
public class NoHighlighter implements IHighlighter
{
    public void highlightAll(TextDocument doc)
    {
    }

    /**
     * TextDocument leaves the repaint of an edit to its highlighter.
     */
    public void processChange(TextDocument doc,int y,int fy,int ll,boolean allTextsChanged,boolean update)
    {
        if(update && doc.getView()!=null)
            doc.getView().updateView(y,fy,0,1024);
    }
}
