/*
 * Paints the visible lines of the EditPanel's TextDocument in cells of the panel's charwidth by
 * charheight, and turns mouse presses, drags and wheel turns into calls on the panel. offX and
 * offY are set from outside and added to clip and mouse coordinates to get document pixels. Focus
 * changes show or hide the document's caret.
 */
package Jxe;

import ZenviBex.JCanvas;
import ZenviBex.JWScrollable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * The drawing surface of an EditPanel: paints the lines of the document, the caret and the line
 * marks, holds the focus (its keys go to the EditPanel) and handles the mouse.
 */
public class EditCanvas extends JCanvas implements JWScrollable, MouseListener, MouseMotionListener, MouseWheelListener
{
    EditPanel owner;
    int offX;
    int offY;

    public EditCanvas(EditPanel owner)
    {
        this.owner=owner;
    }

    public void init()
    {
        super.init();
        setLayout(null);
        setFocusable(true);
        // Tab and Shift-Tab indent instead of moving the focus
        setFocusTraversalKeysEnabled(false);
        addKeyListener(owner);
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        addFocusListener(this);
    }

    public void setOffsetX(int x)
    {
        offX=x;
    }

    public void setOffsetY(int y)
    {
        offY=y;
    }

    /**
     * The whole text: the widest line seen and all lines, one character cell more than the text.
     */
    public Dimension preferredSize()
    {
        TextDocument doc=owner.getDocument();
        return new Dimension((Math.max(doc.maxWidth(),1)+1)*owner.charwidth,
                             (doc.size()+1)*owner.charheight);
    }

    public void jwPaint(Graphics g)
    {
        TextDocument doc=owner.getDocument();
        Dimension d=getSize();
        Rectangle r=g.getClipBounds();
        if(r==null) r=new Rectangle(0,0,d.width,d.height);
        int cw=owner.charwidth;
        int ch=owner.charheight;
        int first=Math.max(0,(r.y+offY)/ch);
        int last=Math.min(doc.size(),(r.y+r.height+offY)/ch+1);
        CharAttr[] styles=doc.styleTable();
        g.translate(-offX,-offY);
        for(int i=first;i<last;i++)
        {
            AttributedTextLine l=doc.lineAt(i);
            int ss=-1,se=-1;
            if(doc.hasSelection()&&i>=doc.selStartY()&&i<=doc.selEndY())
            {
                // Selected columns on this line run from selStartX or 0 to selEndX or the line
                // end; -1 means none.
                ss=i==doc.selStartY()?doc.selStartX():0;
                se=i==doc.selEndY()?doc.selEndX():l.size();
            }
            l.drawOn(g,i*ch+owner.ascent,0,l.size(),ss,se,styles,cw,ch,owner.ascent,doc,null);
            // a marked line (breakpoint) gets a frame
            if(l.getMark()!=0)
            {
                g.setColor(Color.red);
                // offX is added because the graphics is translated by -offX, which keeps the frame
                // at the visible left edge.
                g.drawRect(offX,i*ch,d.width-1,ch-1);
                g.fillRect(offX,i*ch,3,ch);
            }
        }
        // below the last line
        int bottom=Math.max(first,last)*ch;
        if(bottom<r.y+offY+r.height)
        {
            g.setColor(JXEOptions.EditorBG);
            g.fillRect(r.x+offX,bottom,r.width,r.y+offY+r.height-bottom);
        }
        if(!doc.cursorHidden&&doc.cY()<doc.size()&&doc.cY()>=first&&doc.cY()<last)
        {
            g.setColor(Color.black);
            g.fillRect(doc.lineAt(doc.cY()).translateX(doc.cX())*cw,doc.cY()*ch,2,ch);
        }
        g.translate(offX,offY);
    }

    public void focusGained(FocusEvent e)
    {
        super.focusGained(e);
        owner.getDocument().hideCursor(false);
    }

    public void focusLost(FocusEvent e)
    {
        super.focusLost(e);
        owner.getDocument().hideCursor(true);
    }

    /**
     * the line under pixel y, kept inside the document.
     */
    int lineAtPixel(int y)
    {
        return Math.max(0,Math.min(owner.getDocument().size()-1,(y+offY)/owner.charheight));
    }

    /**
     * the text position under pixel x on the given line.
     */
    int posAtPixel(int x,int line)
    {
        // Half a cell is added to round to the nearest boundary: with a width of 7, x 10 gives
        // cell 1 and x 11 gives cell 2.
        return owner.getDocument().lineAt(line).untranslateX(Math.max(0,(x+offX+owner.charwidth/2)/owner.charwidth));
    }

    public void mousePressed(MouseEvent e)
    {
        // Focus is taken on any press so that keys reach the panel.
        requestFocus();
        if(e.isPopupTrigger())
        {
            owner.openMenu(this,e.getX(),e.getY());
            e.consume();
            return;
        }
        // Only the left button moves the cursor; ensureLine comes first because posAtPixel reads
        // lineAt of the line found.
        if((e.getModifiers()&MouseEvent.BUTTON1_MASK)==0) return;
        owner.ensureLine();
        int line=lineAtPixel(e.getY());
        int pos=posAtPixel(e.getX(),line);
        owner.mouseAt(pos,line,e.isShiftDown(),e.getClickCount());
    }

    public void mouseReleased(MouseEvent e)
    {
        // Popup triggers are checked on both press and release because platforms report them on
        // different events.
        if(e.isPopupTrigger())
        {
            owner.openMenu(this,e.getX(),e.getY());
            e.consume();
        }
    }

    public void mouseDragged(MouseEvent e)
    {
        if((e.getModifiers()&MouseEvent.BUTTON1_MASK)==0) return;
        owner.ensureLine();
        int line=lineAtPixel(e.getY());
        owner.dragTo(posAtPixel(e.getX(),line),line);
    }

    public void mouseWheelMoved(MouseWheelEvent e)
    {
        owner.page(e.getWheelRotation()*3);
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
    }
}
