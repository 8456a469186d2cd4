/*
 * Undoes the document's last change; offered as the "undo" menu entry.
 */
package TelneVia;

import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

public class ExtUndo extends EditorExtension 
{
	public boolean action(TextDocument doc, KeyboardEvent e) {  doc.undo();   return false; }
	public boolean allowMenu() { return true; }
	public String menuString() { return "undo"; }
}
