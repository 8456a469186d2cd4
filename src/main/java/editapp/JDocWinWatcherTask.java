/*
 * After waiting JDocPopupper.DELAY, shows the selection's docs again only if the doc window has no
 * focus owner and isJDocActive is false.
 */
package editapp;

class JDocWinWatcherTask implements Runnable {
	
	final JDocWinWatcher watcher;
	
JDocWinWatcherTask(JDocWinWatcher fw) {
   this.watcher = fw;
}
 
public void run() {
   try {
      Thread.sleep(JDocPopupper.DELAY); 
      if (watcher.popper.jdocWin.getFocusOwner() == null) {
         if (!watcher.popper.isJDocActive) {
           watcher.popper.showDocForSelection(false);
         }
      }
   }
   catch (Exception ee) {
     ee.printStackTrace();
   }            
} 
    
}
