/*
 * Provides a top-level AWT window that owns a new parent Frame and reports its close request to
 * the attached application as a "windowClose" action. The window disposes itself on close only
 * when canClose agrees, which by default it does not, and its top panel is taken to be its sole
 * child component.
 */
package ZenviBex;

import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Window;

public class JWindow extends Window implements ITarget, IJComponent
{
  JApplication japp;
  ITarget deleg;

  public JWindow()
  {
    super(new Frame());
    JApplication.InitToolkit(getToolkit());
  }

  public void init() {}
  public Container getFrame(){ return this; }
  public void setApplication(JApplication japp){ this.japp = japp; }
  public JApplication getApplication(){ return japp; }
  public JPanel getTopPanel(){
    // Returns the only child as a JPanel, and null when the window has zero or several children.
    if(countComponents() == 1) return (JPanel)getComponents()[0];
    else return null;
  }
  
  public boolean handleEvent(Event evt)
  {
    if(evt.id == Event.WINDOW_DESTROY){
      if(canClose()) dispose();
      // The application is notified even when canClose refused and the window stays open, so japp
      // must be set before a close event arrives.
      japp.action("windowClose", null, this);
      return true;
    }else return super.handleEvent(evt);
  }
  public boolean canClose(){ return false; }
  public boolean action(String eventname, IValue data, Object sendesource){ return false; }
  public ITarget getDelegate(){ return deleg; }
  public void setDelegate(ITarget delegate){
     this.deleg = delegate;
  }
}
