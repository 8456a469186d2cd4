package editapp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import ZenviBex.JWTextButton;

/**
 * Test support (run under Xvfb): one IDE for the test classes of a run, started on a temporary
 * workspace whose workspace file exists (no setup wizard); answers the IDE's text prompts.
 */
public class IdeRunning {
	public static File ws;

	public static synchronized EditApp start() throws Exception {
		if (EditApp.App == null || EditApp.App.jolantheFrame == null) {
			ws = Files.createTempDirectory("ws").toFile();
			new File(ws, EditApp.PROPFILENAME).createNewFile();
			EditApp.main(new String[]{ws.getAbsolutePath()});
		} else if (ws == null)
			ws = new File(EditApp.currentProject.getPath());
		return EditApp.App;
	}

	/**
	 * answers the next Confirm prompts in turn: types the text (null: a message, nothing to type)
	 * and presses OK
	 */
	public static void answer(final String... texts) {
		// the windows there before this call are not the prompts
		final java.util.Set<Window> done = new java.util.HashSet<Window>();
		for (Window w : Window.getWindows())
			done.add(w);
		Thread t = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < texts.length; i++) {
						Dialog d = null;
						for (int n = 0; n < 400 && d == null; n++) {
							for (Window w : Window.getWindows())
								if (w instanceof Dialog && w.isShowing() && !done.contains(w)
									&& find((Dialog) w, JWTextButton.class, "OK") != null)
									d = (Dialog) w;
							if (d == null)
								Thread.sleep(50);
						}
						if (d == null)
							return;
						done.add(d);
						final Dialog dlg = d;
						final String text = texts[i];
						EventQueue.invokeAndWait(new Runnable() {
							public void run() {
								if (text != null)
									find(dlg, TextField.class, null).setText(text);
							}
						});
						// a click on OK, as the user does
						Component ok = find(dlg, JWTextButton.class, "OK");
						java.awt.Point p = ok.getLocationOnScreen();
						java.awt.Robot robot = new java.awt.Robot();
						// clicked again each second while it stays open: a click before the window
						// is mapped is lost
						for (int n = 0; n < 100 && dlg.isShowing(); n++) {
							if (n % 20 == 0) {
								robot.mouseMove(p.x + ok.getWidth() / 2, p.y + ok.getHeight() / 2);
								robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
								robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
							}
							Thread.sleep(50);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((JWTextButton) k).getText())))
				return type.cast(k);
			if (k instanceof Container) {
				T f = find((Container) k, type, text);
				if (f != null)
					return f;
			}
		}
		return null;
	}
}
