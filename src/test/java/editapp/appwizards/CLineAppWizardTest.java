/*
 * Starts the IDE, takes its registered command-line wizard and creates a project named tool in a
 * temporary directory. The template's main class file must be renamed after the project, and its
 * text must follow the new name. The project type and the main class must also be recorded.
 * NCServletAppWizard then creates a second project, which is only checked for a file named after
 * its own main class.
 */
package editapp.appwizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import editapp.EditApp;
import editapp.IdeRunning;

/** New project from the command line wizard of the running IDE (run under Xvfb). */
public class CLineAppWizardTest {
	/**
	 * Returns the first registered wizard that is an instance of type, or null when none is.
	 */
	static <T> T registered(EditApp app, Class<T> type) {
		for (Object w : app.getRegisteredWizards())
			if (type.isInstance(w))
				return type.cast(w);
		return null;
	}

	@Test
	public void createsTheProjectFromItsTemplate() throws Exception {
		EditApp app = IdeRunning.start();
		CLineAppWizard wizard = registered(app, CLineAppWizard.class);
		File parent = Files.createTempDirectory("projects").toFile();
		wizard.createProject(parent.getAbsolutePath(), "tool", app, app.jolantheFrame);
		File dir = new File(parent, "tool");
		File main = new File(dir, "Tool.java");
		assertTrue(main.exists());
		assertFalse(new File(dir, "MyCLineApp.java").exists());
		String text = new String(Files.readAllBytes(main.toPath()));
		assertTrue(text.contains("public class Tool {"));
		assertFalse(text.contains("MyCLineApp"));
		assertEquals(8, EditApp.currentProject.getApplicationType());
		assertEquals("Tool", wizard.getMainClass());
		// the MDI template keeps its names, and its main class is among them
		NCServletAppWizard mdi = registered(app, NCServletAppWizard.class);
		mdi.createProject(parent.getAbsolutePath(), "mdi", app, app.jolantheFrame);
		assertTrue(new File(new File(parent, "mdi"), mdi.getMainClass() + ".java").exists());
	}
}
