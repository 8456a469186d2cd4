package synevia.html;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

/**
 * IHtmlComponent that outputs the contents of one given html file<br>
 * IHtmlContainer Usage<br> The children are found by their ids !<BR>
 * <b>Content: </b>components are identified by $$$name in the template
 */
public class BasicHtmlTemplate extends HtmlComponent implements IHtmlContainer {
	String tpl;
	byte[] bytes;
	/** caching avoids reading the template file on every request, but does not
	allow constant modifications on the template */
	boolean cachingEnabled = false;
	/**
	 * <P>creates a template referencing the resource given from the servlet context
	 */
	public BasicHtmlTemplate(String id, String tplResourceUrl) {
		super(id);
		this.tpl = tplResourceUrl;
	}
	/**
	 * Always null, so every $$$name placeholder is reported as not found and written as nothing.
	 */
	public IHtmlComponent getComponentNamed(String n) {
		return null;
	}
	/**
	 * Stateless, so one empty enumeration is shared by all instances.
	 */
	static Enumeration emptyEnumeration = new Enumeration() {
		public boolean hasMoreElements() {
			return false;
		}
		public Object nextElement() {
			return null;
		}
	};

	/**
	 * @see IHtmlContainer
	 */
	public Enumeration getComponents() {
		return emptyEnumeration;
	}

	/**
	 * <P>gets the template bytes from the context
	 */
	protected byte[] getTemplateBytes(IWriteContext state)
		throws ServletException, IOException {
		// Only with caching on are the bytes reused; otherwise the file is read again on every
		// call.
		if (cachingEnabled && bytes != null)
			return bytes;
		File tplFile = new File(state.getFullTemplateName(tpl));
		// The buffer is sized from the file length at the time of the call and filled by a single
		// read call.
		byte[] bytes = new byte[(int) tplFile.length()];
		FileInputStream fin =
			new FileInputStream(state.getFullTemplateName(tpl));
		try {
			fin.read(bytes);
		} finally {
			fin.close();
		}
		if (!cachingEnabled)
			return bytes;
		this.bytes = bytes;
		return this.bytes;
	}

	public boolean dispatchEvent(
		HtmlEvent event,
		Object arg,
		IWriteContext state)
		throws ServletException, IOException {
		return false;
	}
	public boolean processEvent(
		HtmlEvent event,
		Object arg,
		IWriteContext state)
		throws ServletException, IOException {
		return false;
	}

	/**
	 * <P>writes html template and replaces all "$$$name" with a reference to a
	 * component of the given name if exisitng
	 */
	public void writeTo(String name, ServletOutputStream out, IWriteContext state)
		throws ServletException, IOException {
		if (!getVisible())
			return;
		try {
			byte[] bytes = getTemplateBytes(state);
			for (int i = 0; i < bytes.length; i++) {
				// check for subcomponent and format
				if (i < bytes.length
					- 3
					&& bytes[i] == '$'
					&& bytes[i + 1] == '$'
					&& bytes[i + 2] == '$') {
					StringBuffer fName = new StringBuffer(15);
					// skip the prefix
					i += 3;
					// skip the $object name
					while (i < bytes.length
						&& bytes[i] > 32
						&& bytes[i] != '"'
						&& bytes[i] != '<'
						&& bytes[i] != '>')
						fName.append((char) bytes[i++]);
					// Steps back so the loop's i++ does not skip the byte that ended the name.
					i--;
					// got the name of the component -> dispatch to this
					// component
					IHtmlComponent c = getComponentNamed(fName.toString());
					if (c != null)
						c.writeTo(name + "$" + getId(), out, state);
					else {
						System.out.println(
							"IHtmlComponent:" + fName + " not found");
					}
				} else
					((OutputStream) out).write((char) bytes[i]);
			}

		} catch (Exception e) {
			// On failure the error goes on to the caller; output written so far is not taken back.
			e.printStackTrace();
			if (e instanceof IOException)
				throw (IOException) e;
			if (e instanceof ServletException)
				throw (ServletException) e;
			throw new ServletException(e);
		}
	}
}
