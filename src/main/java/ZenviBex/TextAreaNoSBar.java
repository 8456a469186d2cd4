/*
 * An AWT text area that starts empty and shows no scroll bars.
 */
package ZenviBex;

import java.awt.TextArea;

public class TextAreaNoSBar extends TextArea
{
	public TextAreaNoSBar() { super("",0,0,TextArea.SCROLLBARS_NONE); }
}
