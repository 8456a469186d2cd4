/*
 * After waiting JDocPopupper.DELAY, clears the popper's isJDocActive flag and calls
 * showDocForSelection(false) only if the parent frame no longer has a focus owner; exceptions are
 * printed.
 */
package editapp;

import java.awt.Frame;

class FocusWatcherTask implements Runnable {
	
	final FocusWatcher watcher;
	
    FocusWatcherTask(FocusWatcher fw) {
       this.watcher = fw;
    }
 
    public void run() {
       try {
          Thread.sleep(JDocPopupper.DELAY); 
          watcher.popper.isJDocActive = false;
          if (((Frame)watcher.popper.parent).getFocusOwner() == null) {
              watcher.popper.showDocForSelection(false); 
          }
       }
       catch (Exception ee) {
          ee.printStackTrace();
       }            
    } 
    
 }
