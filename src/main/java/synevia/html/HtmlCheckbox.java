package synevia.html;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import synevia.data.IDataField;

/**
 * html checkbox<BR>
 * <b>Model:</b><BR>
 * leaves checked or not checked<BR>
 */
public class HtmlCheckbox extends HtmlControl {
/**
 * html checkbox
 * @param name the name of the field for the formular.
 */
	public HtmlCheckbox(String name, IDataField data) {
		// The checkbox is bound to the data argument and has an empty label.
		this(name, "", data);
	}
	boolean checked;
	String labelString;
/**
 * html checkbox
 * @param name the name of the field for the formular.
 * @param label the label of the checkbox
 * @param data the data of the checkbox.
 */
	public HtmlCheckbox(String name, String label, IDataField data) {
		this.data = data;
		setId(name);
		setLabelString(label);
		// data must not be null; any value other than "true" starts the box unchecked.
		setChecked(data.getStringValue().equals("true"));
	}
	/**
	 * 
	 * @param name java.lang.String
	 * @param label java.lang.String
	 */
	public HtmlCheckbox(String name, String label) {
		this(name, label, false);
	}

/**
 * html checkbox
 * @param name the name of the field for the formular.
 * @param label the label of the checkbox
 * @param checked the state of the checkbox.
 */
	public HtmlCheckbox(String name, String label, boolean checked) {
		super(name);
		setChecked(checked);
		setLabelString(label);
	}
	public int getIntValue() {
		return getChecked()?1:0;
	}
/**
 * @param value 0 or not 0
 */
	public void setIntValue(int value) {
		setChecked(value!=0);
	}
	/**
	 * 
	 * @param s java.lang.String
	 */
	public void setStringValue(String s) {
		// The value is always stored as "true" or "false"; null and any other text become "false".
		super.setStringValue(""+("true".equals(s)));
	}

/**
 * prints out <br> &lt;input type=checkbox [checked] name="name" value="true"&gt;[label]
 */
	public void writeTo(String name, ServletOutputStream out, IWriteContext q)
		throws ServletException, IOException {
		if (!getVisible())
			return;
		out.println();
		out.print("<input type=checkbox");
		if (getChecked())
			out.print(" checked");
		// The field name is name$id and the value is "true". Browsers send unchecked boxes not at
		// all, so only a checked box produces an event.
		out.
			println(
				" name=\""
					+ name
					+ "$"
					+ getId()
					+ "\" value=\"true\">"
					+ getLabelString());
	}
/**
 * sets the checked state
 */
	public boolean processEvent(HtmlEvent e, Object arg, IWriteContext q)
		throws ServletException, IOException {
		System.out.println("checkbox:" + arg);
		// Sets checked regardless of arg.
		setChecked(true);
		return true;
	}
/**
 * @param checked
 */
	public void setChecked(boolean checked) {
		// The checked state is kept only as the string value.
		setStringValue(""+checked);
	}

	public boolean getChecked() {
		return getStringValue().equals("true");
	}
/**
 *
 * @param label the label of the checkbox.
 */
	public void setLabelString(String label) {
		labelString = label;
	}
/**
 *
 * @return the label of the checkbox.
 */
	public String getLabelString() {
		// Without its own label, the label of the field meta information is used.
		return labelString==null?metaInfo.getLabelString():labelString;
	}
}
