package synevia.html;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

import synevia.collections.NCArray;

/**
 * <p>
 * handles servlet requests concerning a client<br>
 * 
 */
public class DispatchServlet extends HttpServlet {
	/**
	 * Switches the console trace of requests on or off.
	 */
	public static boolean TRACE = true;
	// all the clients connected
	NCArray clients = new NCArray(101);
	// the servlet url
	String servletUrl;

	public String getImagePath() {
		// Relative to the working directory of the server process.
		return "html\\";
	}

	public ServletApplication clientAt(int idx) {
		return (ServletApplication) clients.at(idx);
	}
	public void removeClient(ServletApplication t) {
		synchronized (this) {
			clients.rem(t);
		}
		t.sessionHasBeenTerminated();
	}
	public int clientSize() {
		return clients.size();
	}

	/**
	 * <P>
	 * reads a form into a properties object
	 */
	public Properties readForm(
		HttpServletResponse response,
		HttpServletRequest request) {
		Enumeration paramEnum = ((ServletRequest) request).getParameterNames();
		Properties props = new Properties();
		while (paramEnum.hasMoreElements()) {
			String name = (String) paramEnum.nextElement();
			System.out.println("--readForm:" + name);
			String values[] =
				((ServletRequest) request).getParameterValues(name);
			// more than one value is possible -> values are concatenated
			StringBuffer strValues = new StringBuffer(20);
			// Several values for one name are joined without a separator: x and y give "xy".
			// Joining stops at the first null.
			for (int i = 0; i < values.length; i++) {
				if (values[i] == null)
					break;
				strValues.append(values[i]);
			}
			props.put(name, strValues.toString());
		}
		return props;
	}

	/**
	 * <P>
	 * removes any sessions, that are not in use any more<br>
	 * called after each request
	 */
	public synchronized void removeInvalidClients() {
		// Terminated clients are notified first and then removed; i-- keeps the scan at the same
		// index after a removal.
		for (int i = 0; i < clients.size(); i++) {
			boolean notValid;
			try {
				notValid = !clientAt(i).isSessionValid();
			} catch (IllegalStateException ise) {
				// if an exception occures, the session is not valid
				notValid = true;
			}

			if (notValid) {
				clientAt(i).sessionHasBeenTerminated();
				clients.remAt(i--);
			}
		}
		System.out.println("number of clients:" + clients.size());
	}

