/*
 * Copies the text from the enclosing function header up to the cursor, or from the document start
 * when no header is found. It pads the text with spaces and prints it. It then parses it with
 * JWJavaParser, passing whether a header was found, and shows the resulting tree in a
 * DebugTreeView.
 */
package TelneVia;

import DalbeRen.JUnsafeTable;

import Jack.DebugTreeView;

import Jxe.DocumentStream;
import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

import editapp.JWJavaParser;

import java.awt.Point;
import java.util.Vector;

public class Test extends EditorExtension
{
	public boolean action(TextDocument doc, KeyboardEvent e)
	{	DocumentStream ds = new DocumentStream(doc, doc.cX(), doc.cY());
		Point x = ds.searchFunctionHeader();
		boolean nested = true;
		if(x==null)
		{  x = new Point(0,0);
			nested = false;
		}
		if(x!=null)
		{  TextDocument refactor = doc.createCopy(x.y, doc.cY(), x.x, doc.cX());
			String code = refactor.toString()+"                                     ";
			System.out.println(code);
			Vector tree = JWJavaParser.parseFunction(code, new JUnsafeTable(17), nested);
			new DebugTreeView(tree, JWJavaParser.getParser());
		}
		return false;
	}
}
