/*
 * Moves the cursor to the start of the word on its left, or back across a run of whitespace.
 */
package TelneVia;

import Jxe.DocumentStream;
import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

public class ExtWordLeft extends EditorExtension 
{
	public boolean action(TextDocument doc, KeyboardEvent e)
	{  DocumentStream ds = new DocumentStream(doc, doc.cX(), doc.cY());
		int len = 0;
		if(Character.isSpace(ds.peekLeft()))
		{    ds.skipWSBackward();
		}
		else while(Character.isLetterOrDigit( (char) ds.readBackward())) len++;
		if(len>0 && ds.posY()<0) ds.setPosition(0, 0);
		else if(len>0) ds.read();
		doc.moveCursorAbs(ds.posX(), ds.posY());
		return true;
	}
	public String description() {  return "move the cursor one word to the left";  }
}
