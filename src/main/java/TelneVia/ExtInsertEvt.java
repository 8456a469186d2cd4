/*
 * Inserts the pressed key's character at the cursor and advances past it, after unlocking view
 * updates.
 */
package TelneVia;

import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

public class ExtInsertEvt extends EditorExtension 
{
	
	public boolean action(TextDocument doc, KeyboardEvent e) 
	{
	   doc.lockUpdate(false);
		doc.insertAndMove(String.valueOf(e.keyChar));
		return false;
	}
	public String description() {  return "insert the default character for the pressed key";  }
}
