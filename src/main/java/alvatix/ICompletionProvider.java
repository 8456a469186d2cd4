package alvatix;

import Jxe.TextDocument;

import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * Completes text in documents of the file types it is registered for
 * (IJEApplicationStub.registerCompletionProvider).
 */
public interface ICompletionProvider
{
    /**
     * typed holds the characters typed since the last completion; e is the key just handled. Returns
     * the proposals to pop up, or null.
     */
    public Vector keyTyped(StringBuffer typed, KeyEvent e, TextDocument doc);

    /**
     * proposals for the word at the cursor, asked for by the user.
     */
    public Vector explicitCompletionRequest(TextDocument doc);
}
