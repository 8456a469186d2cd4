package de.synevia.runtime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Builds a .gml form into Swing components at run time. nameMap holds "TARGET", the container
 * the form is built into, and "CONTROLLER", the object its events are sent to; each component
 * with an id is put into nameMap under that id.
 * <p>
 * Events: for each listener method named in a component's "events" attribute, a new instance of
 * the redirector class (a BasicRedirector, normally the generated &lt;Form&gt;EventRedirector) is
 * added as listener; it calls the controller's method "&lt;id&gt;_&lt;listenerMethod&gt;" (or
 * "&lt;listenerMethod&gt;" when the component has no id, or the controller lacks the first one).
 */
public class SwingInstantiator extends XMLInstantiator
{
    public static boolean DEBUG = false;

    public String projectBaseDir;
    public SmallMemTable nameMap;
    public Object args[];
    String imageDir = "";
    String includeBaseDir = "";
    Class redirector;
    String currentId;

    /**
     * Builds the form in file into nameMap's TARGET. Errors are printed; the instantiator is
     * returned anyway.
     */
    public static SwingInstantiator New(String file, SmallMemTable nameMap, String imageDir, Class redirector)
    {
	SwingInstantiator result = new SwingInstantiator();
	result.init();
	result.nameMap = nameMap;
	result.redirector = redirector;
	result.setImageDir(imageDir);
	int x = Math.max(file.lastIndexOf("/"), file.lastIndexOf("\\"));
	result.setIncludeBaseDir(x >= 0 ? file.substring(0, x+1) : "");
	try
	{
	    result.doParse(file);
	    result.createStructure(result.getRoot());
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
	return result;
    }

    public SwingInstantiator()
    {
    }

    public void init()
    {
	args = new Object[1];
	nameMap = new SmallMemTable();
    }

    public void setImageDir(String dir)
    {
	imageDir = dir == null ? "" : dir;
    }

    public void setIncludeBaseDir(String dir)
    {
	includeBaseDir = dir == null ? "" : dir;
    }

    public void createStructure(XMLTag tree)
    {
	makeInstances(tree);
    }

    protected void makeInstances(XMLTag tree)
    {
	Object top = makeInstancesImpl(tree);
	if(top instanceof Container)
	    ((Container)top).validate();
    }

    protected Object makeInstancesImpl(XMLTag tree)
    {
	return build(null, tree);
    }

    /**
     * Makes the tag's instance, adds it to parent, applies its attributes, then builds its
     * children into it. "id", "layout" and "maxLayout" are used up before the attributes are
     * applied, so they never reach applyAttribute.
     */
    Object build(Object parent, XMLTag tag)
    {
	Object instance = makeInstance(tag);
	if(instance == null)
	{
	    System.out.println("cannot instantiate " + tag.getName());
	    return null;
	}
	if(parent != null)
	    addChild(parent, instance, tag);
	currentId = tag.getString("id");
	if(currentId != null && currentId.length() > 0)
	    nameMap.put(currentId, instance);
	tag.remAttr("id");
	tag.remAttr("layout");
	tag.remAttr("maxLayout");
	Object names[] = tag.getAttributes().keySet().toArray();
	for(int i = 0; i < names.length; i++)
	{
	    String value = tag.getString((String)names[i]);
	    if(value != null)
		applyAttribute(tag, instance, (String)names[i], value);
	}
	for(int i = 0; i < tag.childCount(); i++)
	    build(instance, (XMLTag)tag.childAt(i));
	return instance;
    }

    protected Object makeInstance(XMLTag tag)
    {
	String name = tag.getName();
	if(DEBUG)
	    System.out.println("makeInstance " + tag);
	if("TARGET".equals(name))
	    return nameMap.get("TARGET");
	if("ScalingLayout".equals(name))
	{
	    ScalingLayout lay = new ScalingLayout();
	    int v[] = tag.getMultiInt("layout", 4);
	    lay.originalFrameSize = new Dimension(v[3], v[2]);
	    lay.originalFrameSize1 = new Dimension(v[1], v[0]);
	    return lay;
	}
	if("JXEBean".equals(name))
	{
	    name = "JXEBean" + tag.getSaveString("beanname");
	    tag.remAttr("beanname");
	}
	return SwingFactory.This().createInstance(name);
    }

    protected void addChild(Object parent, Object child, XMLNode node)
    {
	XMLTag tag = (XMLTag)node;
	// tabbed, split and scroll panes keep their own layout
	if(child instanceof LayoutManager)
	{
	    if(!(parent instanceof JTabbedPane || parent instanceof JSplitPane || parent instanceof JScrollPane))
		((Container)parent).setLayout((LayoutManager)child);
	    return;
	}
	if(parent instanceof JTabbedPane)
	    ((JTabbedPane)parent).addTab(tag.getSaveString("layout"), (Component)child);
	else if(parent instanceof JSplitPane)
	{
	    if(tag.getName().equals("SplitLeft"))
		((JSplitPane)parent).setLeftComponent((Component)child);
	    else
		((JSplitPane)parent).setRightComponent((Component)child);
	}
	else if(parent instanceof JScrollPane)
	    ((JScrollPane)parent).setViewportView((Component)child);
	else if(parent instanceof Container && child instanceof Component)
	{
	    int l[] = tag.getMultiInt("layout", 4);
	    Rectangle r = new Rectangle(l[3], l[2], l[1], l[0]);
	    Rectangle max = r;
	    if(tag.getString("maxLayout") != null)
	    {
		int m[] = tag.getMultiInt("maxLayout", 4);
		max = new Rectangle(m[3], m[2], m[1], m[0]);
	    }
	    ((Component)child).setBounds(r);
	    Container c = (Container)parent;
	    if(c.getLayout() instanceof ScalingLayout)
		c.add((Component)child, new Rectangle[] {r, max});
	    else
		c.add((Component)child);
	}
    }

    /**
     * Sets the property name of the component's property target to value: a named object of
     * nameMap whose type fits, an image for Icon properties, else the decoded string.
     */
    protected void applyAttribute(XMLTag tag, Object peer, String name, String value)
    {
	Object target = peer;
	if(peer instanceof ComponentWrapper)
	    target = ((ComponentWrapper)peer).getBean();
	else if(peer instanceof InvisibleBean)
	    target = ((InvisibleBean)peer).getBean();
	else if(SwingFactory.This().isProduct(tag.getName()))
	    target = SwingFactory.This().getPropertyTarget(peer, tag.getName());

	if("events".equals(name))
	{
	    bindEvents(target, value);
	    return;
	}
	try
	{
	    Method m = getWriteMethod(target.getClass(), name);
	    Class pc = m.getParameterTypes()[0];
	    Object helper = nameMap.get(value);
	    if(helper == null || !isInstanceOf(helper.getClass(), pc))
	    {
		if(pc == Icon.class)
		{
		    Image img = getImage(value);
		    helper = img == null ? null : new ImageIcon(img);
		}
		else
		    helper = decodeString(pc, value);
	    }
	    args[0] = helper;
	    if(helper != null)
		m.invoke(target, args);
	}
	catch(Exception e)
	{
	    if(!"source".equals(name))
		System.out.println(name + " not found:" + target.getClass());
	}
    }

    void bindEvents(Object target, String list)
    {
	Object controller = nameMap.get("CONTROLLER");
	if(redirector == null || controller == null)
	    return;
	Vector v = BasicTypeMapper.SplitSeparatedString(",", list);
	BeanInfo bi = getBeanInfo(target.getClass());
	EventSetDescriptor es[] = bi.getEventSetDescriptors();
	for(int i = 0; i < v.size(); i++)
	{
	    String meth = (String)v.elementAt(i);
	    boolean bound = false;
	    for(int j = 0; j < es.length && !bound; j++)
	    {
		if(!es[j].getListenerType().isAssignableFrom(redirector))
		    continue;
		MethodDescriptor md[] = es[j].getListenerMethodDescriptors();
		for(int k = 0; k < md.length && !bound; k++)
		{
		    if(!md[k].getName().equals(meth))
			continue;
		    try
		    {
			BasicRedirector r = (BasicRedirector)redirector.newInstance();
			r.methName = meth;
			r.id = currentId;
			r.target = controller;
			es[j].getAddListenerMethod().invoke(target, new Object[] {r});
			bound = true;
		    }
		    catch(Exception e)
		    {
			e.printStackTrace();
		    }
		}
	    }
	    if(!bound)
		System.out.println("event not bound:" + meth + " on " + target.getClass());
	}
    }

    /**
     * The image file name in the image directory (or an absolute path), null when there is none.
     */
    public Image getImage(String name)
    {
	if(name == null || name.length() == 0 || "null".equals(name))
	    return null;
	File f = new File(name);
	if(!f.isAbsolute())
	    f = new File(imageDir, name);
	if(!f.exists())
	    return null;
	return Toolkit.getDefaultToolkit().createImage(f.getPath());
    }

    /**
     * A Component property named by a .gml file gets a panel with that form built into it (the
     * file is looked up in the include directory); any other value goes through SwingFactory.
     */
    public Object decodeString(Class c, String s)
    {
	if(Component.class.isAssignableFrom(c) && s.toLowerCase().endsWith(".gml"))
	{
	    JPanel panel = new JPanel();
	    SmallMemTable map = new SmallMemTable();
	    map.put("TARGET", panel);
	    if(nameMap.get("CONTROLLER") != null)
		map.put("CONTROLLER", nameMap.get("CONTROLLER"));
	    New(new File(s).isAbsolute() ? s : includeBaseDir + s, map, imageDir, redirector);
	    return panel;
	}
	return SwingFactory.This().extractFromString(s, c);
    }
}
