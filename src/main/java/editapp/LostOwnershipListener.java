/*
 * Clipboard owner whose lostOwnership ignores the loss and does nothing.
 */
package editapp;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

class LostOwnershipListener implements ClipboardOwner
  {
   public void lostOwnership( Clipboard clipboard, Transferable tr ) {}
  }
