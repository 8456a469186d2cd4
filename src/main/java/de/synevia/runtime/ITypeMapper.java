package de.synevia.runtime;

/**
 * Converts property values to and from the strings stored in a .gml form.
 */
public interface ITypeMapper
{
    /**
     * The value of type clazz the string s stands for, null when it cannot be converted.
     */
    public Object extractFromString(String s, Class clazz);

    /**
     * The string form of o, as written to a .gml attribute.
     */
    public String createString(Object o);

    /**
     * True for the types written as a plain value: primitives, their wrappers and String.
     */
    public boolean isIntegralType(Class c);

    /**
     * True when an object of class c1 may be passed where c2 is expected.
     */
    public boolean isInstanceOf(Class c1, Class c2);
}
