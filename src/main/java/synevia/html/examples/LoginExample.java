package synevia.html.examples;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

import synevia.collections.NCArray;
import synevia.data.IRecord;
import synevia.data.impl.BasicRecord;
import synevia.data.impl.FieldMetaInfo;
import synevia.html.DispatchServlet;
import synevia.html.ServletApplication;
import synevia.html.components.users.SimpleLoginApplication;

/**
 * Example host of the login suite: DispatchServlet under /app/* in an embedded Jetty on 127.0.0.1.
 * Templates are read from html/ in the working directory.
 * Usage: LoginExample [port (0: a free one) [user file (default users.txt)]]
 */
public class LoginExample extends DispatchServlet {
	static File userFile = new File("users.txt");

	public ServletApplication createNewClient(HttpSession session) {
		return new SimpleLoginApplication(this, session) {
			public File getUserFile() { return userFile; }
			public String getFirstState() { return "useradmin"; }
			public IRecord tableUserData() {
				// the user columns, with the name as a link to the user's edit page
				NCArray fields = editableUserData().getMetaInfo();
				fields.setAt(0, new FieldMetaInfo("name", 0, 1007));
				return new BasicRecord(fields);
			}
		};
	}

	/** starts the server; the url of the entry page is http://127.0.0.1:PORT/app/ */
	public static Server Start(int port, File users) throws Exception {
		userFile = users;
		return Serve(port, LoginExample.class);
	}

	/** serves the servlet under /app/* on 127.0.0.1 */
	public static Server Serve(int port, Class servlet) throws Exception {
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/");
		context.addServlet(servlet, "/app/*");
		server.setHandler(context);
		// stopping destroys the servlet, which saves the user file
		server.setStopAtShutdown(true);
		server.start();
		return server;
	}

	public static int GetPort(Server server) {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/**
	 * ./run and the tests put the application and its jars on the boot class path (for the java.awt
	 * classes), where Jetty finds none of its own resources. This loader reads the classes once more
	 * from the given class path, asking the boot loader only for java.* and for what it lacks.
	 */
	public static ClassLoader ClassPathLoader(String classPath) throws Exception {
		String[] path = classPath.split(File.pathSeparator);
		URL[] urls = new URL[path.length];
		for (int i = 0; i < path.length; i++)
			urls[i] = new File(path[i]).toURI().toURL();
		return new URLClassLoader(urls, null) {
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class c = findLoadedClass(name);
					if (c == null && !name.startsWith("java."))
						try { c = findClass(name); } catch (ClassNotFoundException e) {}
					return c != null ? c : super.loadClass(name, resolve);
				}
			}
		};
	}

	public static void main(String[] args) throws Exception {
		if (LoginExample.class.getClassLoader() == null) {
			ClassLoader loader = ClassPathLoader(System.getProperty("java.class.path"));
			Thread.currentThread().setContextClassLoader(loader);
			loader.loadClass(LoginExample.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
			return;
		}
		Server server = Start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				new File(args.length > 1 ? args[1] : "users.txt"));
		System.out.println("LoginExample: http://127.0.0.1:" + GetPort(server) + "/app/");
		server.join();
	}
}
