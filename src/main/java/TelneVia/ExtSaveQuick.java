/*
 * Saves the document under its current name. On failure it shows a non-modal message, with the
 * exception text, on a new Frame.
 */
package TelneVia;

import ZenviBex.Confirm;

import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

import java.awt.Frame;

public class ExtSaveQuick extends EditorExtension 
{
	public boolean action(TextDocument doc, KeyboardEvent e)
	{  try{
		doc.save();
		} catch(Exception ex)  
		{
		Confirm.UnModalMsg(new Frame(), "Can't write", new String[]{"AnyJ failed to save the file."+ex.getMessage() } );
		}

		return false;
	}
	public String description() {  return "save with curretn name";  }
}
