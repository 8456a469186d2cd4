package Jxe;

import java.io.Serializable;

/**
 * A command bound to a key in EditPanel.keyMap (or offered in the editor menu). Subclasses live
 * in package TelneVia and are created by name, so each needs a public no-argument constructor.
 * Key maps are stored serialized.
 */
public abstract class EditorExtension implements Serializable
{
    /**
     * text of the menu entry; KeyMapPanel edits it.
     */
    public String menuString;

    public EditorExtension()
    {
    }

    /**
     * runs the command on doc. e is the key that triggered it, or null when started from a menu.
     */
    public abstract boolean action(TextDocument doc, KeyboardEvent e);

    public String description()
    {
        return getClass().getName();
    }

    /**
     * the values setArg accepts, or null for free text.
     */
    public String[] possibleArgs()
    {
        return null;
    }

    public String getArg()
    {
        return null;
    }

    public void setArg(String arg)
    {
    }

    public boolean allowMenu()
    {
        return false;
    }

    public String menuString()
    {
        return menuString;
    }

    static final long serialVersionUID = 3547184436127530851L;
}
