package Jxe;

import java.awt.Frame;

/**
 * The view a TextDocument draws through. TextDocument itself implements it, so it holds exactly
 * the methods the document calls on its view.
 */
public interface TextView
{
    /**
     * scrolls until position x (a text position, see AttributedTextLine.translateX) on line y is
     * visible.
     */
    public void adjustPosition(int x,int y);

    /**
     * repaints lines y1 to y2-1, positions x1 to x2 (1024 means to the end of the line), at once.
     */
    public void updateView(int y1,int y2,int x1,int x2);

    /**
     * number of whole lines in view.
     */
    public int visibleLines();

    /**
     * puts the given line on top.
     */
    public void setOffset(int line);

    /**
     * scrolls by the given number of lines.
     */
    public void page(int lines);

    public Frame getTopFrame();

    /**
     * while locked, updateView paints nothing.
     */
    public void lockUpdate(boolean doit);

    /**
     * hands an action to the first enclosing component with a method of that name.
     */
    public void propagateAction(String what,Object assign,Object domain);

    public void repaintAll();
}
