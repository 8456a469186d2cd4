/*
 * Base for form controls whose value lives in an IDataField, created on first access as a
 * BasicDataField, so the typed setters and getters always delegate through getData(). Event
 * handling has two steps: dispatchEvent advances the HtmlEvent past this control's own name
 * segment, then hands it to processEvent, which subclasses override to accept input. metaInfo is
 * set by subclasses, either from a caller or from createMetaInfo.
 */
package synevia.html;

import java.io.IOException;
import java.sql.Date;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

import synevia.data.IDataField;
import synevia.data.IFieldMetaInfo;
import synevia.data.impl.BasicDataField;

public abstract class HtmlControl extends HtmlComponent {

// ---------------------------------------------------------------------------
	protected HtmlControl() {}
	public HtmlControl(String id) {
		super(id);
	}
// ---------------------------------------------------------------------------
	abstract public void writeTo(String prefix,
			ServletOutputStream out,
			IWriteContext writeContext) throws ServletException, IOException;
// ---------------------------------------------------------------------------
	public boolean dispatchEvent(HtmlEvent event, Object data, IWriteContext writeContext)
			throws ServletException, IOException {
		// inc returns a copy, so the caller's event keeps its position while the copy points at
		// the segment after this control's name.
		return processEvent(event.inc(),data,writeContext);
	}
// ---------------------------------------------------------------------------
	public boolean processEvent(HtmlEvent event, Object data, IWriteContext writeContext) 
			throws ServletException, IOException {
// 		the default behaviour does nothing, override in subclasses as necessary
		return false;
	}
// ---------------------------------------------------------------------------
	public IFieldMetaInfo createMetaInfo() {
		// Default meta info tied to this control's id: type 0, unlimited maximum length, preferred
		// width 40 and height 1, and no fixed value list. The editing-support code 1004 is the
		// same one HtmlTextfield passes to FieldMetaInfo.
		IFieldMetaInfo result = new IFieldMetaInfo() {
			public String getId() { return HtmlControl.this.getId(); }
			public int getType() { return 0 ; }
			public int getMaxLength() { return Integer.MAX_VALUE; }
			public int getPrefLength() { return 40; }
			public int getPreferredEditingSupport() { return 1004 ; }
			public int getPrefHeight() { return 1 ; }
			public String[] getPossibleValues() { return null; }
			// Inside the anonymous class, getId resolves to its own getId, so the label is the
			// control id.
			public String getLabelString() { return getId(); }
		};
		return result;
	}
// ---------------------------------------------------------------------------
	public void setData(IDataField data) {
		// This replaces the backing field outright, so values set earlier on a lazily created
		// field are not carried over.
		this.data = data;
	}
// ---------------------------------------------------------------------------
	public IDataField getData() {
		// Creating the field on first use lets set and get calls work on a control built without
		// data, such as new HtmlString("x").
		if (data == null) {
			data = new BasicDataField();
		}
		return data;
	}
// ---------------------------------------------------------------------------
	public void setStringValue(String text) 			 { getData().setStringValue(text); }
// ---------------------------------------------------------------------------
	public void setIntValue(int value) 					 { getData().setIntValue(value); }
// ---------------------------------------------------------------------------
	public void setDoubleValue(double value) 			 { getData().setDoubleValue(value); }
// ---------------------------------------------------------------------------
	public void setDateValue(java.sql.Date value)		 { getData().setDateValue(value); }
// ---------------------------------------------------------------------------
	public void setText(String text) {
		// Goes through the overridable setStringValue, so a subclass such as HtmlChoice also
		// updates its own selection.
		setStringValue(text);
	}
// ---------------------------------------------------------------------------
	public String getText() {
		return getStringValue();
	}
// ---------------------------------------------------------------------------
	public String getStringValue() 					     { return getData().getStringValue(); }
// ---------------------------------------------------------------------------
	public IFieldMetaInfo getMetaInfo() 				 { return metaInfo; }
// ---------------------------------------------------------------------------
	public int getIntValue() 					     { return getData().getIntValue(); }
// ---------------------------------------------------------------------------
	public double getDoubleValue() 					     { return getData().getDoubleValue(); }
// ---------------------------------------------------------------------------
	public java.sql.Date getDateValue() 					     { return getData().getDateValue(); }
// ---------------------------------------------------------------------------

    IDataField data;
    /**
     * Stays null unless a subclass or caller assigns it; getMetaInfo returns it as is and does not
     * fall back to createMetaInfo.
     */
    IFieldMetaInfo metaInfo;

}
