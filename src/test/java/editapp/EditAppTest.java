package editapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the IDE on a temporary workspace (run under Xvfb). The workspace file exists, so the
 * first-run setup wizard stays closed.
 */
public class EditAppTest {
	static File ws;

	@BeforeClass
	public static void start() throws Exception {
		ws = Files.createTempDirectory("ws").toFile();
		new File(ws, EditApp.PROPFILENAME).createNewFile();
		EditApp.main(new String[]{ws.getAbsolutePath()});
	}

	/** package members of classes on the boot class path are reached through reflection */
	static void call(String method) throws Exception {
		java.lang.reflect.Method m = EditApp.class.getDeclaredMethod(method);
		m.setAccessible(true);
		m.invoke(EditApp.App);
	}

	@Test
	public void startCreatesMainWindowAndApp() {
		assertNotNull(EditApp.App);
		assertTrue(EditApp.App.jolantheFrame.isShowing());
		assertSame(EditApp.App.jol, ((ZenviBex.JIBFrame) EditApp.App.jolantheFrame).getTopPanel());
		assertEquals(ws.getAbsolutePath(), EditApp.currentProject.getPath());
		assertTrue(EditApp.App.jol.fileList.listSize() > 0);
	}

	@Test
	public void propertiesStoreAndLoadBack() throws Exception {
		EditApp.App.setWorkspaceProperty("Path.javadoc", "/doc/api");
		EditApp.App.addRecent(new File(ws, "A.java"));
		EditApp.App.storeAll();
		EditApp.SetDefault();
		EditApp.App.getRecentFiles().removeAllElements();
		call("loadGlobalProperties");
		call("loadWorkspaceProperties");
		assertEquals("/doc/api", EditApp.App.getWorkspaceProperty("Path.javadoc"));
		assertEquals(new File(ws, "A.java").getAbsolutePath(), EditApp.App.getRecentFiles().elementAt(0));
	}
}
