/*
 * Re-indents the whole document by brace depth. It walks the Java tokens, counting braces and
 * recording a depth for each line. It then replaces each line's leading whitespace with that many
 * tabs.
 */
package TelneVia;

import Jxe.DocumentStream;
import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

public class ExtBeautifyCode extends EditorExtension
{
	public boolean action(TextDocument doc, KeyboardEvent evt)
	{
        String beautyChars = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
		
        int lineNum=0;
		doc.unsetSelection();
        int[] lineDepths = new int[doc.size()];
		
        int depth = 0, lastLine=0;
		DocumentStream ds = new DocumentStream(doc, 0, 0);
		for(StringBuffer code = new StringBuffer(200);; code.setLength(0))
		{  ds.readJavaToken(code);
			String token = code.toString();
			lineNum = ds.posY();
			// The decrement comes before the depth is recorded, so a line starting with "}" sits
			// one level out. Example: "}" read at depth 2 gets 1 tab.
			if(token.equals("}")) depth--;
			if(lastLine!=lineNum && lineNum<doc.size()) lineDepths[lineNum]=depth;
			if(token.equals("{")) depth++;
			lastLine = lineNum;
		   // An empty token marks the end of input.
		   if(code.length() <=0) break;
		}
		
		for(int i=0;i<lineDepths.length;i++)
		{  doc.delete(i, 0, doc.lineAt(i).getFirstChar());
			// A negative depth from unbalanced braces is clamped to no tabs.
			doc.insert( beautyChars.substring(0, Math.max(lineDepths[i], 0))   ,0 , i, 0);
		}
		return true;
	}  
	public String description() {  return "insert consequent tabbing"; }
}
