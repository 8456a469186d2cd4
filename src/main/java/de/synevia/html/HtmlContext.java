package de.synevia.html;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This object wraps request, response and OutputStream.
 * You might pass this object to every component.
 */
public class HtmlContext {

    HttpServletRequest req;
    HttpServletResponse res;
    ServletOutputStream out;
    
    public HtmlContext(HttpServletRequest req, HttpServletResponse res) 
    	throws IOException
    {
    	this.req=req;
    	this.res=res;
        // The content type is set before the stream is taken and before anything is written,
        // because headers cannot change once output is committed.
        res.setContentType("text/html");
        // The stream is obtained once here and shared by every component writing into this
        // response.
        out = res.getOutputStream();
    }
    
    /**
     * Close the output stream. If you forget to call this,
     * you might not see your output.
     */
    public void processingDone() {
    	try {
	        // Closing flushes the buffered output. A failure is only printed.
	        out.close();
    	}catch(Exception e) {
    		e.printStackTrace();	
    	}
    }
    
    /**
     * Returns the HTTP request.
     */
    public HttpServletRequest getRequest() {
    	return req; 
    }
    
    /**
     * Returns the HTTP response.
     */
	public HttpServletResponse getResponse() {
		return res;
	}

	/**
	 * Returns the ServletOutputStream. This may be only
	 * called in the writeHtml method of the components.
	 */
    public ServletOutputStream getOutputStream() {
		if (out==null)
			throw new RuntimeException(
				"no outputstream available,\n"+
				"Be sure to do your output\n" +
				"in the 'writeHtml' method, " +
				"not during event-dispatching."
			);	
    	return out;
    }
    //---------------------------------------------------------
    /**
     * Writes the 'form' tag and enough information for event-dispatching.
     * @param	baseId	start of all form elements in this component 
     */
    public void writeFormStart(String baseId, HtmlComponent component) 
    	throws IOException 
    {
		// The action is relative, "<baseId>$submit". When posted, it comes back as path info,
		// which ExtractPathInfo turns into the id of the final event.
		getOutputStream().print(
			"<form method=POST"
			+" action=\""+baseId+"$submit\">"
			);
    }
    public void writeFormEnd(String baseId, HtmlComponent component) 
    	throws IOException 
    {
		getOutputStream().print("</form>");
    }
}
