/*
 * Routes key and mouse input to a TextDocument and scrolls and repaints the view to match. A key
 * press goes to keyBinder listeners first, then to an optional KeyHook, then to an extension from
 * the shared keyMap or to handleKey; mouse input arrives from the EditCanvas through mouseAt and
 * dragTo. The document calls back through adjustPosition, updateView and lockUpdate, and updates
 * made while locked are held back for one repaint. lastEdit holds the kind of the previous edit so
 * that a run of typing shares one undo step.
 */
package Jxe;

import DalbeRen.JUnsafeTable;

import ZenviBex.Binder;
import ZenviBex.IPopupGetter;
import ZenviBex.ISelectionProvider;
import ZenviBex.JApplication;
import ZenviBex.JWMenuBar;
import ZenviBex.JWScrollPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The editor view: a scroll pane holding an EditCanvas that shows one TextDocument. Keys found in
 * keyMap run their EditorExtension; the other keys are handled here (typing, Enter, Backspace,
 * Delete, Tab, cursor movement with Shift for selection, paging, clipboard).
 */
public class EditPanel extends JWScrollPane implements KeyListener, ISelectionProvider, TextView
{
    /**
     * KeyboardEvent to EditorExtension, shared by all editors; may be null.
     */
    public static JUnsafeTable keyMap;

    TextDocument doc;
    EditCanvas canvas;
    KeyHook hook;
    IPopupGetter popUpGetter;
    /**
     * Listeners see every key press first and can consume it to stop all further handling.
     */
    Binder keyBinder=new Binder(this);
    Binder mouseClickBinder=new Binder(this);
    boolean mouseSelectable=true;
    boolean locked;
    /**
     * an update was skipped while locked, so unlocking repaints.
     */
    boolean missedUpdate;
    int initX=-1;
    int initY=-1;
    /**
     * Document size and widest line at the last update; a change makes updateView call
     * checkComponentValues.
     */
    int lastSize=-1;
    int lastWidth=-1;
    /**
     * kind of the last edit (1 typing, 2 deleting), to group typing for undo.
     */
    int lastEdit;
    /**
     * Cell size and font ascent in pixels; measure replaces them with values from the plain
     * style's font.
     */
    int charwidth=7;
    int charheight=14;
    int ascent=11;

    public EditPanel()
    {
        JXEOptions.GetStyles();
        canvas=new EditCanvas(this);
        doc=new TextDocument();
        doc.init(this);
        measure();
    }

    public void init()
    {
        setLayout(null);
        add(canvas);
        canvas.init();
        super.init();
        // measure ran in the constructor before spv existed and skipped this step, so the grid and
        // scroll steps are set here.
        setGrid(charwidth,charheight);
        spv.setLineIncrement(charheight);
        sph.setLineIncrement(charwidth);
    }

    /**
     * cell size from the plain style's font.
     */
    void measure()
    {
        FontMetrics fm=canvas.getFontMetrics(doc.styleTable()[0].font);
        // The width of 'm' serves as the cell width of every character; Math.max keeps both sizes
        // at least 1 for the divisions by them.
        charwidth=Math.max(1,fm.charWidth('m'));
        charheight=Math.max(1,fm.getHeight());
        ascent=fm.getAscent();
        if(spv!=null)
        {
            setGrid(charwidth,charheight);
            spv.setLineIncrement(charheight);
            sph.setLineIncrement(charwidth);
        }
    }

    public void setFont(Font f)
    {
        super.setFont(f);
        // Before the constructor has created canvas, only the panel's own font is set.
        if(canvas==null) return;
        canvas.setFont(f);
        measure();
        repaintAll();
    }

    public TextDocument getDocument()
    {
        return doc;
    }

    /**
     * the document's events ("moveCursor", "save", "load", "trackerChanged").
     */
    public Binder binder()
    {
        return doc.binder();
    }

    public Binder binderKeyEvent()
    {
        return keyBinder;
    }

    /**
     * notified with Point(position,line) on each click.
     */
    public Binder binderMouseClick()
    {
        return mouseClickBinder;
    }

    public void setKeyHook(KeyHook hook)
    {
        this.hook=hook;
    }

    public void setPopUpGetter(IPopupGetter popUpGetter)
    {
        this.popUpGetter=popUpGetter;
    }

    /**
     * false: clicks only notify binderMouseClick and never move the cursor or select.
     */
    public void setMouseSelectable(boolean b)
    {
        mouseSelectable=b;
    }

    /**
     * scroll offsets in pixels, applied when the editor is first painted.
     */
    public void setInitOffsets(int x,int y)
    {
        initX=x;
        initY=y;
    }

