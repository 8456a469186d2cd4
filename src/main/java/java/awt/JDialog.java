package java.awt;

import ZenviBex.Binder;
import ZenviBex.IJComponent;
import ZenviBex.IPropertyStorer;
import ZenviBex.ITarget;
import ZenviBex.IValue;
import ZenviBex.JApplication;
import ZenviBex.JPanel;
import ZenviBex.ZenviBexUtil;

import java.awt.event.WindowListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import synevia.tools.PropWriter;

/*
 This JDialog is a java.awt.Dialog enriched with application and binder
 references. This should emulate the JFrame Class. 
 The shortcut dispatching of JFrame is used here as well, and methods
 like loadProperty and setApplication are also provided.
*/
public class JDialog extends java.awt.Dialog implements ITarget,IJComponent,IPropertyStorer,WindowListener {
/**
 * Saves the JApplicationReference to which Actions of this JDialog should be dispatched.
 */
protected JApplication japp=null;
boolean canClose=true;
	Binder  binder = new Binder(this);

	public Binder binder(){
		return binder;
	}
     public static long lastToFront=0;
		/**
		 * The dialog registers itself as its own window listener, so a close from the window
		 * system goes through windowClosing and then actionCloseWin.
		 */
		public JDialog(java.awt.Frame p){
			super(p);
            addWindowListener(this);
		}
		
		/**
		 * creates an application dialog
		 */
		public JDialog(java.awt.Frame p,boolean modal){
			// Same as the other constructor, plus the modal flag; the dialog listens to its own
			// window events.
			super(p,modal);
            addWindowListener(this);
		}

	/**
	 * Packs the dialog and centers it on its parent
	 */
	public void center(){
		// The dialog is packed first so that getSize below returns its packed size.
		pack();
		java.awt.Point loc=getParent().getLocation();
		java.awt.Dimension sz=getParent().getSize();
		java.awt.Dimension dsz=getSize();
		// For example, a parent at (100,50) sized 800x600 and a packed 200x100 dialog give
		// (100+400-100, 50+300-50) = (400,300).
		setLocation(loc.x+sz.width/2-dsz.width/2,loc.y+sz.height/2-dsz.height/2);
	}

    public void centerOnScreen(){
        // This does not pack, so the current size is used and must already be set for a centred
        // result.
        java.awt.Dimension sz=Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension dsz=getSize();
        setLocation(sz.width/2-dsz.width/2,sz.height/2-dsz.height/2);
    }
    
    public void setCanClose(boolean a){
        canClose=a;
    }

    public void init(){
        super.addWindowListener(this);
    }
	/**
	 * closes the window
	 * @param who who fired that action
	 * @param data should be an IComp - the closewindow button
	 */
	public Object actionCloseWin(Object who,Object data){
        // When closing is allowed, the dialog hides and binder targets get "close". Otherwise the
        // application decides through "windowClose". With no application set, nothing happens and
        // the dialog stays open.
        if (canClose()){
    		hide();
    		binder.notifyTargets("close");
        }
        else
            if (japp != null)
                japp.action("windowClose",null,this); 
		return null;
	}
/**
 *  Passes every event to the shortcut listener before the normal dispatching.
 */       
    void dispatchEventImpl(java.awt.AWTEvent e) {
        // The shortcut listener is the static one shared with JFrame and sees every event before
        // normal dispatch.
        if (JFrame.ShortCutListener!=null){
            JFrame.ShortCutListener.basicDispatch(e);
        }
        super.dispatchEventImpl(e);
    }
/**
 * Filter the key events when a hotkey is pressed
 */
    public void preProcessKeyEvent(java.awt.event.KeyEvent e){
        // Normal key preprocessing runs first, then the shortcut listener sees the key.
        super.preProcessKeyEvent(e);
        if (JFrame.ShortCutListener!=null){
            JFrame.ShortCutListener.keyboardEvent(e);
        }
    }   

/**
 * stores the properties of a JDialog: location and size are kept in a PropWriter.
 */
public void storeProperty(PropWriter propWriter)throws Exception{
    // The stream holds four ints in the order x, y, width, height. loadProperty reads them in that
    // order, so both must change together.
    PropWriter pw=propWriter.copy("jdialog");
	DataOutputStream dout=pw.createStream(this);
	dout.writeInt(location().x);dout.writeInt(location().y);
	dout.writeInt(size().width);dout.writeInt(size().height);
	if (getTopPanel() instanceof IPropertyStorer) ((IPropertyStorer)getTopPanel()).storeProperty(pw);
	
}
/**
 * loads the properties of the window
 */
public void loadProperty(PropWriter pw)throws Exception{
	pw=pw.copy("jdialog");
	DataInputStream din=pw.getStream(this);
	java.awt.Rectangle r=new java.awt.Rectangle();
	// Restored positions are clamped to 0..1180 and 0..912, so -20 becomes 0 and 1500 becomes
	// 1180. Width and height are at least 100.
	r.x=Math.min(1180,Math.max(din.readInt(),0)); 
	r.y=Math.min(912,Math.max(din.readInt(),0));
	
	
	
	r.width=Math.max(din.readInt(),100);
	r.height=Math.max(din.readInt(),100);
	
	// The bounds are applied before the top panel loads its own properties.
	reshape(r.x,r.y,r.width,r.height);
	if (getTopPanel() instanceof IPropertyStorer) ((IPropertyStorer)getTopPanel()).loadProperty(pw);

}
/**
 * returns itself this is for compatibillity to frames only
 **/ 
public Container getFrame(){
	return (java.awt.Container) this;
}



/**
 * set the application owner of that frame. This is done by 
 * IApplication if this IApplication created that Frame. Then it is set for every
 * IComp which is part of the surface of this Frame.
 */
public void setApplication(JApplication japp){
	this.japp=japp;
}	
public JApplication getApplication(){
    return japp;
}	
/**
 * returns the JPanel that is at the top levell of this Frame
 */
public JPanel getTopPanel(){
	// There is a top panel only when the single child is a JPanel. With zero or several children
	// the result is null.
	if (countComponents()==1 && (getComponents()[0] instanceof JPanel)) 
	  return (JPanel) getComponents()[0];
	else
	  return null;
}	

public void windowActivated(java.awt.event.WindowEvent e){
}
	public void windowClosed(java.awt.event.WindowEvent e){}
	public void windowClosing(java.awt.event.WindowEvent e){
		// The first child, if there is one and it is a JPanel, hears of the
		// closing before the close action decides.
		if (countComponents()>0 && getComponent(0) instanceof JPanel) ((JPanel)getComponent(0)).frameClosing();
		actionCloseWin(null,null);
	}
	public void windowDeactivated(java.awt.event.WindowEvent e){}
	public void windowDeiconified(java.awt.event.WindowEvent e){}
	public void windowIconified(java.awt.event.WindowEvent e){}
	public void windowOpened(java.awt.event.WindowEvent e){}

public boolean canClose(){
	return canClose;
}    

/**
 * actions fired to this window are not handled here.
 */
public boolean action(java.lang.String action,IValue param,Object source){
	return false;
}

    public ITarget getDelegate(){return deleg;}
ITarget deleg;
/** 
 * Shows the dialog after a short pause, with repaints requested before and after.
 */
    public void show(){
        if (ZenviBexUtil.IsAgentShowing()){
        }
        // This blocks the calling thread for 100 ms before showing. Repaints are requested within
        // 100 ms both before and after the dialog appears.
        try{Thread.sleep(100);}catch(Exception e){}
        repaint(100);
        super.show();
        repaint(100);
    }    
public void setdeleg(ITarget t){deleg=t;}
}
