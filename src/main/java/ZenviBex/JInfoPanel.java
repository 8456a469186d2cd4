/*
 * A JListPanel with message kinds WARN, INFO and ERROR and a registered icon for each; addLine
 * adds the text alone.
 */
package ZenviBex;

public class JInfoPanel extends JListPanel
{ public static int WARN,INFO,ERROR;
	public void addLine(String s,int what)
	{	super.addLine(s);
	}
	static
	{   JApplication.PutImage("info-warn","warn8.gif");
		JApplication.PutImage("info-info","info8.gif");
		JApplication.PutImage("info-error","error8.gif");
		// WARN keeps its default value 0.
		INFO = 1;ERROR = 2;
	}
}
