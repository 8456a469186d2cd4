package editapp;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Watches the frame the doc popup belongs to: when it loses the focus, FocusWatcherTask hides the
 * popup after the delay unless the focus came back.
 */
class FocusWatcher extends WindowAdapter {
	final JDocPopupper popper;

	FocusWatcher(JDocPopupper popper) {
		this.popper = popper;
	}

	public void windowDeactivated(WindowEvent e) {
		new Thread(new FocusWatcherTask(this)).start();
	}
}
