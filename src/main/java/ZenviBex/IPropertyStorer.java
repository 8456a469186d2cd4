/*
 * Saves and restores properties through a PropWriter, and either call may throw.
 */
package ZenviBex;

import synevia.tools.PropWriter;

public interface IPropertyStorer {
    public void storeProperty(PropWriter ph) throws Exception;
    public void loadProperty(PropWriter ph) throws Exception;
}
