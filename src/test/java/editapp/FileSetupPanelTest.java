/*
 * Works on the running IDE's workspace directory setup. One test adds a read-only, unscanned
 * directory, stores the workspace, and clears the project directories. It then reloads the
 * workspace properties by reflection and checks that a file inside the directory resolves to that
 * entry with the same flags. The other test ticks Hidden in the options dialog's file setup panel
 * right after an Apply and checks that a second Apply keeps the entry invisible.
 */
package editapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import ZenviBex.GenericButton;
import alvatix.FileSetupEntry;

/** Workspace directories of Options > Workspace Options in the running IDE (run under Xvfb). */
public class FileSetupPanelTest {
	static EditApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = IdeRunning.start();
	}

	/**
	 * Creates the directory under the shared temporary workspace, or reuses it if it exists.
	 */
	static File dir(String name) {
		File d = new File(IdeRunning.ws, name);
		d.mkdirs();
		return d;
	}

	/**
	 * Opens a private field for reflective reads of the options dialog and its panel.
	 */
	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void entriesPersistWithTheWorkspace() throws Exception {
		File lib = dir("setuplib");
		app.addFileSetupEntry(new FileSetupEntry(false, true, false, lib.getAbsolutePath(), true, false), false, true);
		app.storeAll();
		app.setAndClearProjectDirs(new java.util.Vector());
		// With the directories cleared the path has no entry, so the later match shows that the
		// reload restored it.
		assertNull(app.getOptionsFor(lib.getAbsolutePath()));
		Method load = EditApp.class.getDeclaredMethod("loadWorkspaceProperties");
		load.setAccessible(true);
		load.invoke(app);
		// A file below the directory, not the directory itself, must resolve to the directory's
		// entry.
		FileSetupEntry e = app.getOptionsFor(new File(lib, "A.java").getAbsolutePath());
		assertNotNull(e);
		assertEquals(lib.getAbsolutePath(), e.path);
		assertTrue(e.readOnly);
		assertFalse(e.doScan);
	}

	@Test
	public void boxTickedRightAfterApplyIsKept() throws Exception {
		// add a directory, Apply, tick Hidden on the still highlighted entry, Apply
		FileSetupPanel p = (FileSetupPanel) field(DlgOptions.class, "fileSetup").get(app.opt);
		GenericButton hidden = (GenericButton) field(FileSetupPanel.class, "visibleChk").get(p);
		String path = dir("afterapply").getAbsolutePath();
		p.addFileSetupEntry(new FileSetupEntry(true, false, false, path, true, false), false, false);
		p.actionApply(null, null);
		hidden.setPressed(true);
		// After the button state is set, the panel's handler is called by hand with the box as
		// source, as a click would.
		p.actionChkChanged(hidden, null);
		p.actionApply(null, null);
		assertFalse(p.getOptionsFor(path).isVisible);
	}
}
