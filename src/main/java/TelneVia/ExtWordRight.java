/*
 * Moves the cursor past a run of whitespace, or to the end of the word on its right.
 */
package TelneVia;

import Jxe.DocumentStream;
import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

public class ExtWordRight extends EditorExtension 
{
	public boolean action(TextDocument doc, KeyboardEvent e)
	{  DocumentStream ds = new DocumentStream(doc, doc.cX(), doc.cY());
		int len = 0, c = 0;
		if(Character.isSpace((char)ds.peekRight()))
		{  ds.skipWS();
		}
		else   while(Character.isLetterOrDigit( (char) (c = ds.read()))) len++;
		// The loop consumed the first non-word character, so it steps back one, except at end of
		// input where c is negative.
		if(len>0 && c>=0) ds.readBackward();
		doc.moveCursorAbs(ds.posX(), ds.posY());
		return true;
	}
	public String description() {  return "move the cursor one word to the right";   }
}