    public void pastFirstPaint()
    {
        super.pastFirstPaint();
        // Offsets from setInitOffsets apply once, after the first paint, and are then cleared.
        if(initX>=0||initY>=0)
        {
            scrollXTo(Math.max(0,initX));
            scrollYTo(Math.max(0,initY));
            initX=initY=-1;
        }
    }

    public void add(PopupMenu p)
    {
        canvas.add(p);
    }

    /**
     * the selected text or the word at the cursor, the document, this view and the file.
     */
    public Object[] getDataSelection()
    {
        String s=doc.getSelectedString();
        // The word at the cursor is used only when the cursor is on an existing line; "" keeps the
        // first element non-null.
        if(s==null&&doc.size()>0&&doc.cY()<doc.size()) s=doc.currentWordAsString();
        if(s==null) s="";
        if(doc.getFile()!=null) return new Object[]{s,doc,this,doc.getFile()};
        return new Object[]{s,doc,this};
    }

    void openMenu(final Component comp,final int x,final int y)
    {
        if(popUpGetter==null) return;
        String s=doc.getSelectedString();
        if(s==null&&doc.size()>0) s=doc.currentWordAsString();
        final JWMenuBar menu=popUpGetter.getMenu(comp,s);
        if(menu==null) return;
        canvas.add(menu);
        // show runs on a separate thread so that the mouse handler returns at once.
        new Thread(new Runnable(){
            public void run()
            {
                menu.show(comp,x,y);
            }
        }).start();
    }

    /**
     * a reset document has no lines; editing needs one.
     */
    void ensureLine()
    {
        if(doc.size()==0) doc.addLineWithoutUndo(new AttributedTextLine());
        // A cursor below the last line moves to the start of the last line.
        if(doc.cY()>=doc.size()) doc.moveCursorAbs(0,doc.size()-1);
    }

    void mouseAt(int pos,int line,boolean shift,int clicks)
    {
        // Click listeners are notified even when mouse selection is off.
        mouseClickBinder.notifyTargets(new Point(pos,line));
        if(!mouseSelectable) return;
        lastEdit=0;
        if(shift)
        {
            extendSelection(pos,line);
            return;
        }
        doc.isSelecting=false;
        doc.unsetSelection();
        doc.moveCursorAbs(pos,line);
        // A double click selects the word around the new cursor position.
        if(clicks==2) doc.selectCurrentWord();
    }

    void dragTo(int pos,int line)
    {
        if(!mouseSelectable) return;
        extendSelection(pos,line);
    }

    /**
     * moves the cursor to (pos,line) and selects from the fixed end of the selection, or from the
     * old cursor place when there is none.
     */
    void extendSelection(int pos,int line)
    {
        // The anchor is the end of the selection away from the cursor: with a selection of
        // (2,0)-(5,0) and the cursor at (5,0), moving to (8,1) selects (2,0)-(8,1).
        int ax=doc.cX(),ay=doc.cY();
        if(doc.hasSelection())
        {
            if(doc.cX()==doc.selStartX()&&doc.cY()==doc.selStartY())
            {
                ax=doc.selEndX();
                ay=doc.selEndY();
            }
            else
            {
                ax=doc.selStartX();
                ay=doc.selStartY();
            }
        }
        doc.isSelecting=true;
        doc.moveCursorAbs(pos,line);
        // Dragging back onto the anchor leaves an empty range, which is removed.
        if(doc.cX()==ax&&doc.cY()==ay)
            doc.unsetSelection();
        else
            doc.setSelection(ax,ay,doc.cX(),doc.cY());
    }

    /**
     * moves by (rx,ry), or to (x,y) when rx and ry are 0; Shift extends the selection.
     */
    void move(int rx,int ry,int x,int y,boolean shift)
    {
        lastEdit=0;
        if(shift)
        {
            if(rx!=0||ry!=0)
            {
                // The relative move only finds the target; the cursor is put back so that
                // extendSelection still takes the old position as anchor when nothing is selected.
                int ox=doc.cX(),oy=doc.cY();
                doc.isSelecting=true;
                doc.moveCursor(rx,ry);
                x=doc.cX();
                y=doc.cY();
                doc.moveCursorNoScroll(ox,oy);
            }
            extendSelection(x,y);
            return;
        }
        doc.isSelecting=false;
        if(rx!=0||ry!=0) doc.moveCursor(rx,ry);
        else doc.moveCursorAbs(x,y);
        doc.unsetSelection();
    }

