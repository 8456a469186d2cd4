package de.synevia.runtime;

import javax.swing.JPanel;

/**
 * Holds an AWT (non-Swing) bean in its centre, so it can be placed like a Swing component.
 */
public class ComponentWrapper extends JPanel
{
    /**
     * The wrapped bean, null while nothing has been added.
     */
    public Object getBean()
    {
	return getComponentCount() > 0 ? getComponent(0) : null;
    }
}
