package editapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import alvatix.FileSetupEntry;

/** Workspace directories of Options > Workspace Options in the running IDE (run under Xvfb). */
public class FileSetupPanelTest {
	static EditApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = IdeRunning.start();
	}

	static File dir(String name) {
		File d = new File(IdeRunning.ws, name);
		d.mkdirs();
		return d;
	}

	@Test
	public void entriesPersistWithTheWorkspace() throws Exception {
		File lib = dir("setuplib");
		app.addFileSetupEntry(new FileSetupEntry(false, true, false, lib.getAbsolutePath(), true, false), false, true);
		app.storeAll();
		app.setAndClearProjectDirs(new java.util.Vector());
		assertNull(app.getOptionsFor(lib.getAbsolutePath()));
		Method load = EditApp.class.getDeclaredMethod("loadWorkspaceProperties");
		load.setAccessible(true);
		load.invoke(app);
		FileSetupEntry e = app.getOptionsFor(new File(lib, "A.java").getAbsolutePath());
		assertNotNull(e);
		assertEquals(lib.getAbsolutePath(), e.path);
		assertTrue(e.readOnly);
		assertFalse(e.doScan);
	}
}
