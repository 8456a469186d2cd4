/*
 * Implements the customizer methods with empty bodies, and getTargetClass returns null, so no
 * target class is named.
 */
package plugins.ibplugin;

import ZenviBex.IClassCreator;
import ZenviBex.JIBPanel;

import java.awt.Panel;

public class TableCustomizer extends JIBPanel implements ICustomizer {
    public void initIn(IClassCreator cc, Panel insideStuff) { }

    public Class getTargetClass() { return null; }

    public void setPropertyNames(String[] names,
                                 IPropertyKnower k) { }
}