    /**
     * opens an undo group when the kind of edit changes, so one undo reverts a run of typing.
     */
    void editKind(int kind)
    {
        // Kinds are 1 typing, 2 deleting and 3 other; kind 3 always starts a new group, and a
        // lastEdit of 0 after moves or clipboard actions forces a new group on the next edit.
        if(kind!=lastEdit||kind>2) doc.markUndoDiff();
        lastEdit=kind;
    }

    public void keyPressed(KeyEvent e)
    {
        keyBinder.notifyTargets(e);
        if(e.isConsumed()) return;
        // A hook that refuses the event consumes it, so neither extensions nor built-in keys see
        // it.
        if(hook!=null&&!hook.shouldProcessEvent(e))
        {
            e.consume();
            return;
        }
        int key=e.getKeyCode();
        // Lone modifier keys return before ensureLine, so they never add a line to an empty
        // document.
        if(key==KeyEvent.VK_SHIFT||key==KeyEvent.VK_CONTROL||key==KeyEvent.VK_ALT
           ||key==KeyEvent.VK_META||key==KeyEvent.VK_ALT_GRAPH)
            return;
        ensureLine();
        EditorExtension ext=null;
        if(keyMap!=null)
        {
            KeyboardEvent ke=new KeyboardEvent(e);
            ext=(EditorExtension)keyMap.get(ke);
            if(ext!=null)
            {
                // An extension's action is its own undo group; updates stay locked during it, even
                // if it throws, so it repaints once.
                doc.markUndoDiff();
                lastEdit=0;
                lockUpdate(true);
                try
                {
                    ext.action(doc,ke);
                }
                finally
                {
                    lockUpdate(false);
                }
                e.consume();
            }
        }
        // Built-in keys run only when no extension matched; the hook's keyTyped hears of every key
        // that gets this far.
        if(ext==null&&handleKey(e)) e.consume();
        if(hook!=null) hook.keyTyped(e);
    }

