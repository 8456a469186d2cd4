package synevia.data.impl;

import java.sql.Date;

import synevia.data.IDataField;

/**
 * <P>
 * basic wrapper for string values
 */
public class BasicDataField implements IDataField {

	/**
	 * Starts empty rather than null.
	 */
	String value = "";
/**
 * Returns the string value of the field.
 * @return java.lang.String
 */
public String getStringValue() {
	return value;
}
/**
 * Converts the string value of the field into an integer an returns this.
 * @return int
 */
public int getIntValue() {
	try {
		// Surrounding blanks are trimmed; unparsable text yields Integer.MIN_VALUE, which cannot
		// be told apart from a stored MIN_VALUE.
		return Integer.parseInt(value.trim());
	}catch (NumberFormatException nfe) {
		return Integer.MIN_VALUE;
	}
}
/**
 * Converts the string value of the field into a double and returns this.
 * @return double
 */
public double getDoubleValue() {
	try {
		return Double.valueOf(value.trim()).doubleValue();
	}catch (NumberFormatException nfe) {
		// The same marker as getIntValue, here as -2147483648.0.
		return Integer.MIN_VALUE;
	}
}
/**
 * Converts the string value of the field into a date and returns this.
 * @return java.sql.Date
 */
public java.sql.Date getDateValue() {
	try {
		// Unparsable text throws IllegalArgumentException and gives null.
		long time = java.util.Date.parse(value);
		return new java.sql.Date(time);
	}catch (IllegalArgumentException iae){
		return null;
	}
}
/**
 * Sets the string value.
 * @param s java.lang.String
 */
public void setStringValue(String s) {
	value = s;
}
/**
 * Sets the int value.
 * @param value int
 */
public void setIntValue(int value) {
	this.value = String.valueOf(value);
}
/**
 * Sets the double value.
 * @param value double
 */
public void setDoubleValue(double value) {
	this.value = String.valueOf(value);
}
/**
 * Sets the date value.
 * @param date java.sql.Date
 */
public void setDateValue(java.sql.Date date) {
	// java.sql.Date.toString writes yyyy-mm-dd; a null date throws NullPointerException.
	this.value = date.toString();
}
}
