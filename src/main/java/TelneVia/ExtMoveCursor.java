/*
 * Moves the cursor one cell in the direction named by its argument string, "left" by default. Any
 * other argument does nothing; possibleArgs lists the accepted values.
 */
package TelneVia;

import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

public class ExtMoveCursor extends EditorExtension 
{	
	public ExtMoveCursor() {}
	public ExtMoveCursor(String suggestedName){  dir=suggestedName;  } 
	String dir ="left";
	public boolean action(TextDocument doc, KeyboardEvent e)
	{	
		if("left".equals(dir)) doc.moveCursor(-1,0);
		else if("right".equals(dir)) doc.moveCursor(1,0);
		else if("up".equals(dir)) doc.moveCursor(0,-1);
		else if("down".equals(dir)) doc.moveCursor(0,1);
		return false;
	}	
public String[] possibleArgs() { return new String[]{ "up","down", "left", "right" }; }	
	public String getArg(){  return dir;  }
	public void setArg(String dir){  this.dir = dir;  }
	public String description() {  return "move the cursor up down left or right";  }
}
