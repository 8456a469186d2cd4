/*
 * Saves the document under a name chosen via saveAs. Any exception shows a message dialog instead
 * of propagating.
 */
package TelneVia;

import ZenviBex.ConfirmDiag;

import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

public class ExtSave extends EditorExtension 
{
	public boolean action(TextDocument doc, KeyboardEvent e)
	{  try {
			doc.saveAs();
		} catch(Exception ex)
		{	ConfirmDiag.Msg(null,"unable to write File");}
		return false;
	}
   public String description()  {  return "save As";  }
}
