/*
 * Button drawn from four state visuals, indexed by INACTIVE, ACTIVE, GRAY and HIGHLIGHT. Mouse
 * listeners update pressed and the current visual index through changeState. notifyClients then
 * reports to the parent and binders. A push button is pressed only while held; otherwise each
 * press flips pressed. GRAY locks the visual until enable, since changeState ignores every change
 * while it is current.
 */
package ZenviBex;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import synevia.tools.Platforms;

public class GenericButton extends JCanvas implements IValue, java.awt.event.MouseListener, java.awt.event.MouseMotionListener {
    public static int INACTIVE = 0;
    public static int ACTIVE = 1;
    public static int GRAY = 2;
    public static int HIGHLIGHT = 3;
        
    /**
     * Indexed by the four state constants above.
     */
    public IVisual [] stateVisual = new IVisual[4];
    
    int currImg = INACTIVE;
    
    boolean pressed = false;
    boolean isPush = true;
    boolean isHighlighting = true;
    Binder binderButtonUp;
    Binder binderButtonDown;
    
    public GenericButton(){
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Needs stateVisual[INACTIVE] set; each missing state is derived from it as a clone tagged
     * "grayed", "highlighted" or "pressed".
     */
    public void initVisuals(){
        if (stateVisual[INACTIVE] instanceof ImageVisual){
                ImageVisual im = (ImageVisual)stateVisual[INACTIVE];
                if (stateVisual[GRAY] == null) stateVisual[GRAY] = im.getClonedVisual("grayed");
                if (stateVisual[HIGHLIGHT] == null) stateVisual[HIGHLIGHT] = im.getClonedVisual("highlighted");
                if (stateVisual[ACTIVE] == null) stateVisual[ACTIVE] = im.getClonedVisual("pressed");                
        }
        else {
            if (stateVisual[GRAY] == null) stateVisual[GRAY] = stateVisual[INACTIVE].clone("grayed");
            if (stateVisual[HIGHLIGHT] == null) stateVisual[HIGHLIGHT] = stateVisual[INACTIVE].clone("highlighted");
            if (stateVisual[ACTIVE] == null) stateVisual[ACTIVE] = stateVisual[INACTIVE].clone("pressed");
        }
    }
	
    public boolean prefersDoubleBuffering(){
    	return true;
    }
    
    public void resetVisuals(){
        stateVisual[GRAY] = stateVisual[HIGHLIGHT] = stateVisual[ACTIVE] = stateVisual[INACTIVE] = null;
    }


    public void init(){
        super.init();
        this.initVisuals();
        this.setLayout(null);
    }

    public Binder binderButtonUp(){
        if (binderButtonUp == null) binderButtonUp = new Binder(this);
        return binderButtonUp;
    }
    
    public Binder binderButtonDown(){
        if (binderButtonDown == null) binderButtonDown = new Binder(this);
        return binderButtonDown;
    }
        
    public int intValue(){return pressed ? 1 : 0;}
    public double doubleValue(){return pressed ? 1 : 0;}
    public String stringValue(){return pressed ? "pressed" : "released";}    
    public Object value(){ return new java.lang.Boolean(pressed); }
        
    /**
     * Only toggle buttons can be set from code.
     */
    public void setPressed(boolean val){
        if (!isPush){
            pressed=val;
            changeState();
        }
    }    
    public boolean isPressed(){return pressed;}
    public boolean isPushButton(){return isPush;}
    public void isPushButton(boolean val){isPush = val;}
    public void disable(){changeState(GRAY);super.disable();}
    /**
     * Only leaves GRAY, returning to the visual that matches pressed.
     */
    public void enable(){
        if (currImg == GRAY){
            currImg = (pressed ? ACTIVE : INACTIVE);
            repaint();
            super.enable();
        }
    }
    public void setEnabled(boolean enable){enable(enable);}
    public void enable(boolean enable){if (enable) enable(); else disable();}

    public void enabled(){enable(true);}
    
    public void enableHighlighting(boolean enable){
    	isHighlighting = enable;
    	if (!isHighlighting) changeState(pressed ? ACTIVE : INACTIVE);
    }

    public void jwPaint (Graphics g){
        Dimension d = getSize();
        g.clearRect(0, 0, d.width, d.height);
        stateVisual[currImg].paint(g, d.width, d.height);
    }
	
    Dimension dim = new Dimension();
    /**
     * The result is the shared dim field, overwritten on each call: the larger of the widest
     * visual preference and the current size.
     */
    public Dimension preferredSize(){
        int width = 0;
        int height = 0;
        for (int i=0; i < 4; i++) {
        	if (stateVisual[i] != null) {
        		Dimension d = stateVisual[i].preferredSize();
        		width = Math.max(width, d.width);
        		height = Math.max(height, d.height);
        	}
        }
        
        dim.width = Math.max(width, this.size().width);
        dim.height = Math.max(height, this.size().height);
        
        return dim;
    }

    /**
     * Drags outside act as an exit; inside, a push button re-enters mousePressed, which skips
     * client notification for drag events.
     */
    public void mouseDragged(MouseEvent e){
        int x = e.getX();
        int y = e.getY();
        if (x > preferredSize().width || y > preferredSize().height || x < 0 || y < 0)
            mouseExited(e); 
        else{
            if (isPush) mousePressed(e);
        }
    }

    public void mouseMoved(MouseEvent e){
        int x = e.getX();
        int y = e.getY();
        // Highlight only while not pressed and inside the preferred bounds.
        if (pressed || x >= preferredSize().width || y >= preferredSize().height) changeState();
        else changeState(HIGHLIGHT);
    }
    
    public void mouseEntered(MouseEvent e){
    }

    public void mouseClicked(MouseEvent e){}
    
    public void mousePressed(MouseEvent e){
    	JWMenuBar.ResetMenu();
	    if (Platforms.IsLinux()){
	    	java.awt.Container f = getFrame();
	    	if (f instanceof java.awt.Frame) ((java.awt.Window)f).toFront();
	    }
        int x = e.getX();
        int y = e.getY();
        // Down targets fire on every press, even outside the preferred bounds.
        binderButtonDown().notifyTargets(e);
        if (x <= preferredSize().width && y <= preferredSize().height){
            if (!isPush) pressed = !pressed;
            else pressed = true;
            changeState();
            if (e.getID() != java.awt.event.MouseEvent.MOUSE_DRAGGED) notifyClients(e.getClickCount());//drags forwarded from mouseDragged don't notify
        }
    }

    public void mouseReleased(MouseEvent e){
        int x = e.getX();
        int y = e.getY();
        
        if (x < preferredSize().width && y < preferredSize().height){
            // A push button notifies on release inside its bounds; pressed is already false, so
            // binder targets fire here and not on the press.
            if (isPush && pressed){
                pressed = false;
                notifyClients(e.getClickCount());
                changeState(INACTIVE);
            }
            binderButtonUp().notifyTargets(e);
        }
    }

    public void mouseExited (MouseEvent e){
        if (isPush) pressed = false;
        changeState();
    }

    void changeState(){changeState(pressed ? ACTIVE : INACTIVE);}
    
    /**
     * Ignores HIGHLIGHT when highlighting is off and any change while GRAY is current.
     */
    void changeState(int newState){
    	if (!isHighlighting && newState == HIGHLIGHT) return;
    	
        if (newState != currImg && currImg != GRAY){
            currImg = newState;
            repaint();
            // On Linux other than Solaris the toolkit is synced after the repaint request.
            if (Platforms.IsLinux() && !Platforms.IsSolaris()) Toolkit.getDefaultToolkit().sync();
        }
    }
    
    void notifyClients(int count){
        JEvent e = new JEvent(this, "selection");
        e.clickCount = count;
        getParent().handleEvent(e);
        // For a push button this fires only on release, since a press leaves pressed true; toggle
        // buttons fire on every notification.
        if (!pressed || !isPush) binder().notifyTargets(1);
    }
};
