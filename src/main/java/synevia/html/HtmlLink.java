/*
 * Renders an anchor whose href is the encoded URL that PureUrl writes, optionally with a target
 * window and an image. The control's current string value serves as the link text. That text comes
 * from the inherited data field, either set from a string or bound to a caller's IDataField, and
 * clicks are routed through PureUrl's event handling.
 */
package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import synevia.data.IDataField;

public class HtmlLink extends PureUrl {

// ---------------------------------------------------------------------------
	public HtmlLink(String id, String text) {
		// With no image or target, only the text appears inside the anchor.
		this(id, text, null, null);
	}
// ---------------------------------------------------------------------------
	public HtmlLink(String id, IDataField data) {
		super(id);
		// Once bound, the link text follows that field's current string value each time the link
		// is rendered.
		setData(data);
	}
// ---------------------------------------------------------------------------
	public HtmlLink(String id, String text, String  imagename, String target) {
		super(id);
		setStringValue(text);
		setImage(imagename);
		setTarget(target);
	}
// ---------------------------------------------------------------------------
	public void setImage(String imagename) 						 { this.image = imagename; }
// ---------------------------------------------------------------------------
	public String getImage() 									 { return image; }
// ---------------------------------------------------------------------------
	public void setTarget(String target) 						 { this.target = target; }
// ---------------------------------------------------------------------------
	public String getTarget() 									 { return target; }
// ---------------------------------------------------------------------------
	public void writeTo(String prefix, ServletOutputStream out, IWriteContext writeContext) throws ServletException, IOException {
        // An invisible link emits nothing, not even an empty anchor.
        if (!getVisible()) return;
		out.print("<a href=\"");
		// PureUrl prints writeContext.encodeUrl(prefix + "$" + id), so the href carries the
		// '$'-separated path that HtmlEvent later splits.
		super.writeTo(prefix,out,writeContext);
		out.print("\"");
		if (target != null) {
			out.print(" target=\"" + target + "\" ");
		}
		out.print(">");
		// The image and the text can both appear, with the image first.
		if (image != null) {
			out.print("<img src=\"" + image + "\">");
		}
		// A null value means the anchor holds only the image, or nothing at all.
		if (getStringValue() != null) out.println(getStringValue());
		out.println("</a>");
	}
// ---------------------------------------------------------------------------

    String image;
    String target;

}
