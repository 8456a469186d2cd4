package ZenviBex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
* Used to notify the gui-logic about a keyboard event.
* Note that this class doesn't perform any changes in the GUI by itself.
*/
public class KeyFilter extends KeyAdapter
{
 /**
  * code is -1 for any key; down selects press (true) or release (false) events.
  */
 String action;Object target;int code;boolean down=true;

/**
 * KeyFilter general constructor.
 *@param code is the key-code in case that only one particular key will be allowed
 * or -1 if any character will pass through.
 *@param target is the object that shall override JApplication.PerformAction(...) to receive the action notification.
 * Can also be a reference to JApplication implementing action* methods.
 *@param action is the action-method to be invoked, for JApplication based applications
 * this must be the method name without "action". Therefore the method "actionSupprKeys" can be invoked by passing "SupprKeys".
 * In non-JApplication based environments the string is passed to the PerformAction(String) method of the target.
 *@param down specifies whether to be notified about keyUp or KeyDown events.
* */
public KeyFilter(int code,Object target, String action,boolean down)
{
 this.target=target;
 this.action=action;
 this.code=code;
 this.down=down;
}//

/**
 * Notifies on key press.
 */
public KeyFilter(int code,Object target, String action)
{
 this(code,target,action,true);
}//

/** Constructs a global keyfilter (all keys) */
public KeyFilter(Object target, String action)
{
 this (-1,target,action);
}//

/**Calls the target when appropriate, all events must be valid keys (no shift, alt or ctrl modifiers)*/
public void keyPressed(KeyEvent e)
{
 // Fires only for the chosen key (or any key when code is -1) and only with no Ctrl, Alt or Shift
 // held, so combinations never reach the target.
 if (down && (e.getKeyCode()==code || code==-1) && !e.isControlDown() && !e.isAltDown() && !e.isShiftDown() )
 {
  JApplication.PerformAction(target,action,e,this);
 }
}

/** Calls the target when appropriate, all events must be valid keys (no shift, alt or ctrl modifiers)*/
public void keyReleased(KeyEvent e)
{
 // Mirror of keyPressed: only filters built with down=false are notified, and only on release.
 if (!down && (e.getKeyCode()==code || code==-1) && !e.isControlDown() && !e.isAltDown() && !e.isShiftDown())
 {
  JApplication.PerformAction(target,action,e,this);
 }
}//keyReleased

}//KeyFilter
