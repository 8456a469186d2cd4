/*
 * Stores settings as key-value pairs in one table, read through typed getters that fall back to a
 * caller's default. Contexts from getContext share this table under suffixed keys, and save and
 * load move the whole table at once by Java serialization.
 */
package de.synevia.propertybase;

import DalbeRen.JUnsafeTable;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Easy access to internal hashtable
 *
 */

public class PropertyBase
{
    JUnsafeTable ht = new JUnsafeTable();

    /**
     * Returns deflt whenever the table yields null for s, so a missing key and a key without a
     * value look the same to every typed getter.
     */
    Object getObject(String s, Object deflt)
    {
        Object ret = ht.get(s);

        if(ret==null)
            return deflt;
        else
            return ret;
    }
    void putObject(String s, Object val) { ht.put(s, val); }
    public String getString(String propPath, String deflt) { return (String)getObject(propPath, deflt); }
    public void putString(String prop, String val) { putObject(prop, val); }
    public Rectangle getRectangle(String propPath, Rectangle rect) { return (Rectangle)getObject(propPath, rect); }
    public void putRectangle(String prop, Rectangle rect) { putObject(prop, rect); }
    public Vector getVector(String propPath, Vector vec) { return (Vector)getObject(propPath, vec); }
    public void putVector(String prop, Vector vec) { putObject(prop, vec); }
    /**
     * Fails with a ClassCastException if the key holds anything but an Integer; the default is
     * boxed so the shared lookup can return it.
     */
    public int getInt(String propPath, int deflt) { return ((Integer)getObject(propPath, new Integer(deflt))).intValue(); }
    public void putInt(String prop, int val) { putObject(prop, new Integer(val)); }
           
    public PropertyContext getContext(String name) 
    { 
	return new PropertyContext(name, this); 
    }	

    public void save(OutputStream out) throws IOException, ClassNotFoundException
    {
	ObjectOutputStream o = new ObjectOutputStream(out);

	o.writeObject(ht);
    }
    
    public void load(InputStream in) throws IOException, ClassNotFoundException
    {
	ObjectInputStream i = new ObjectInputStream(in);

	// Replaces the table rather than merging into it, so earlier entries are dropped; contexts
	// still see the new table because they reach it through their base.
	ht = (JUnsafeTable)(i.readObject());
    }
}
