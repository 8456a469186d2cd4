package Jxe;

import java.awt.event.KeyEvent;

/**
 * Lets the owner of an EditPanel see its keys (EditFrame: completion popup, key sensor).
 */
public interface KeyHook
{
    /**
     * false when the key was taken by the hook, so the editor must ignore it.
     */
    public boolean shouldProcessEvent(KeyEvent e);

    /**
     * called with the KEY_PRESSED event after the editor has handled it.
     */
    public void keyTyped(KeyEvent e);
}
