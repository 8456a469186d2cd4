/*
 * Converts property values between Java objects and their text form as one link in a chain of
 * ITypeMapper instances: a type it does not handle goes to next, and null comes back when there is
 * no next. extractFromString reads comma lists through XMLInstantiator.ParseMultiInt, which
 * returns the numbers last first, so the constructors read the array backwards. createString
 * writes the same lists first number first, so the two forms round-trip.
 */
package de.synevia.runtime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Maps String, the primitives and their wrappers, Color "r,g,b", Font "name-style-size",
 * Rectangle "x,y,w,h", Dimension "w,h" and Point "x,y". Other types go to the next mapper.
 */
public class BasicTypeMapper implements ITypeMapper
{
    /**
     * The mapper asked for types this one does not know; it may be null, which ends the chain.
     */
    ITypeMapper next;

    public BasicTypeMapper(ITypeMapper next)
    {
	this.next = next;
    }

    /**
     * Splits s at each sep; the parts are trimmed and empty parts dropped. A null s gives an empty
     * vector.
     */
    public static Vector SplitSeparatedString(String sep, String s)
    {
	Vector v = new Vector();
	if(s == null)
	    return v;
	int start = 0;
	// The loop runs once more after the last separator so the tail is kept: for sep "," and "a,
	// ,b," the pieces "a", " ", "b" and "" trim to "a", "", "b" and "", and only "a" and "b" are
	// kept.
	while(start <= s.length())
	{
	    int end = s.indexOf(sep, start);
	    if(end < 0)
		end = s.length();
	    String part = s.substring(start, end).trim();
	    if(part.length() > 0)
		v.addElement(part);
	    start = end + sep.length();
	}
	return v;
    }

    public Object extractFromString(String s, Class clazz)
    {
	if(s == null)
	    return null;
	// A String property takes the text as it is, even "null", because this test comes before the
	// "null" check.
	if(clazz == String.class)
	    return s;
	if("null".equals(s))
	    return null;
	try
	{
	    String t = s.trim();
	    if(clazz == Integer.TYPE || clazz == Integer.class)
		return Integer.valueOf(t);
	    if(clazz == Boolean.TYPE || clazz == Boolean.class)
		return Boolean.valueOf(t);
	    if(clazz == Long.TYPE || clazz == Long.class)
		return Long.valueOf(t);
	    if(clazz == Short.TYPE || clazz == Short.class)
		return Short.valueOf(t);
	    if(clazz == Byte.TYPE || clazz == Byte.class)
		return Byte.valueOf(t);
	    if(clazz == Float.TYPE || clazz == Float.class)
		return Float.valueOf(t);
	    if(clazz == Double.TYPE || clazz == Double.class)
		return Double.valueOf(t);
	    // Takes the first char of the untrimmed text, so " x" gives a space.
	    if(clazz == Character.TYPE || clazz == Character.class)
		return s.length() > 0 ? Character.valueOf(s.charAt(0)) : null;
	    if(clazz == Color.class)
	    {
		// For "255,128,0" ParseMultiInt gives v = {0,128,255}, so red is v[2] = 255, green 128 and
		// blue 0.
		int v[] = XMLInstantiator.ParseMultiInt(t, 3);
		return new Color(v[2], v[1], v[0]);
	    }
	    if(clazz == Font.class)
		return Font.decode(t);
	    if(clazz == Rectangle.class)
	    {
		int v[] = XMLInstantiator.ParseMultiInt(t, 4);
		return new Rectangle(v[3], v[2], v[1], v[0]);
	    }
	    if(clazz == Dimension.class)
	    {
		int v[] = XMLInstantiator.ParseMultiInt(t, 2);
		return new Dimension(v[1], v[0]);
	    }
	    if(clazz == Point.class)
	    {
		int v[] = XMLInstantiator.ParseMultiInt(t, 2);
		return new Point(v[1], v[0]);
	    }
	    if(clazz == Object.class)
		return s;
	}
	catch(IllegalArgumentException e)
	{
	    // a number that does not parse, or a colour component out of range
	    return null;
	}
	if(next != null)
	    return next.extractFromString(s, clazz);
	return null;
    }

    public String createString(Object o)
    {
	if(o == null)
	    return "null";
	if(o instanceof String)
	    return (String)o;
	if(o instanceof Color)
	{
	    Color c = (Color)o;
	    return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}
	if(o instanceof Font)
	{
	    Font f = (Font)o;
	    String style = f.isBold() ? (f.isItalic() ? "bolditalic" : "bold") : (f.isItalic() ? "italic" : "plain");
	    return f.getName() + "-" + style + "-" + f.getSize();
	}
	if(o instanceof Rectangle)
	{
	    Rectangle r = (Rectangle)o;
	    return r.x + "," + r.y + "," + r.width + "," + r.height;
	}
	if(o instanceof Dimension)
	{
	    Dimension d = (Dimension)o;
	    return d.width + "," + d.height;
	}
	if(o instanceof Point)
	{
	    Point p = (Point)o;
	    return p.x + "," + p.y;
	}
	// Primitive wrappers, String and java.lang numbers are not handed on but written with
	// toString, so an Integer 5 gives "5".
	if(next != null && !isIntegralType(o.getClass()))
	    return next.createString(o);
	return o.toString();
    }

    public boolean isIntegralType(Class c)
    {
	// A Number subclass outside java.lang, such as java.math.BigDecimal, is not counted.
	return c.isPrimitive() || c == String.class || c == Boolean.class || c == Character.class
	    || Number.class.isAssignableFrom(c) && c.getName().startsWith("java.lang.");
    }

    public boolean isInstanceOf(Class c1, Class c2)
    {
	if(c2.isAssignableFrom(c1))
	    return true;
	// a wrapper object fits a primitive parameter of its type
	if(c2.isPrimitive())
	{
	    try
	    {
		// Each wrapper class has a static TYPE field holding its primitive class, so Integer fits
		// int; a class without TYPE throws and gives false.
		return c1.getField("TYPE").get(null) == c2;
	    }
	    catch(Exception e)
	    {
		return false;
	    }
	}
	return false;
    }
}
