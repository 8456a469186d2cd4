package java.awt;

import ZenviBex.Binder;
import ZenviBex.IJComponent;
import ZenviBex.IPropertyStorer;
import ZenviBex.IShortCutListener;
import ZenviBex.ITarget;
import ZenviBex.IValue;
import ZenviBex.JApplication;
import ZenviBex.JPanel;
import ZenviBex.JWColor;
import ZenviBex.JWMenuBar;
import ZenviBex.ZenviBexUtil;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

import synevia.tools.MissingApi;
import synevia.tools.Platforms;
import synevia.tools.PropWriter;

/**
 * This is an applications Frame, enriched with application and binder
 * references, shortcut dispatching and property storing.
 */
public class JFrame extends java.awt.Frame implements ITarget, IJComponent, 
    IPropertyStorer, WindowListener, ComponentListener {



/**
 * This is shared by every JFrame and JDialog; null turns shortcut handling off.
 */
public static IShortCutListener ShortCutListener = null;
/**
 * Only windowActivated sets this, and windowDeactivated never clears it.
 */
public static java.awt.Window LastActivatedFrame=null;
static public boolean IsAnyFrameActive=false;
protected JApplication japp = null;

static public void DisableEvents(java.awt.Component comp, long mask) {
    if (comp != null) {
        comp.disableEvents(mask);
    }
}

static public void AddRepaint(java.awt.Component comp, Rectangle r) {
    JFrame.repTh.addRepaint(comp, r);
}

/**
 * The thread is resumed only when its queue is empty; addRepaint already resumes it whenever a
 * request is queued.
 */
static public void DisplayPendingRepaints() {
    if (repTh.toRepaint.size() == 0) {
        repTh.resume();
    }
}


boolean canClose = true;

public boolean warnOnMinimize= true;

Binder binder = new Binder(this);

public Binder binder() {
    return binder;
}

/**
 * The toolkit is handed to the application before anything else, and the frame listens to its own
 * window events.
 */
public JFrame() {
    super();
    JApplication.InitToolkit(this.getToolkit());
    addWindowListener(this);
    
}

/**
 * makes a JFrame with that panel
 */
public JFrame(JPanel p) {
    this();

    // The panel fills the centre of a BorderLayout with 4-pixel gaps.
    setLayout(new java.awt.BorderLayout(4, 4));
    add("Center", p);
}

/**
 * returns the location on the screen, or (0,0) if it cannot be determined.
 */
public Point getLocationOnScreen() {
    Point loc;
    try {
        // This throws when the frame is not showing. In that case the trace is printed and (0,0)
        // is returned.
        loc = super.getLocationOnScreen();
    } catch (java.awt.IllegalComponentStateException illEx) {
        illEx.printStackTrace();
        loc = new Point(0, 0);
    }
    return loc;
}

public void setCanClose(boolean a) {
    canClose = a;
}


/**
 * This is the repaint thread which collects the repaints requested for
 * several components.
 */
static public RepaintThread repTh = new RepaintThread();
static {
    repTh.setDaemon(true);
    // The thread is started only when JPanel.OwnRepaintThread is set at class load. It is
    // suspended at once and woken by addRepaint. As a daemon, it never keeps the JVM alive.
    if (JPanel.OwnRepaintThread){
        repTh.start();
        repTh.suspend();
    }
}

java.awt.Dimension previousSize=new java.awt.Dimension();

static boolean resizeBratenInDerRoehre=false;
long time;
/* 
On paint events after a size change (Sun VM on Windows only) a job
re-applies the bounds and revalidates the frame.
 */  

void dispatchEventImpl(java.awt.AWTEvent e) {
    // This applies only to paint events on Windows with a Sun VM, and only when the size differs
    // from the last recorded size.
    if (e instanceof java.awt.event.PaintEvent &&
       Platforms.IsWindows()&&Platforms.IsSunVM()){
        java.awt.event.PaintEvent pe = (java.awt.event.PaintEvent) e;
        java.awt.Dimension sz=getSize();
        if (!Platforms.IsMSVM()&&Platforms.IsWindows()&&(sz.width!=previousSize.width||sz.height!=previousSize.height)){
            if (getComponentCount()>0){
                // The flag keeps a second job from being queued while one is still running.
                if (!resizeBratenInDerRoehre){
                    final Component comp=getComponent(0);
                    ZenviBexUtil.AddJob(new Runnable(){
                        public void run(){
                            int i=3;
                            resizeBratenInDerRoehre=true;
                            isActive=true;
                            Dimension lastS=new Dimension();
                            while (i>0){
                                try{Thread.sleep(250);}catch(Exception e){};
                                Dimension s=getSize();
                                // x and y are Component's package fields, reachable because this
                                // class is in java.awt. oldSetBounds skips the overriding
                                // setBounds, which would revalidate again.
                                oldSetBounds(x,y,s.width,s.height);
                                invalidate();validate();
                                if (comp!=null) comp.validate();
                                
                                i--;
                                lastS=s;
                                if (lastS.width!=s.width||lastS.height!=s.height){
                                    i++;
                                }
                                
                            }
                            resizeBratenInDerRoehre=false;
                        }
                        });
                    }
                }
            }
        // The size is recorded on every such paint event, so only the first paint after a change
        // queues a job.
        previousSize=getSize();
        }    
    if (ShortCutListener != null) {
        ShortCutListener.basicDispatch(e);
    }
    super.dispatchEventImpl(e);
}

/**
 * calls Frame.setBounds directly, bypassing the override of this class
 */
public void oldSetBounds(int a,int b,int c,int d){super.setBounds(a,b,c,d);}



/**
 * Filter the key events when a hotkey is pressed
 */
public void preProcessKeyEvent(java.awt.event.KeyEvent e) {
    super.preProcessKeyEvent(e);
    if (ShortCutListener != null) {
        ShortCutListener.keyboardEvent(e);
    }
}

public static void setShortCutListener(IShortCutListener isc) {
    ShortCutListener = isc;    
}
public static IShortCutListener getShortCutListener() {
    return ShortCutListener;    
}
public void init() {
    setBackground(JWColor.For("background"));
    // No frame icon is set on Linux.
    if (!Platforms.IsLinux()) {
        setIconImage(JApplication.GetImage("frameicon"));
    }
}    

/**
 * closes the window
 * 
 * @param who
 *            who fired that action
 * @param data
 *            should be an IComp - the closewindow button
 */
public Object actionCloseWin(Object who, Object data) {
    // The frame is never hidden here and canClose is not consulted; closing is left to the
    // application's "windowClose" action. Without an application, nothing happens.
    if (japp != null) {
        japp.action("windowClose", null, this);
    }
    return null;
}

public boolean isFirstPaint() {
    // This expects at least one child; getComponent(0) throws on an empty frame.
    if (this.getComponent(0) instanceof JPanel &&
        ((JPanel)this.getComponent(0)).isFirstPaint){
        return true;
    }        
    return false;
}

public boolean hadFirstPaint() {
    if (this.isFirstPaint()){
        return false;
    }    
    return true;
}

/**
 * stores the properties of a JFrame: location and size are kept in a
 * PropWriter.
 */

public void storeProperty(PropWriter pw) throws Exception {
    pw = pw.copy("jframe");
    java.io.DataOutputStream dout = pw.createStream(this);
    dout.writeInt(location().x);
    dout.writeInt(location().y);
    dout.writeInt(size().width);
    dout.writeInt(size().height);
    // Children are visited last to first, and one child's failure is printed without stopping the
    // rest. loadProperty visits in the same order, then the layout.
    for (int i=countComponents() - 1 ; i >= 0 ; i--){
        if (getComponent(i) instanceof IPropertyStorer) {
            try{((IPropertyStorer) getComponent(i)).storeProperty(pw);
            }catch(Exception e){
                e.printStackTrace();
            }    
        }
    }    
    if (getLayout() instanceof IPropertyStorer) ((IPropertyStorer) getLayout()).storeProperty(pw);
    
}

/**
 * loads the properties of the window, given a PropWriter
 */
public void loadProperty(PropWriter pw) throws Exception {
    pw = pw.copy("jframe");
    java.io.DataInputStream din = pw.getStream(this);
    java.awt.Rectangle r = new java.awt.Rectangle();
    // The position is clamped so at least 60 pixels stay on screen; a 1024-wide screen caps x at
    // 964. Width and height are at least 100.
    r.x = Math.min(JPanel.ScreenSize.width -60, Math.max(din.readInt(), 0));
    r.y = Math.min(JPanel.ScreenSize.height -60, Math.max(din.readInt(), 0));
    r.width = Math.max(din.readInt(), 100);
    r.height = Math.max(din.readInt(), 100);

    for (int i=countComponents() - 1 ; i >= 0 ; i--){
        if (getComponent(i) instanceof IPropertyStorer) {
            try{((IPropertyStorer) getComponent(i)).loadProperty(pw);
            }catch(Exception e){
                e.printStackTrace();
            }    
        }
    }    
    if (getLayout() instanceof IPropertyStorer) ((IPropertyStorer) getLayout()).loadProperty(pw);
    // Unlike JDialog, the bounds are applied after the children and layout have loaded.
    reshape(r.x, r.y, r.width, r.height);

}

/**
 * returns itself this is for compatibillity to frames only
 */
public Container getFrame() {
    return (java.awt.Container) this;

}

/**
 * set the application owner of that frame. This is done by IApplication if
 * this IApplication created that Frame. Then it is set for every IComp
 * which is part of the surface of this Frame.
 */
public void setApplication(JApplication japp) {
    this.japp = japp;

}

public JApplication getApplication() {
    return japp;
}
/**
 * returns the JPanel that is at the top levell of this Frame
 */
public JPanel getTopPanel() {
    if (countComponents() == 1 && (getComponents()[0] instanceof JPanel))
        return (JPanel) getComponents()[0];
    else
        return null;
}

boolean isActive=false;

public boolean isActive(){
    // The result depends only on focus ownership, not on the isActive field set by window events.
    if (getFocusOwner()==null){
        return false;
    }    
    return true;
}    

public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    // On a Sun VM on Windows, every setBounds also revalidates the frame and its first child.
    if (Platforms.IsSunVM() && Platforms.IsWindows() && getComponentCount() > 0) {
        invalidate();
        validate();
        java.awt.Component c = getComponent(0);
        if (c != null) c.validate();
    }
}

