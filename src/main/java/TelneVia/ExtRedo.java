/*
 * Redoes the document's last undone change; offered as the "redo" menu entry.
 */
package TelneVia;

import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

public class ExtRedo extends EditorExtension 
{
	public boolean action(TextDocument doc, KeyboardEvent e) {  doc.redo();   return false; }
	public boolean allowMenu() { return true; }
	public String menuString() { return "redo"; }
}
