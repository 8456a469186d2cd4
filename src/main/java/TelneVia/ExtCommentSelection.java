package TelneVia;

import Jxe.DocumentStream;
import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

public class ExtCommentSelection extends EditorExtension 
{
	public boolean action(TextDocument doc, KeyboardEvent e) 
	{  if(!doc.hasSelection()) return false;
		int sy = doc.selStartY();
		int sx = doc.selStartX();
		int ex = doc.selEndX();
		int ey = doc.selEndY();
		int cx = doc.cX();
		int cy = doc.cY();
		DocumentStream ds = new DocumentStream(doc, ex, ey);
		int e1x, e1y, s1x, s1y;
		
		while(ds.readBackward()<=32) ;
		ds.read();
		e1x = ds.posX(); e1y = ds.posY();
		
		ds.setPosition(sx, sy);
		while(ds.read()<=32) ;
		ds.readBackward();
		s1x = ds.posX(); s1y = ds.posY();
		
		doc.unsetSelection();
		if( e1x>1 && doc.charAt(e1x-2, e1y) == '*' && doc.charAt(e1x-1, e1y) =='/'  
		&&  doc.charAt(s1x, s1y) == '/' && doc.charAt(s1x+1, s1y) == '*' )
		{  doc.moveCursorAbs(s1x, s1y);
			doc.deleteForward();
			doc.deleteForward();
			if(e1y==s1y) e1x-=2;
			doc.moveCursorAbs(e1x , e1y);         
			
			doc.deleteBackward();
			doc.deleteBackward();
		}
		else
		{  doc.lockUpdate(true);
			doc.moveCursorAbs(e1x , e1y);         
			doc.insertAndMove("*/");
			doc.moveCursorAbs(s1x, s1y);
			doc.lockUpdate(false);
			doc.insertAndMove("/*");
			// Puts the cursor back where it was before the toggle.
			doc.moveCursorAbs(cx, cy);
		}
		return false;
	}
	public String description() { return "make current selection a comment"; }
	public boolean allowMenu() { return true; }
	public String menuString() { return "toggle Comment"; }
}