/**
 * Brings the window to get activated.
 */
 
public void show() {
    super.show();
    if (Platforms.IsMSVM()) {
        try{
            // If the helper class is missing, the error is ignored and toFront is not called
            // either.
            MissingApi.ShowWindow(this);
        }catch(NoClassDefFoundError er){}
    } else {
        toFront();
    }
    // The toolkit is flushed before focus is requested.
    Toolkit.getDefaultToolkit().sync();
    this.requestFocus();
}

/**
 * This is a plain Frame.show, with no raising and no focus request.
 */
public void originalShow(){
    super.show();
}

public void windowActivated(java.awt.event.WindowEvent e) {
    if (e!=null) System.out.println("-----------------"+e.getSource());
    // An open menu popup belonging to another window is reset.
    if (JWMenuBar.thePopup!=null){
        if (ZenviBexUtil.GetTopComponent(JWMenuBar.thePopup)!=this)
            JWMenuBar.ResetMenu();
    }
    // The help event and agent position are updated only when activation moves to a different
    // frame. The frame needs at least one child here.
    if (LastActivatedFrame!=this){ 
        ZenviBexUtil.HelpEvent(this.getComponent(0));
        ZenviBexUtil.SetAgentPosition(this);
    }    
    isActive=true;
    IsAnyFrameActive=true;
    LastActivatedFrame=this;
}

