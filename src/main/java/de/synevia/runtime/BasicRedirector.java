package de.synevia.runtime;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of the generated &lt;Form&gt;EventRedirector classes. One instance listens for one listener
 * method (methName) of the component with the given id and passes the event on to the controller
 * (target): to its public method "&lt;id&gt;_&lt;methName&gt;", else "&lt;methName&gt;", taking the
 * event or nothing.
 */
public class BasicRedirector
{
    public String methName;
    public String id;
    public Object target;

    protected void invoke(Object e)
    {
	if(target == null)
	    return;
	Method m = null;
	if(id != null && id.length() > 0)
	    m = find(id + "_" + methName, e);
	if(m == null)
	    m = find(methName, e);
	if(m == null)
	{
	    if(SwingInstantiator.DEBUG)
		System.out.println("no handler for " + id + "_" + methName + " in " + target.getClass());
	    return;
	}
	try
	{
	    m.invoke(target, m.getParameterTypes().length == 0 ? new Object[0] : new Object[] {e});
	}
	catch(InvocationTargetException ex)
	{
	    ex.getTargetException().printStackTrace();
	}
	catch(Exception ex)
	{
	    ex.printStackTrace();
	}
    }

    Method find(String name, Object e)
    {
	Method ms[] = target.getClass().getMethods();
	for(int i = 0; i < ms.length; i++)
	{
	    if(!ms[i].getName().equals(name))
		continue;
	    Class p[] = ms[i].getParameterTypes();
	    if(p.length == 0 || p.length == 1 && p[0].isInstance(e))
		return ms[i];
	}
	return null;
    }
}
