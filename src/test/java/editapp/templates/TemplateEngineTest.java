/*
 * Takes the template engine from a started IDE once for all tests. One test instantiates a
 * template directory with scripted answers to its prompts and checks the file it writes; the other
 * checks tag replacement in insertEnvVars directly.
 */
package editapp.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

import BriteZo.VFile;
import editapp.EditApp;
import editapp.IdeRunning;

/** The template engine of the running IDE (run under Xvfb) over the shipped #templates volume. */
public class TemplateEngineTest {
	static ITemplateEngine engine;

	@BeforeClass
	public static void start() throws Exception {
		engine = IdeRunning.start().getTemplateEngine();
	}

	@Test
	public void customTemplateNamesFileAndFillsTags() throws Exception {
		File dst = Files.createTempDirectory("tpl").toFile();
		// first the instance name, then the ($ask:...) tag of the template
		IdeRunning.answer("Greeter", "Greets the user.");
		engine.instantiateTemplateDir(VFile.ResolveName("#templates/custom/Java/Class"), dst.getAbsolutePath());
		File made = new File(dst, "Greeter.java");
		assertTrue(made.exists());
		String text = new String(Files.readAllBytes(made.toPath()));
		assertTrue(text.contains("public class Greeter {"));
		assertTrue(text.contains("* Greets the user."));
		assertFalse(text.contains("($"));
		// The template's own description and icon files are not written into dst.
		assertFalse(new File(dst, "descr.txt").exists());
		assertFalse(new File(dst, "small.gif").exists());
	}

	@Test
	public void tagsAreReplacedUnknownOnesDropped() {
		Hashtable values = new Hashtable();
		values.put("name", "Foo");
		values.put("outer", "<($name)>");
		// ($name) becomes Foo, and the unknown ($nothing) becomes empty, leaving its two
		// surrounding spaces. ($outer) becomes <($name)>, which is expanded again to <Foo>, and
		// the unclosed "(no end" is kept as written.
		assertEquals("class Foo  <Foo> (no end", engine.insertEnvVars("class ($name) ($nothing) ($outer) (no end", values));
		// A tag with no closing parenthesis stays exactly as written.
		assertEquals("open ($name", engine.insertEnvVars("open ($name", values));
	}
}
