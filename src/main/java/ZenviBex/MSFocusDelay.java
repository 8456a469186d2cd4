/*
 * Thread that waits 200 milliseconds and then asks the given component for keyboard focus.
 */
package ZenviBex;

import java.awt.Component;

class MSFocusDelay extends Thread
{
 Component target;

 MSFocusDelay(Component target)
 {
 this.target=target;
 }//MSFocusDelay

 public void run()
 {
try{Thread.sleep(200);}catch (Exception e){e.printStackTrace();}
target.requestFocus();
 }//run

}//class MSFocusDelay
