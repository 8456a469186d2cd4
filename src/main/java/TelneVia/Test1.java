package TelneVia;

import Jxe.EditorExtension;
import Jxe.KeyboardEvent;
import Jxe.TextDocument;

/**
 * Times 100 page-up/page-down pairs (200 page moves) and prints the elapsed milliseconds.
 */
public class Test1 extends EditorExtension 
{
	public boolean action(TextDocument doc, KeyboardEvent e)
	{  System.out.println("Benching 200 pages");
		long t0=System.currentTimeMillis();
		for(int i=0;i<100;i++) { doc.pageUp(); doc.pageDown(); }
		System.out.println("finished "+(System.currentTimeMillis()-t0));
		return false;
	}
}
