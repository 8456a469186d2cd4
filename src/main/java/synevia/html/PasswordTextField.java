/*
 * A text field rendered as a password input. Meta info, value storage and event handling come from
 * HtmlTextfield, and only writeTo is replaced. It has its own copy of escapeAttribute, because the
 * one in HtmlTextfield is private.
 */
package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import synevia.data.IDataField;
import synevia.data.impl.FieldMetaInfo;

public class PasswordTextField extends HtmlTextfield {

// ---------------------------------------------------------------------------
	public PasswordTextField(String id) {
		super(id);
	}
    public PasswordTextField(FieldMetaInfo mi, IDataField data) {super(mi,data);}
// ---------------------------------------------------------------------------
	public PasswordTextField(String id, int textlength) {
		super(id);
		// super(id) has already created the FieldMetaInfo, so setPrefLength can write into it.
		setPrefLength(textlength);
	}
// ---------------------------------------------------------------------------
    public void writeTo(String prefix, ServletOutputStream out, IWriteContext writeContext) throws ServletException, IOException {
        if (!getVisible()) return;
		out.println();
		out.print("<input type=password");
		if (getPrefLength() != 0) out.print(" size=" + getPrefLength());
		if (getMaxLength() != 0)  out.print(" maxlength=" + getMaxLength());
		// The stored value is written back into the page, escaped, so x&y becomes value="x&amp;y".
		out.println(" name=\"" + prefix + "$" + getId() + "\" value=\"" + escapeAttribute(getStringValue()) + "\">");
    }
// ---------------------------------------------------------------------------
	private static String escapeAttribute(String value) {
		String s = String.valueOf(value);
		StringBuffer b = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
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
}
