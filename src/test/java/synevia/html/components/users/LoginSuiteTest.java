package synevia.html.components.users;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import synevia.html.examples.LoginExample;

/** The login suite served by LoginExample's embedded Jetty on 127.0.0.1 (templates from html/). */
public class LoginSuiteTest {
	static Object server;
	static File userFile;
	static String url;

	@BeforeClass public static void createUserFile() throws Exception {
		userFile = File.createTempFile("users", ".txt");
		userFile.delete();
		start();
	}

	static void start() throws Exception {
		// Jetty runs in LoginExample.ClassPathLoader, off the boot class path
		Class example = LoginExample.ClassPathLoader(System.getProperty("surefire.test.class.path",
				System.getProperty("java.class.path"))).loadClass(LoginExample.class.getName());
		server = example.getMethod("Start", int.class, File.class).invoke(null, 0, userFile);
		url = "http://127.0.0.1:" + example.getMethod("GetPort", server.getClass()).invoke(null, server) + "/app/";
	}

	/** stopping destroys the servlet, which stores the users */
	static void stop() throws Exception {
		server.getClass().getMethod("stop").invoke(server);
	}

	@AfterClass public static void deleteUserFile() throws Exception {
		stop();
		userFile.delete();
	}

	/** one browser: requests share its session cookie */
	static class Browser {
		HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		String get(String path) throws Exception {
			return client.send(HttpRequest.newBuilder(URI.create(url + path)).build(),
					HttpResponse.BodyHandlers.ofString()).body();
		}
		String post(String path, String... nameValues) throws Exception {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < nameValues.length; i += 2)
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(nameValues[i], "UTF-8"))
					.append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
			return client.send(HttpRequest.newBuilder(URI.create(url + path))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
					HttpResponse.BodyHandlers.ofString()).body();
		}
		String register(String name, String pwd, String pwd1) throws Exception {
			get("$login$register");
			return post("$register$form$submitAction", "$register$form$name", name, "$register$form$pwd", pwd,
					"$register$form$pwd1", pwd1, "$register$form$remembertext", "Rex", "$register$form$remember", "2");
		}
		String login(String name, String pwd) throws Exception {
			return post("$login$submitAction", "$login$nameField", name, "$login$pwdField", pwd);
		}
	}

	@Test public void registerLoginAndWrongPassword() throws Exception {
		Browser b = new Browser();
		assertTrue(b.get("").contains("name=\"$login$nameField\""));
		assertTrue(b.register("abc", "pw", "pw").contains("minimal six characters"));
		assertTrue(b.register("tester1", "pw", "other").contains("passwords do not match"));
		assertTrue(b.register("tester1", "pw1", "pw1").contains("Registration succeeded"));

		Browser c = new Browser();
		c.get("");
		assertTrue(c.login("tester1", "wrong").contains("Login failed, please retry"));
		assertTrue(c.login("", "").contains("Login failed, please retry"));
		String admin = c.login("tester1", "pw1");
		assertTrue(admin.contains("<h1>Users</h1>"));
		assertTrue(admin.contains(">tester1"));
		// the new-user form of a logged-in admin is blank, not the admin's own record
		assertTrue(c.get("$useradmin$newuser").contains("name=\"$newuseradmin$form$name\" value=\"\""));
	}

	@Test public void userFileRoundTrip() throws Exception {
		Browser b = new Browser();
		String page = b.register("roundtrip", "pw2", "pw2");
		assertTrue(page, page.contains("Registration succeeded"));
		// the register page's "Log in" link logs in with the name and password just registered
		assertTrue(b.get("$register$login").contains("<h1>Users</h1>"));
		// logging out ends the session, which stores the users
		assertTrue(b.get("$useradmin$logout").contains("<h1>Login</h1>"));

		String file = new String(Files.readAllBytes(userFile.toPath()), "ISO-8859-1");
		assertTrue(file, file.contains("roundtrip|pw2|Rex|Name of your first girlfriend|\r\n"));

		// a new server (new class loader, so no users in memory) reads them from the file
		stop();
		start();
		Browser c = new Browser();
		c.get("");
		String admin = c.login("roundtrip", "pw2");
		assertTrue(admin, admin.matches("(?s).*remembertext_\\d+\" value=\"Rex\".*"));
		assertTrue(admin, admin.contains("selected >Name of your first girlfriend"));
	}
}
