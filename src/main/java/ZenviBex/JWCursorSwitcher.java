/*
 * Sets a component's cursor to a chosen predefined type when the mouse enters it and back to the
 * default when the mouse leaves. Both steps are skipped while any mouse button is held, so a drag
 * that crosses the edge keeps its cursor.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class JWCursorSwitcher extends MouseAdapter{
	int cursorType;
	public JWCursorSwitcher(int type){
		cursorType = type;
	}
	public void mouseEntered(MouseEvent me){
		if((me.getModifiers() & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK)) != 0)
			return;
		Object obj = me.getSource();
		// The event source is cast to Component, so this listener works only on components.
		Component comp = (Component) obj;
		comp.setCursor(Cursor.getPredefinedCursor(cursorType));
	}
	public void mouseExited(MouseEvent me){
		// if mousedown, user is mouse tracking, don't reset cursor.
		if((me.getModifiers() & (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK)) != 0)
			return;		
		Object obj = me.getSource();
		Component comp = (Component) obj;
		comp.setCursor(Cursor.getDefaultCursor());		
	}
}
