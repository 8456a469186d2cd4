package editapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

import DalbeRen.JUnsafeTable;
import Jxe.EditPanel;
import Jxe.KeyboardEvent;
import ZenviBex.JWArrayTableModel;

/** The key map of the running IDE: a binding is stored to the keymap file and loaded back (Xvfb). */
public class KeyMapPanelTest {
	@Test
	public void bindingSurvivesStoreAndLoad() throws Exception {
		EditApp app = IdeRunning.start();
		KeyMapPanel panel = new KeyMapPanel(app);
		KeyboardEvent key = new KeyboardEvent(false, true, true, false, KeyEvent.VK_K);
		EditPanel.keyMap.put(key, new TelneVia.ExtBeautifyCode());
		app.saveKeyMap();
		EditPanel.keyMap = new JUnsafeTable();
		Method load = EditApp.class.getDeclaredMethod("loadKeyMapFile");
		load.setAccessible(true);
		load.invoke(app);
		assertTrue(EditPanel.keyMap.get(key) instanceof TelneVia.ExtBeautifyCode);
		// the key map panel shows the loaded map ("keymapChanged")
		Field model = KeyMapPanel.class.getDeclaredField("model");
		model.setAccessible(true);
		assertEquals(EditPanel.keyMap.size(), ((JWArrayTableModel) model.get(panel)).lines.size());
	}
}
