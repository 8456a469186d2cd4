package Jxe.completers;

import Jxe.DocumentStream;
import Jxe.TextDocument;

import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * This Simple Basic ml completer offers the last open tags when "</" is typed.
 */
public class BasicMLCompleter extends DefaultCompletionProvider
{
    /**
     * Helper for locating open Tags
     */
    Vector findLastOpenTags( TextDocument doc )
    {
        System.out.println( "-------looking for tags" );
        // Starts two characters back to skip the "</" just typed.
        DocumentStream ds = new DocumentStream( doc, doc.cX() - 2, doc.cY() );

        Vector v = new Vector( 10 );

        // + or - closed tags
        int k = 0, c = 0, lastNonWhite = 0;

        StringBuffer sb = new StringBuffer( 50 );

        // Reading backward, a tag preceded by "</" raises the nesting count and an opening tag
        // lowers it. The scan stops at the first opening tag that is not closed, and only that
        // one is offered. For "<a><b></b></" the result is "a>".
        while( ( c = ds.readBackward() ) > 0 )
        {
            if( Character.isLetter( (char)c ) )
            {
                sb.append( (char)c );
            }
            else
            {
                if( c == '<' )
                {
                    if( lastNonWhite != '/' )
                    {
                        String s = sb.reverse().toString().trim();
                        System.out
                                .println( "---candidate:" + s
                                                        + " nestCount:"
                                                        + k );
                        if( s.length() > 0 && k == 0 )
                            v.addElement( "" + s + ">" );
                        k-- ;
                        if( k < 0 )
                        {
                            // A single hit is padded with a placeholder entry so the result always
                            // holds at least two entries.
                            if( v.size() == 1 ) v.addElement( "zzzzzzz" );
                            return v;
                        }
                    }
                    else
                    {
                        k++ ;
                    }
                }
                // Separator found
                sb.setLength( 0 );// reset
            }
            // Holds the character read just before the current one, which lies after it in the
            // text. Whitespace and control characters are skipped.
            if( c > 32 ) lastNonWhite = c;
        }

        return v;

    }


    /**
     * implements special key interface methods
     */
    public Vector keyTyped( StringBuffer buffer, KeyEvent e, TextDocument doc )
    {
        // Fires only when the buffer ends in "</". The buffer is trimmed to its last character once
        // it grows past two characters without a match.
        if( buffer.length() >= 2
                && buffer.charAt( buffer.length() - 2 ) == '<'
                && buffer.charAt( buffer.length() - 1 ) == '/' )
        {
            buffer.setLength( 0 );
            return findLastOpenTags( doc );
        }

        if( buffer.length() > 2 ) buffer.delete( 0, buffer.length() - 1 );
        return null;
    }
}
