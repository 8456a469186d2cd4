/*
 * Registers the jar with the shared SimpleClassLoader, collects candidate class names, then loads
 * and introspects each one and passes it to doOn. A missing file or a jar that cannot be opened
 * ends the call with an exception. A failure for a single class is reported through doOn.error and
 * the loop moves on. The JarFile is closed whatever happens.
 */
package synevia.beans;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.io.File;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Reads the beans of a jar. The beans are the manifest entries marked "Java-Bean: True"; a jar
 * without such entries offers each public, concrete top-level class with a public no-argument
 * constructor. The jar is added to SimpleClassLoader.ourLoader, which loads the bean classes.
 */
public class JarLoader
{
    public static void loadJarDoOnBean(String jar, DoOnBean doOn) throws Exception
    {
	File f = new File(jar);
	if(!f.isFile())
	    throw new java.io.FileNotFoundException(jar);
	if(SimpleClassLoader.ourLoader == null)
	    SimpleClassLoader.ourLoader = new SimpleClassLoader();
	// addJar skips a URL it already has, so loading the same jar again does not add it twice.
	SimpleClassLoader.ourLoader.addJar(f.toURI().toURL());

	JarInfo info = new JarInfo(jar);
	JarFile jf = new JarFile(f);
	try
	{
	    Manifest man = jf.getManifest();
	    if(man != null)
	    {
		for(Iterator it = man.getEntries().entrySet().iterator(); it.hasNext(); )
		{
		    Map.Entry en = (Map.Entry)it.next();
		    String isBean = ((Attributes)en.getValue()).getValue("Java-Bean");
		    String name = (String)en.getKey();
		    // Drops the 6 characters of ".class" and turns slashes into dots, so "com/a/Foo.class"
		    // becomes "com.a.Foo".
		    if(isBean != null && isBean.equalsIgnoreCase("true") && name.endsWith(".class"))
			info.beanNames.addElement(name.substring(0, name.length()-6).replace('/', '.'));
		}
	    }
	    // Classes are filtered only in this fallback; beans declared in the manifest are taken as
	    // they are.
	    boolean all = info.beanNames.size() == 0;
	    if(all)
	    {
		for(Enumeration e = jf.entries(); e.hasMoreElements(); )
		{
		    String name = ((JarEntry)e.nextElement()).getName();
		    // Class names holding '$', such as nested or anonymous classes, are skipped.
		    if(name.endsWith(".class") && name.indexOf('$') < 0)
			info.beanNames.addElement(name.substring(0, name.length()-6).replace('/', '.'));
		}
	    }
	    for(int i = 0; i < info.beanNames.size(); i++)
	    {
		String name = (String)info.beanNames.elementAt(i);
		try
		{
		    // false: the class is loaded without running its static initializers yet.
		    Class c = Class.forName(name, false, SimpleClassLoader.ourLoader);
		    if(all && !(Modifier.isPublic(c.getModifiers()) && !Modifier.isAbstract(c.getModifiers())
				 && !c.isInterface() && hasPublicNoArgConstructor(c)))
			continue;
		    BeanInfo bi = Introspector.getBeanInfo(c);
		    doOn.action(info, bi, name);
		}
		catch(Exception ex)
		{
		    doOn.error(name, ex);
		}
		catch(LinkageError le)
		{
		    // A LinkageError, such as a missing dependent class, is caught on its own because it
		    // is not an Exception.
		    doOn.error(name + ": " + le);
		}
	    }
	}
	finally
	{
	    jf.close();
	}
    }

    static boolean hasPublicNoArgConstructor(Class c)
    {
	try
	{
	    // getConstructor finds only public constructors and throws when there is no public
	    // no-argument one.
	    return Modifier.isPublic(c.getConstructor(new Class[0]).getModifiers());
	}
	catch(NoSuchMethodException e)
	{
	    return false;
	}
    }
}
