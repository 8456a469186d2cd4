/*
 * Selects the innermost bracket pair around the cursor or selection. Brackets of all three kinds
 * count alike.
 */
package TelneVia;

import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;


public class ExtMarkBraces extends EditorExtension 
{
	public boolean action(TextDocument doc, KeyboardEvent e)
	{  int x0=0, y0 = 0, x1, y1;
		int level = 0;
		if(doc.hasSelection())
		{  x0 = doc.selStartX();
			y0 = doc.selStartY();
		}
		else 
		{  x0 = doc.cX();
			y0 = doc.cY();
		}
		// Walks backwards until an unmatched opener drives level below 0. Example: on "f(ab)" with
		// the cursor at x=3, it stops at x0=1 on '('.
		while(y0 >= 0 && level>=0)
		{  if(--x0<0) 
			{  if(--y0>=0) 
					x0 = doc.lineAt(y0).size(); 
			 else x0 =0;
			}
			switch(doc.charAt(x0,y0))
			{	
				case '[':
				case '(':
				case '{':
					level--;
				break;
				case ']':
				case ')':
				case '}':
					level++;		
				break;
				default:
			}
		}
		int xStart = x0, yStart = y0;	
		yStart = Math.max(0, yStart);
		
		if(doc.hasSelection())
		{  x1 = doc.selEndX();
			y1 = doc.selEndY();
		}
		else 
		{  x1 = doc.cX();
			y1 = doc.cY();
		} 
		level = 0;
		// Walks forwards from the selection end or cursor; past the last line the end is the end of
		// the last line.
		while(y1 < doc.size() && level>=0)
		{	switch(doc.charAt(x1,y1))
			{	
				case '[':
				case '(':
				case '{':
					level++;
				break;	
				case ']':
				case ')':
				case '}':	
					// Falls through to default. x1 is advanced after the check, so the end lands
					// one past the closing bracket. In the example the selection is columns 1..5,
					// "(ab)".
					level--;
				default:
			}
			if(++x1 >= doc.lineAt(y1).size())
			{	y1++;
				x1 = 0;
			}
		}
		if(y1 >= doc.size()) {  y1 = doc.size()-1;  x1 = doc.lineAt(y1).size();  }
		doc.moveCursorAbs(xStart, yStart);
		doc.setSelection(xStart, yStart, x1, y1);
		return false;
	}
}