	/**
	 * <P>
	 * returns true if the requested ressource was a local ressource<br>
	 * This mainly is used for images (gif or jpeg).
	 */
	public boolean dispatchRessource(
		String res,
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException {
		// Only these four spellings count as images; ".Gif" goes on to page handling.
		if (res.endsWith(".gif")
			|| res.endsWith(".jpg")
			|| res.endsWith(".GIF")
			|| res.endsWith(".JPG")) {
			String imgPath = getImagePath() + res;
			try {
				if (TRACE)
					System.out.println("**************** image request");
				// Canonical paths resolve "..", so a request cannot read outside the image
				// directory. An image request always ends with true, found or not.
				if (!isInsideImagePath(imgPath)) {
					System.out.println("image not found:" + imgPath);
					return true;
				}
				OutputStream out = ((ServletResponse) response).getOutputStream();
				BufferedInputStream reader =
					new BufferedInputStream(
						new FileInputStream(imgPath),
						10000
						/* 10k Cache */
				);
				try {
					// Copies exactly the file length, byte by byte.
					int size = (int) new File(imgPath).length();
					for (int i = 0; i < size; i++) {
						out.write(reader.read());
					}
					out.close();
				} finally {
					reader.close();
				}
				return true;
			} catch (Exception e) {
				System.out.println("image not found:" + imgPath);
			}
			return true;
		}
		return false;
	}

	/**
	 * <P>
	 * returns true if the given path lies within the image path
	 */
	private boolean isInsideImagePath(String path) throws IOException {
		String prefix = getImagePath();
		String base = new File(prefix).getCanonicalPath();
		// A separator is added so that "/srv/html" becomes "/srv/html/" and a sibling such as
		// "/srv/html2/x.gif" no longer matches.
		if (prefix.length() > 0
			&& prefix.charAt(prefix.length() - 1) == File.separatorChar
			&& !base.endsWith(File.separator))
			base += File.separator;
		return new File(path).getCanonicalPath().startsWith(base);
	}

	/**
	 * <P>
	 * dispatches a message to the correct session bean
	 */
	public void doGet(
		HttpServletRequest request,
		HttpServletResponse response,
		boolean isPost)
		throws ServletException, IOException {
		if (servletUrl == null) {
			// Taken from the first request of any kind and never updated afterwards.
			servletUrl = new String(HttpUtils.getRequestURL(request));
		}
		try {
			// A missing path info becomes the string "null"; it is mapped to "" further down.
			String res = String.valueOf(request.getPathInfo());
			int indexOf;
			// Strips a ";$session" suffix and everything after it.
			if ((indexOf = res.indexOf(";$session")) >= 0)
				res = res.substring(0, indexOf);
			if (TRACE) {
				System.out.println("request:" + request);
				System.err.println("PathInfo:" + res);
			}
			if (res.startsWith("/"))
				res = res.substring(1);
			// No caching !
			response.setDateHeader("Expires", System.currentTimeMillis());
			// dispatch possible ressources first
			if (dispatchRessource(res, request, response))
				return;

			((ServletResponse) response).setContentType("text/html");
			ServletOutputStream out = ((ServletResponse) response).getOutputStream();

			HttpSession session = request.getSession(true);
			// did the session expire of was it not created this request -> kill
			// the object
			ServletApplication client =
				(ServletApplication) session.getValue("client");
			// A new client is made when the session is new, holds no client, was requested with an
			// invalid id, or its client reports the session invalid. A replaced client stays in
			// clients until removeInvalidClients finds it invalid.
			if (session.isNew()
				|| client == null
				|| !request.isRequestedSessionIdValid()
				|| (client != null && !client.isSessionValid())) {
				if (TRACE) {
					System.out.println(
						"**** created new Session *******************************************************************");
					System.out.println(
						"************************************************************************************");
				}
				client = createNewClient(session);
				session.putValue("client", client);
				synchronized (this) {
					clients.add(client);
				}
			}
			client = (ServletApplication) session.getValue("client");
			if ("null".equals(res))
				res = "";
			// response is set -> forms have no way to know that response!!!
			client.setCurrentResponse(response);
			// dispatch posted values
			if (isPost)
				client.dispatchPost(readForm(response, request), out);
			// dispatch link selection
			client.dispatchPathInfo(res);

			// write to the stream
			client.writeTo("", out, client);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (!response.isCommitted())
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		// Runs after every page request, including failed ones.
		removeInvalidClients();
	}

	/**
	 * <P>
	 * dispatches a message to the correct session bean
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		doGet(request, response, false);
	}

	/**
	 * <P>
	 * dispatches a message to the correct session bean
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		doGet(request, response, true);
	}
	/**
	 * <P>
	 * creates a new client for the given session
	 */
	public ServletApplication createNewClient(HttpSession httpSession) {
		return new ServletApplication(this, httpSession);
	}
	/**
	 * <P>
	 * returns the servlet name
	 */
	public String getServletName() {
		return "Test";
	}

	/**
	 * destroys all clients
	 */
	public void destroy() {
		// Clients are destroyed but stay in the list.
		for (int i = 0; i < clientSize(); i++) {
			clientAt(i).destroy();
		}
	}
	/**
	 * gets the full resource name for a given filename to be contained into the
	 * html directory
	 */
	public String getFullTemplateName(String template) {
		// Uses the platform separator, unlike getImagePath.
		return "html" + File.separator + template;
	}

	/**
	 * Gets the URL of this servlet. Only after the first request this is 
	 * accessible, otherwise you get an exception.
	 */
	public String getServletUrl() {
		// Set by the first request, image requests included.
		if (servletUrl == null) {
			throw new RuntimeException("The servletUrl is not known until now. It gets determined when the first request has been made.");
		}
		return servletUrl;
	}

}
