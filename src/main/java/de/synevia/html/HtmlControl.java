package de.synevia.html;

import java.util.Date;

/**
 * All components which store some data are of this type.
 * The derived classes may store their value as String, or as
 * numeric format. Use setString/ getString to set or get
 * the value as a String.
 */
public abstract class HtmlControl extends HtmlComponent {
    public HtmlControl(String name) {
        super(name);
    }
    /**
     * Set this components value as string object.
     */
    abstract void setString(String text);
    /** Get the value as string. */
    abstract String getString();

    // ----------------------------------------- convenience methods
    public void setInt(int newVal) {
    	setString(String.valueOf(newVal));
    }
    public int getInt() {
    	// A missing or unparsable value gives Integer.MIN_VALUE, following parseInt.
    	return parseInt(getString());
    }

    public void setBoolean(boolean newVal) {
    	setString(String.valueOf(newVal));
    }
    public boolean getBoolean() {
    	return parseBoolean(getString());
    }
    
    public void setDouble(double newVal) {
    	setString(String.valueOf(newVal));
    }
    public double getDouble() {
    	return parseDouble(getString());
    }
    
    public void setDate(Date date) {
    	// The text format follows the default locale. getDate returns null for any text Date.parse
    	// cannot read back.
    	setString(date.toLocaleString());	
    }
    public Date getDate() {
    	return parseDate(getString());
    }
}
