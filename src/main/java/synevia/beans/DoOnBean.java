package synevia.beans;

import java.beans.BeanInfo;

/**
 * Called by JarLoader.loadJarDoOnBean for each bean of a jar, and for each problem met.
 */
public interface DoOnBean
{
    public void action(JarInfo jarInfo, BeanInfo beanInfo, String beanName);

    public void error(String message);

    public void error(String message, Exception exception);
}
