package ZenviBex;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;

/**
 * Receiver of keyboard and basic events forwarded for shortcut handling.
 */
public interface IShortCutListener{
	/** notifies a KeyEvent */
	public void keyboardEvent(KeyEvent evt);
	/** notifies a basic event == MOUSE_ or KEY_ */
	public void basicDispatch(AWTEvent evt);
}
