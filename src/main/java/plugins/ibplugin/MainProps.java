/*
 * Panel for the events and properties tab, built from layout ibpropedit.jib.
 */
package plugins.ibplugin;

import ZenviBex.JIBPanel;

public class MainProps extends JIBPanel
{
public String getJIBName()
{
return "ibpropedit.jib";
}	
}
