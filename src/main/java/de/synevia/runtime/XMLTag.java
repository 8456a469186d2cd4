package de.synevia.runtime;

import java.util.Hashtable;

/**
 * An XML element: its name and attributes, and its child elements as XMLNode children.
 */
public class XMLTag extends XMLNode
{
    String name;
    Hashtable attributes = new Hashtable(11);

    public XMLTag(String name)
    {
	this.name = name;
    }

    public String getName()
    {
	return name;
    }

    public void setName(String name)
    {
	this.name = name;
    }

    /**
     * The attribute's value, null when the tag has no such attribute.
     */
    public String getString(String attr)
    {
	return (String)attributes.get(attr);
    }

    /**
     * The attribute's value, "" when the tag has no such attribute.
     */
    public String getSaveString(String attr)
    {
	String s = getString(attr);
	return s == null ? "" : s;
    }

    public void setString(String attr, String value)
    {
	attributes.put(attr, value);
    }

    /**
     * The n numbers of a comma list, last number first (see XMLInstantiator.ParseMultiInt).
     */
    public int[] getMultiInt(String attr, int n)
    {
	return XMLInstantiator.ParseMultiInt(getSaveString(attr), n);
    }

    public void remAttr(String attr)
    {
	attributes.remove(attr);
    }

    public Hashtable getAttributes()
    {
	return attributes;
    }

    public String toString()
    {
	return "<" + name + " " + attributes + ">";
    }
}
