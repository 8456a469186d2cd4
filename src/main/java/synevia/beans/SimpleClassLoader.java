package synevia.beans;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the classes of the bean jars added at design time (JarLoader adds each jar it reads).
 * ourLoader is the one instance, null until the first jar is loaded.
 */
public class SimpleClassLoader extends URLClassLoader
{
    public static SimpleClassLoader ourLoader;

    SimpleClassLoader()
    {
	super(new URL[0], ClassLoader.getSystemClassLoader());
    }

    void addJar(URL url)
    {
	URL have[] = getURLs();
	for(int i = 0; i < have.length; i++)
	    if(have[i].equals(url))
		return;
	addURL(url);
    }
}
