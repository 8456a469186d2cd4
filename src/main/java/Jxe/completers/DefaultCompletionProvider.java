package Jxe.completers;

import Jxe.TextDocument;

import java.awt.event.KeyEvent;
import java.util.Vector;

import alvatix.ICompletionProvider;

/**
 * Completion for any text: typing proposes nothing, an explicit request offers the words of the
 * document that start with the word before the cursor.
 */
public class DefaultCompletionProvider implements ICompletionProvider
{
    public Vector keyTyped( StringBuffer typed, KeyEvent e, TextDocument doc )
    {
        return null;
    }

    public Vector explicitCompletionRequest( TextDocument doc )
    {
        String prefix = doc.completionWordAsString().trim();
        if( prefix.length() > 0 && !Character.isJavaIdentifierPart( prefix.charAt( 0 ) ) )
            prefix = "";
        Vector v = new Vector( 20 );
        for( int y = 0; y < doc.size(); y++ )
        {
            String line = doc.lineAt( y ).toString();
            int x = 0;
            while( x < line.length() )
            {
                if( !Character.isJavaIdentifierPart( line.charAt( x ) ) )
                {
                    x++ ;
                    continue;
                }
                int start = x;
                while( x < line.length() && Character.isJavaIdentifierPart( line.charAt( x ) ) )
                    x++ ;
                String word = line.substring( start, x );
                // the word being typed is not a proposal for itself
                if( y == doc.cY() && x == doc.cX() ) continue;
                if( word.startsWith( prefix ) && word.length() > prefix.length()
                        && !v.contains( word ) )
                    v.addElement( word );
            }
        }
        // a single hit gets a filler entry, so the popup still opens
        if( v.size() == 1 ) v.addElement( "zzzzzzz" );
        return v;
    }
}
