/*
 * Serves a fixed HTML greeting: on each GET it sets the content type, writes one line through the
 * response writer and closes the writer.
 */
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * MyServlet: answers a GET with a small page.
 */
public class MyServlet extends HttpServlet {

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        res.setContentType("text/html");
        PrintWriter out = res.getWriter();
        out.println("<html><body>Hello from MyServlet</body></html>");
        // Closing the writer ends the response body, so nothing can be written after this line.
        out.close();
    }
}
