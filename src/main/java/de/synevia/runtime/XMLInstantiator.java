package de.synevia.runtime;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads an XML file into a tree of XMLTags (with the JDK's XML parser) and offers the bean
 * helpers the instantiators build on.
 */
public class XMLInstantiator
{
    XMLTag root;
    static Hashtable beanInfos = new Hashtable();

    /**
     * Parses a comma list of n numbers. They come back last number first: for "1,2,3,4" v[3] is 1
     * and v[0] is 4. Missing or unreadable numbers are 0.
     */
    public static int[] ParseMultiInt(String s, int n)
    {
	int v[] = new int[n];
	if(s == null)
	    return v;
	StringTokenizer st = new StringTokenizer(s, ",");
	for(int i = 0; i < n && st.hasMoreTokens(); i++)
	{
	    try
	    {
		v[n-1-i] = Integer.parseInt(st.nextToken().trim());
	    }
	    catch(NumberFormatException e)
	    { }
	}
	return v;
    }

    /**
     * The cached BeanInfo of c, null when introspection fails.
     */
    public static BeanInfo getBeanInfo(Class c)
    {
	BeanInfo bi = (BeanInfo)beanInfos.get(c);
	if(bi == null)
	{
	    try
	    {
		bi = Introspector.getBeanInfo(c);
		beanInfos.put(c, bi);
	    }
	    catch(Exception e)
	    {
		e.printStackTrace();
	    }
	}
	return bi;
    }

    /**
     * Parses the XML file; getRoot() then returns its document element.
     */
    public void doParse(String fileName) throws Exception
    {
	Element el = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName)).getDocumentElement();
	root = convert(el);
    }

    XMLTag convert(Element el)
    {
	XMLTag tag = new XMLTag(el.getTagName());
	NamedNodeMap atts = el.getAttributes();
	for(int i = 0; i < atts.getLength(); i++)
	    tag.setString(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
	NodeList nl = el.getChildNodes();
	for(int i = 0; i < nl.getLength(); i++)
	{
	    if(nl.item(i).getNodeType() == Node.ELEMENT_NODE)
		tag.addChild(convert((Element)nl.item(i)));
	}
	return tag;
    }

    public XMLTag getRoot()
    {
	return root;
    }

    /**
     * The setter of the bean property name of class c, null when c has no such writable property.
     */
    public Method getWriteMethod(Class c, String name)
    {
	BeanInfo bi = getBeanInfo(c);
	if(bi == null)
	    return null;
	PropertyDescriptor pds[] = bi.getPropertyDescriptors();
	for(int i = 0; i < pds.length; i++)
	{
	    if(pds[i].getName().equals(name))
		return pds[i].getWriteMethod();
	}
	return null;
    }

    public boolean isInstanceOf(Class c1, Class c2)
    {
	return SwingFactory.This().isInstanceOf(c1, c2);
    }
}
