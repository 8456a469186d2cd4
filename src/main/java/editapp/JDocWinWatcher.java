package editapp;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Watches the doc popup window: while it is active the popup counts as in use; when it loses the
 * focus, JDocWinWatcherTask hides it after the delay.
 */
class JDocWinWatcher extends WindowAdapter {
	final JDocPopupper popper;

	JDocWinWatcher(JDocPopupper popper) {
		this.popper = popper;
	}

	public void windowActivated(WindowEvent e) {
		popper.isJDocActive = true;
	}

	public void windowDeactivated(WindowEvent e) {
		popper.isJDocActive = false;
		new Thread(new JDocWinWatcherTask(this)).start();
	}
}