public void windowClosed(java.awt.event.WindowEvent e) {
}

public void windowClosing(java.awt.event.WindowEvent e) {
    if (countComponents()>0 && getComponent(0) instanceof JPanel)
        ((JPanel)getComponent(0)).frameClosing();
    actionCloseWin(null, null);
}

public void windowDeactivated(java.awt.event.WindowEvent e) {
    isActive=false;
    // The shared flag is cleared on any deactivation; the next windowActivated sets it again.
    IsAnyFrameActive=false;
}

public void windowDeiconified(java.awt.event.WindowEvent e) {
}

public void windowIconified(java.awt.event.WindowEvent e) {
}

public void windowOpened(java.awt.event.WindowEvent e) {
}

public void componentResized(ComponentEvent e) {
}

public void componentMoved(ComponentEvent e) {
}

public void componentShown(ComponentEvent e) {
}

public void componentHidden(ComponentEvent e) {
}

/**
 * can this frame be closed
 */
public boolean canClose() {
    return canClose;
}

/**
 * actions fired to this frame are not handled here.
 */
public boolean action(java.lang.String action, IValue param, Object source) {
    return false;
}

public ITarget getDelegate() {
    return deleg;
}
public void setDelegate(ITarget delegate) {
    deleg = delegate;
}
ITarget deleg;

}