    /**
     * the keys no extension covers; returns true if the key was used.
     */
    boolean handleKey(KeyEvent e)
    {
        boolean shift=e.isShiftDown();
        boolean ctrl=e.isControlDown();
        // Page size for Shift-PageUp and Shift-PageDown, at least one line.
        int pageLines=Math.max(1,visibleLines());
        switch(e.getKeyCode())
        {
        case KeyEvent.VK_ENTER:
            editKind(3);
            doc.lineBreakAutoIndent();
            // line breaks and joins pass no highlighter, so both halves are restyled here
            doc.highLightLine(doc.cY()-1);
            doc.highLightLine(doc.cY());
            return true;
        case KeyEvent.VK_BACK_SPACE:
            editKind(2);
            doc.deleteBackward();
            doc.highLightLine(doc.cY());
            return true;
        case KeyEvent.VK_DELETE:
            if(shift)
            {
                doc.clipboardCopy();
                doc.cutSelection();
                lastEdit=0;
                return true;
            }
            editKind(2);
            doc.deleteForward();
            doc.highLightLine(doc.cY());
            return true;
        case KeyEvent.VK_TAB:
            editKind(3);
            if(shift) doc.unInsertTab();
            else doc.insertTab();
            return true;
        case KeyEvent.VK_LEFT:
            move(-1,0,0,0,shift);
            return true;
        case KeyEvent.VK_RIGHT:
            move(1,0,0,0,shift);
            return true;
        case KeyEvent.VK_UP:
            move(0,-1,0,0,shift);
            return true;
        case KeyEvent.VK_DOWN:
            move(0,1,0,0,shift);
            return true;
        case KeyEvent.VK_HOME:
            // Ctrl-Home goes to (0,0), and Home goes to the start of the current line.
            if(ctrl) move(0,0,0,0,shift);
            else move(0,0,0,doc.cY(),shift);
            return true;
        case KeyEvent.VK_END:
            if(ctrl) move(0,0,doc.lineAt(doc.size()-1).size(),doc.size()-1,shift);
            else move(0,0,doc.lineAt(doc.cY()).size(),doc.cY(),shift);
            return true;
        case KeyEvent.VK_PAGE_UP:
            if(shift) move(0,0,doc.cX(),Math.max(0,doc.cY()-pageLines),true);
            else
            {
                doc.unsetSelection();
                doc.pageUp();
            }
            return true;
        case KeyEvent.VK_PAGE_DOWN:
            if(shift) move(0,0,doc.cX(),Math.min(doc.size()-1,doc.cY()+pageLines),true);
            else
            {
                doc.unsetSelection();
                doc.pageDown();
            }
            return true;
        case KeyEvent.VK_INSERT:
            if(ctrl) doc.clipboardCopy();
            else if(shift)
            {
                doc.clipboardPaste();
                lastEdit=0;
            }
            return ctrl||shift;
        }
        // Other Ctrl combinations stay unhandled; Ctrl with Alt, as AltGr often reports, falls
        // through to typing.
        if(ctrl&&!e.isAltDown())
        {
            switch(e.getKeyCode())
            {
            case KeyEvent.VK_C:
                doc.clipboardCopy();
                return true;
            case KeyEvent.VK_X:
                doc.clipboardCopy();
                doc.cutSelection();
                lastEdit=0;
                return true;
            case KeyEvent.VK_V:
                doc.clipboardPaste();
                lastEdit=0;
                return true;
            }
            return false;
        }
        char c=e.getKeyChar();
        // Only printable characters get through: codes below 32 and DEL are ignored, and so are
        // Alt combinations unless AltGr is down.
        if(c!=KeyEvent.CHAR_UNDEFINED&&c>=32&&c!=127&&(!e.isAltDown()||e.isAltGraphDown()))
        {
            // A space is kind 3, so it starts a group and the next letter starts another, and each
            // word undoes separately.
            editKind(c==' '?3:1);
            doc.insertAndMove(String.valueOf(c));
            return true;
        }
        return false;
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    // TextView

    public void adjustPosition(int x,int y)
    {
        // Does nothing before the scroll bars exist or for negative lines; lines past the end use
        // x unconverted.
        if(spv==null||y<0) return;
        int sx=y<doc.size()?doc.lineAt(y).translateX(x):x;
        scrollToVisibleY(y*charheight,(y+1)*charheight);
        int px=sx*charwidth;
        int w=canvas.getSize().width;
        // A quarter-width margin is kept: with a width of 400, cell 7 and cursor cell 100 (px 700)
        // at xOff 0, it scrolls to 700+14-400+100=414.
        if(px<xOff())
            scrollXTo(Math.max(0,px-w/4));
        else if(w>charwidth&&px+2*charwidth>xOff()+w)
            scrollXTo(px+2*charwidth-w+w/4);
    }

    public void updateView(int y1,int y2,int x1,int x2)
    {
        // While locked, or before the scroll bars exist, the update is only recorded;
        // lockUpdate(false) then repaints everything.
        if(locked||spv==null)
        {
            missedUpdate=true;
            return;
        }
        if(doc.size()!=lastSize||doc.maxWidth()!=lastWidth)
        {
            lastSize=doc.size();
            lastWidth=doc.maxWidth();
            checkComponentValues();
        }
        Dimension d=canvas.getSize();
        // Rows are clipped to the canvas after offY is subtracted; a y2 below y1+1 still repaints
        // line y1, so y1=y2=3 with height 14 and offY 0 repaints pixels 42 to 56.
        int top=Math.max(0,y1*charheight-canvas.offY);
        int bottom=Math.min(d.height,Math.max(y1+1,y2)*charheight-canvas.offY);
        if(bottom<=top) return;
        canvas.repaintImmediate(0,top,d.width,bottom-top);
    }

    public int visibleLines()
    {
        return Math.max(1,canvas.getSize().height/charheight);
    }

    public void setOffset(int line)
    {
        if(spv!=null) scrollYTo(Math.max(0,line)*charheight);
    }

    public void page(int lines)
    {
        // The target is yOff plus lines times the line height, clamped at 0.
        if(spv!=null) scrollYTo(Math.max(0,yOff()+lines*charheight));
    }

    public Frame getTopFrame()
    {
        Container c=getParent();
        while(c!=null&&!(c instanceof Frame)) c=c.getParent();
        return (Frame)c;
    }

    public void lockUpdate(boolean doit)
    {
        locked=doit;
        if(!doit&&missedUpdate)
        {
            missedUpdate=false;
            repaintAll();
        }
    }

    /**
     * calls the method named what on the first enclosing component that has one.
     */
    public void propagateAction(String what,Object assign,Object domain)
    {
        for(Container c=getParent();c!=null;c=c.getParent())
            if(JApplication.RespondsToAction(c,what))
            {
                JApplication.PerformAction(c,what,assign,domain);
                return;
            }
    }

    public void repaintAll()
    {
        // Covers every line and the visible lines below the text, so the background below the last
        // line is repainted too.
        updateView(0,Math.max(doc.size(),1)+canvas.getSize().height/charheight+canvas.offY/charheight+1,0,1024);
    }
}
