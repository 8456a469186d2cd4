package synevia.html;

public interface IWriteContext {

// ---------------------------------------------------------------------------
	/**
* 	 returns servlet url path in the server, such as synevia.ncworksAll.servlets.TestDispatchServletclient
*/
	public String getServletUrl();
// ---------------------------------------------------------------------------
	/**
* 	 encodes url to match current present mechanism
*	 example: localhost:1100/servlet/synevia.ncworksdemo.level025dispatch.CanvasNcworksServlet54332295
*/
	public String encodeUrl(String urlPart);
// ---------------------------------------------------------------------------
	/**
* 	 returns path for the current template used to write HTML
* 	example: /test.html
*/
	public String getFullTemplateName(String shortTemplateName);

}
