/*
 * Mouse motion listener that moves a window by shiftHeight when it sticks out above the screen and
 * the pointer nears the top edge, or reaches the bottom edge and the pointer nears it; drags count
 * as moves, and one event after each shift is skipped.
 */
package ZenviBex;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class WindowShifter extends MouseMotionAdapter {
	Window w;
	int shiftHeight;
	boolean ignoreNext;

	public WindowShifter(Window w,int shiftHeight) {
		this.w=w;
		this.shiftHeight=shiftHeight;
	}

	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}

	public void mouseMoved(MouseEvent e) {
		if (ignoreNext) { ignoreNext=false; return; }
		if ((w.getLocationOnScreen().y < 0) && (e.getY()+w.getLocationOnScreen().y<shiftHeight)) {
			w.move(w.getLocation().x, w.getLocation().y + shiftHeight);
			ignoreNext = true;
		}
		if ((w.getLocationOnScreen().y >= w.getToolkit().getScreenSize().height - w.size().height) && ((e.getY()+shiftHeight>=w.getToolkit().getScreenSize().height-w.getLocationOnScreen().y))) {
			w.move(w.getLocation().x, w.getLocation().y - shiftHeight);
			ignoreNext = true;
		}
	}
}
