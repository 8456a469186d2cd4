/*
 * Pairs a document file name with its controller file name.
 */
package plugins.ibplugin;

public class DocumentInfo {
	public DocumentInfo(String w, String c) {
		filename = w; controllerFile = c;
	}

	public String filename = "";
	public String controllerFile = "";
}
