/*
 * Serves a template page through PageServlet, a DispatchServlet subclass, from an embedded Jetty
 * that LoginExample.Serve starts on a free port, and checks what the $$$ slots of the template
 * become. Jetty and the servlet live in a separate class loader, so request sets the static dir
 * field of that loader's copy of this class before starting the server, and stops the server after
 * one GET. A last test checks HtmlChoice on an out-of-range posted index without a server.
 */
package synevia.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import javax.servlet.http.HttpSession;

import org.junit.Test;

import synevia.html.examples.LoginExample;

/** A template page served by DispatchServlet in an embedded Jetty on 127.0.0.1. */
public class HtmlTemplateTest {
	/**
	 * Public and static so request can set it reflectively in the other loader's copy of this
	 * class.
	 */
	public static File dir;

	public static class PageServlet extends DispatchServlet {
		/**
		 * The default state gets a title with markup, a link and a text field whose value holds a
		 * quote.
		 */
		public ServletApplication createNewClient(HttpSession session) {
			ServletApplication app = new ServletApplication(this, session);
			ServletState page = app.getState("default");
			page.setString("title", "Hello <b>world</b>");
			page.addComponent(new HtmlLink("next", "Next page"));
			page.addComponent(new HtmlTextfield("field", "a\"b", 5));
			return app;
		}
		/**
		 * Templates resolve against dir, so each test chooses its own folder.
		 */
		public String getFullTemplateName(String template) {
			return new File(dir, template).getPath();
		}
	}

	/** serves PageServlet with the templates in dir from a Jetty on a free port and asks it for /app/ */
	static HttpResponse<String> request() throws Exception {
		// Jetty runs in LoginExample.ClassPathLoader, off the boot class path
		ClassLoader loader = LoginExample.ClassPathLoader(System.getProperty("surefire.test.class.path",
				System.getProperty("java.class.path")));
		// The servlet class must come from the same loader as Jetty, not from the test's own
		// loader.
		Class servlet = loader.loadClass(PageServlet.class.getName());
		// Setting dir in this loader alone would not reach the loader's separate copy of the
		// class.
		loader.loadClass(HtmlTemplateTest.class.getName()).getField("dir").set(null, dir);
		Class example = loader.loadClass(LoginExample.class.getName());
		// Port 0 asks for a free port; GetPort reads the one chosen.
		Object server = example.getMethod("Serve", int.class, Class.class).invoke(null, 0, servlet);
		try {
			return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:"
					+ example.getMethod("GetPort", server.getClass()).invoke(null, server) + "/app/")).build(),
					HttpResponse.BodyHandlers.ofString());
		} finally {
			// The server is stopped even when the request throws.
			server.getClass().getMethod("stop").invoke(server);
		}
	}

	@Test public void fillsSlots() throws Exception {
		dir = Files.createTempDirectory("tpl").toFile();
		FileWriter w = new FileWriter(new File(dir, "default.html"));
		w.write("<h1>$$$title</h1><p>$$$next</p><form>$$$field</form><i>$$$unknown</i>");
		w.close();
		String page = request().body();
		// The title string is written as given, markup included.
		assertTrue(page, page.startsWith("<h1>Hello <b>world</b>"));
		assertTrue(page, page.contains("<a href=\"$default$next"));
		assertTrue(page, page.contains("Next page"));
		// The field's name carries state and component name, and the quote in its value becomes
		// &quot;.
		assertTrue(page, page.contains("name=\"$default$field\" value=\"a&quot;b\""));
		// a slot without a component is written as nothing
		assertTrue(page, page.endsWith("<i></i>"));
		// No slot marker is left anywhere in the page.
		assertFalse(page, page.contains("$$$"));
	}

	@Test public void missingTemplateIsAnError() throws Exception {
		dir = Files.createTempDirectory("tpl").toFile();
		// no default.html: the page fails, and the client is told so
		assertEquals(500, request().statusCode());
	}

	@Test public void choiceIgnoresPostedIndexPastItsOptions() throws Exception {
		HtmlChoice choice = new HtmlChoice("c", 2);
		choice.getContent().add("a");
		choice.getContent().add("b");
		// Selection is index 1, "b"; posting 5, past the two options, must leave it at "b".
		choice.setSelection(1);
		choice.processEvent(new HtmlEvent("$c"), "5", null);
		assertEquals("b", choice.getStringValue());
	}
}
