package synevia.beans;

import java.util.Vector;

/**
 * A loaded bean jar: its file and the class names of its beans.
 */
public class JarInfo
{
    public String jarFile;
    public Vector beanNames = new Vector();

    JarInfo(String jarFile)
    {
	this.jarFile = jarFile;
    }
}
