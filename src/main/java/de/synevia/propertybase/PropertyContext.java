/*
 * Gives a named view onto a PropertyBase: each read and write goes to the base with the context
 * name appended to the key, so getString("x") in context "win" reads key "xwin".
 */
package de.synevia.propertybase;

/**
 * Easy access to internal hashtable
 *
 */

public class PropertyContext extends PropertyBase
{
    String context="";
    PropertyBase base;
    public PropertyContext(String name, PropertyBase base)
    {
	this.base = base;
	context = name;
    }

    Object getObject(String s, Object deflt)
    {
	return base.getObject(s+context, deflt);
    }

    void putObject(String s, Object val)
    {
	base.putObject(s+context, val);
    }

    public PropertyContext getContext(String name) 
    { 
	// The nested context points straight at the base, so nesting "bar" inside "win" reads key
	// "xwin.bar".
	return new PropertyContext(context+"."+name, base); 
    }			
}
