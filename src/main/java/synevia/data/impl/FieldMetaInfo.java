package synevia.data.impl;

import synevia.data.IFieldMetaInfo;

/**
 * <P>basic implementation of field meta information<br>
 * <P>defaults: <BR>
 * tries to display 8 lines at maximum == row height; <BR>
 * string length must be less or equal to 2^31 - 1
 */
public class FieldMetaInfo implements IFieldMetaInfo {
	String label, id;
	/**
	 * Defaults: no length limit, preferred length 0, preferred height 8 lines.
	 */
	int type, edit, maxLength = Integer.MAX_VALUE, prefLength, prefHeight = 8;
	String[] values;
	/**
	 * Use this <b>only</b> when no label of the field itself is existing.
	 */
	public FieldMetaInfo(String name, int type, int edit) {
		// The name serves as both label and id.
		this(name, name, type, edit, null);
	}
	public FieldMetaInfo(String label, String id, int type, int edit) {
		this(label, id, type, edit, null);
	}
	public FieldMetaInfo(
		String label,
		String id,
		int type,
		int edit,
		String[] values) {
		this.label = label;
		this.id = id;
		this.type = type;
		this.edit = edit;
		// The possible values array is kept as passed; null when none are given.
		this.values = values;
	}
	public String getLabelString() {
		// Without a label the id is shown.
		if (label == null)
			return getId();
		return label;
	}
	public String getId() {
		return id;
	}

	public void setPrefHeight(int i) {
		prefHeight = i;
	}
	public int getPrefHeight() {
		return prefHeight;
	}

	public void setPrefLength(int i) {
		prefLength = i;
	}
	public int getPrefLength() {
		return prefLength;
	}

	public void setLabelString(String s) {
		label = s;
	}

	public void setMaxLength(int len) {
		maxLength = len;
	}
	public int getMaxLength() {
		return maxLength;
	}

	public void setPossibleValues(String[] values) {
		this.values = values;
	}

	public int getType() {
		return type;
	}

	public int getPreferredEditingSupport() {
		return edit;
	}
	public String[] getPossibleValues() {
		return values;
	}
}
