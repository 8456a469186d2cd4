/*
 * A single-line text input whose width and maximum length come from a FieldMetaInfo, either
 * created by createMetaInfo or passed in. writeTo emits an input named prefix$id whose value is
 * the current string escaped for an attribute. processEvent stores whatever was posted into the
 * data field. The length setters cast metaInfo to FieldMetaInfo, so they depend on a FieldMetaInfo
 * having been assigned.
 */
package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import synevia.data.IDataField;
import synevia.data.IFieldMetaInfo;
import synevia.data.impl.FieldMetaInfo;

public class HtmlTextfield extends HtmlControl {

// ---------------------------------------------------------------------------
	public HtmlTextfield(String id) {
		super(id);
		// metaInfo must be assigned here because the length getters and setters read it.
		metaInfo = createMetaInfo();
	}
// ---------------------------------------------------------------------------
	public HtmlTextfield(FieldMetaInfo mi, IDataField data) {
		super(mi.getId());
		this.data = data;
		metaInfo = mi;
	}
// ---------------------------------------------------------------------------
	public HtmlTextfield(String id, int textLength) {
		super(id);
		metaInfo = createMetaInfo();
		// This has to come after createMetaInfo, since setPrefLength writes into that object.
		setPrefLength(textLength);
	}
// ---------------------------------------------------------------------------
	public HtmlTextfield(String id, String text, int textLength) {
		super(id);
		// setStringValue touches only the data field, so it can run before metaInfo exists.
		setStringValue(text);
		metaInfo = createMetaInfo();
		setPrefLength(textLength);
	}
// ---------------------------------------------------------------------------
	public void writeTo(String prefix, ServletOutputStream out, IWriteContext writeContext) throws ServletException, IOException {
        if (!getVisible()) return;
		out.println();
		out.print("<input type=text");
		// A length of 0 leaves the attribute out. For example, preferred 30 and maximum 0 produce
		// "<input type=text size=30 name=...".
		if (getPrefLength() != 0) out.print(" size=" + getPrefLength());
		if (getMaxLength() != 0)  out.print(" maxlength=" + getMaxLength());
		out.println(" name=\"" + prefix + "$" + getId() + "\" value=\"" + escapeAttribute(getStringValue()) + "\">");
	}
// ---------------------------------------------------------------------------
	private static String escapeAttribute(String value) {
		// String.valueOf turns null into "null", so an unset value renders as value="null".
		String s = String.valueOf(value);
		StringBuffer b = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				// Each character is replaced once in a single pass, so escaping never doubles up;
				// a"b becomes a&quot;b.
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '"': b.append("&quot;"); break;
				case '\'': b.append("&#39;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}
// ---------------------------------------------------------------------------
	public boolean processEvent(HtmlEvent event, Object data, IWriteContext writeContext) 
			throws ServletException, IOException {
		if (data != null) {
			// Any event that reaches the field counts as handled. Null data is stored as the
			// four-letter text "null".
			setStringValue(data.toString());
		} else setStringValue("null");
		return true;
	}
// ---------------------------------------------------------------------------
	public IFieldMetaInfo createMetaInfo() {
		// The type 0 and editing support 1004 match HtmlControl.createMetaInfo.
		return new FieldMetaInfo(getId(), 0, 1004);
	}
// ---------------------------------------------------------------------------
	public void setPrefLength(int length) {
		((FieldMetaInfo)getMetaInfo()).setPrefLength(length);
	}
// ---------------------------------------------------------------------------
	public void setMaxLength(int length) {
		((FieldMetaInfo)getMetaInfo()).setMaxLength(length);
	}
// ---------------------------------------------------------------------------
	public int getPrefLength() {
		return getMetaInfo().getPrefLength();
	}
// ---------------------------------------------------------------------------
	public int getMaxLength() {
		return getMetaInfo().getMaxLength();
	}
// ---------------------------------------------------------------------------
}
