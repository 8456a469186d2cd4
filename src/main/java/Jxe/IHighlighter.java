package Jxe;

/**
 * Colours a TextDocument by setting the style codes of its lines.
 * Implementations need a public no-argument constructor, since TextDocument.setFile creates
 * Jxe.highlighters.&lt;Ext&gt;Highlighter by name.
 */
public interface IHighlighter
{
    /**
     * styles the whole document, after it has been loaded.
     */
    public void highlightAll(TextDocument doc);

    /**
     * lines y to fy-1 have changed; ll is the length of the change, update asks for a repaint of
     * the restyled lines.
     */
    public void processChange(TextDocument doc,int y,int fy,int ll,boolean allTextsChanged,boolean update);
}
