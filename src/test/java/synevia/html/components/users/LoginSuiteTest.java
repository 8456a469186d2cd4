package synevia.html.components.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import synevia.data.FileEnumeration;
import synevia.data.IRecord;
import synevia.html.examples.LoginExample;

/** The login suite served by LoginExample's embedded Jetty on 127.0.0.1 (templates from html/). */
public class LoginSuiteTest {
	static Server server;
	static File userFile;
	static String url;

	@BeforeClass public static void start() throws Exception {
		userFile = File.createTempFile("users", ".txt");
		userFile.delete();
		server = LoginExample.Start(0, userFile);
		url = "http://127.0.0.1:" + LoginExample.GetPort(server) + "/app/";
	}

	@AfterClass public static void stop() throws Exception {
		server.stop();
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

		SimpleLoginApplication app = (SimpleLoginApplication) new LoginExample().createNewClient(null);
		FileEnumeration fe = new FileEnumeration(userFile, app.editableUserData());
		IRecord found = null;
		while (fe.hasMoreElements()) {
			IRecord r = (IRecord) fe.nextElement();
			if ("roundtrip".equals(r.getStringValue("name"))) found = r;
		}
		fe.close();
		assertEquals("pw2", found.getStringValue("pwd"));
		assertEquals("Rex", found.getStringValue("remembertext"));
		assertEquals("Name of your first girlfriend", found.getStringValue("remember"));
	}
}
