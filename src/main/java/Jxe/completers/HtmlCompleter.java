/*
 * Loads a tag description file into a nested table and answers completion requests for HTML
 * typing: tag names after '<', open tags after '</', attributes after a space inside a tag, and
 * attribute values after '='. The table maps each lowercased tag to its own table, which maps each
 * attribute to Boolean.TRUE or to a Vector of values, plus a "helpid" entry. That entry is sent
 * through ZenviBexUtil.HelpEvent when the tag under the cursor is found. keyTyped handles typed
 * keys and explicitCompletionRequest handles explicit requests. Both find the enclosing tag by
 * scanning backward from the cursor, and both set the shared upperTags flag that decides the case
 * of the returned lists.
 */
package Jxe.completers;

import DalbeRen.JUnsafeTable;

import ZenviBex.ZenviBexUtil;

import Jxe.DocumentStream;
import Jxe.TextDocument;

import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Completes HTML tags, attributes and attribute values read from a tag description file.
 */ 
public class HtmlCompleter extends BasicMLCompleter
{

    /**
     * Tag name to attribute table; filled only by the constructor through addTag, addAttribute and
     * addAttributeValue.
     */
    JUnsafeTable tags=new  JUnsafeTable( 61 );


    /**
     * Basic init for auto completion.
     */
    public HtmlCompleter( File f )
    {
        try
        {
            FileInputStream fis=new FileInputStream( f );
            DataInputStream dis=new DataInputStream( fis );
            String s = null;
            String currentTag = "notag";
            String currentAttribute = "noatt";

            // lines: "tag" or "tag==helpref", "-attribute", "#value"
            while( ( s = dis.readLine() ) != null )
            {
                s = s.trim();
                if( s.length() > 0 )
                {
                    // Each '-' or '#' line applies to the most recent tag line, and each '#' line
                    // to the most recent '-' line. Lines that come before any tag go under the
                    // "notag" and "noatt" keys.
                    switch( s.charAt( 0 ) )
                    {
                        case '#':
                            addAttributeValue( currentTag,
                                currentAttribute, s.substring( 1 ) );
                        break;
                        case '-':
                            currentAttribute = s.substring( 1 );
                            addAttribute( currentTag, currentAttribute );
                        break;
                        default:
                            int n=s.indexOf( "==" );
                            if( n<0 )
                            {
                                currentTag = s;
                                addTag (s,s);
                            }
                            else
                            {
                              // For "a==anchor" the tag is "a" and its help reference is "anchor".
                              String str=s.substring( n+2 );
                              s=s.substring(0, n);
                              currentTag = s;
                              addTag (s,str);
                            }
                        break;
                    }
                }
            }

            fis.close();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
        // Runs even when reading the file failed, so findLastOpenTags always has the singles
        // table.
        initSingles();
    }


    /**
     * Tags that take no closing tag; findLastOpenTags lists them but does not count them as open.
     */
    protected JUnsafeTable singles;


    public void initSingles()
    {
        singles=new JUnsafeTable( 11 );
        String fNames[]={ "br", "p", "img", "li" };
        for( int i = 0; i < fNames.length; i++ )
            singles.put( fNames[ i ], Boolean.TRUE );
    }


    String getHid( String s )
    {
        JUnsafeTable js = getAttributes( s );
        if( js == null ) return null;
        return( String ) js.get( "helpid" );
    }


    Vector getValues( String tag, String key )
    {
        JUnsafeTable js = getAttributes( tag );
        if( js == null ) return null;
        Object vs = js.get( key );
        if( vs instanceof Vector ) return( Vector ) vs;
        return null;
    }


    JUnsafeTable getAttributes( String key )
    {
        return( JUnsafeTable ) tags.get( key );
    }


    void addAttributeValue( String tag, String key, String val )
    {
        tag=tag.toLowerCase();
        val=val.toLowerCase();
        key=key.toLowerCase();
        JUnsafeTable js = ( JUnsafeTable ) tags.get( tag );
        if( js == null )
        {
            js=new JUnsafeTable( 5 );
            tags.put( tag, js );
        }

        Vector v = null;
        // An attribute first declared by a '-' line holds Boolean.TRUE, which is replaced by a
        // value list when its first '#' value arrives.
        if( js.get( key ) instanceof Boolean || js.get( key ) == null )
        {
            v = new Vector( 3 );
            js.put( key, v );
        }
        ( ( Vector ) js.get( key ) ).addElement( val );
    }


    void addAttribute( String tag, String key )
    {
        tag=tag.toLowerCase();
        key=key.toLowerCase();
        JUnsafeTable js = ( JUnsafeTable ) tags.get( tag );
        if( js == null )
        {
            js=new JUnsafeTable( 5 );
            tags.put( tag, js );
        }
        // This overwrites any value list already stored, so a later '-' line for the same
        // attribute drops its earlier values.
        js.put( key, Boolean.TRUE );
    }


    void addTag( String tag, String docref )
    {
        tag=tag.toLowerCase();
        docref=docref.toLowerCase();
        JUnsafeTable js = ( JUnsafeTable ) tags.get( tag );
        if( js == null )
        {
            js=new JUnsafeTable( 5 );
            tags.put( tag, js );
        }

        if( docref==null || docref.trim().length()==0 )
            docref=tag;
        // A default help id, which equals the tag name, can be replaced, but an explicit one is
        // kept. For the lines "a", "a==anchor", "a==link" the help id ends as "anchor".
        if( js.get( "helpid" ) == null || tag.equals( js.get( "helpid" ) ) )
            js.put( "helpid", docref );
    }


    /**
     * testif it is in tag definition and what tag.
     */
    String findIfInTag( TextDocument doc )
    {
        // Scans backward from the cursor and returns the name of the tag the cursor is inside. It
        // returns null if a '>' or a closing tag comes first. For "<img src=" the scan passes "=",
        // "src" and the space, then reaches '<' with "img" collected, and returns "img".
        DocumentStream ds = new DocumentStream( doc, doc.cX(), doc.cY() );
        int k = 0, c = 0, lastNonWhite = 0;

        StringBuffer sb = new StringBuffer( 10 );
        while( ( c = ds.readBackward() ) > 0 )
        {
            if( Character.isLetterOrDigit( ( char ) c ) )
            {

                sb.append( ( char ) c );
            }
            else
            {
                if( c == '>' )
                {
                    return null;
                }
                if( c == '<' )
                {
                    // lastNonWhite holds the first non-blank character after this '<' in text
                    // order, so '/' means a closing tag.
                    if( lastNonWhite != '/' )
                    {
                        String s = sb.reverse().toString().trim();
                        if( s.length() > 0 )
                        {
                            return s;
                        }
                    }
                    else
                    {
                        return null;
                    }
                }
                // Separator found
                sb.setLength( 0 );// reset
            }
            if( c > 32 ) lastNonWhite = c;
        }
        return null;
    }


    /**
     * Helper for locating open Tags
     */
    Vector findLastOpenTags( TextDocument doc )
    {
        System.out.println( "-------looking for tags" );
        // Starts two columns left of the cursor so that the typed "</" is not scanned.
        DocumentStream ds = new DocumentStream( doc, doc.cX() - 2, doc.cY() );

        Vector v = new Vector( 10 );

        // + or - closed tags
        int k = 0, c = 0, lastNonWhite = 0;

        StringBuffer sb = new StringBuffer( 50 );

        while( ( c = ds.readBackward() ) > 0 )
        {
            if( Character.isLetterOrDigit( ( char ) c ) )
            {
                sb.append( ( char ) c );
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
                        // Unlike the base class, every named opening tag is listed, including
                        // those already closed. For "<a><b></b></", "</b>" raises k to 1, "<b>"
                        // adds "b>" and lowers k to 0, and "<a>" adds "a>" and lowers k to -1. The
                        // result is ["b>", "a>"].
                        if( s.length() > 0 ) v.addElement( s + ">" );

                        // Single tags do not change the nesting count. For "<ul><li>x</" the
                        // result is ["li>", "ul>"], returned when "ul" makes k negative.
                        if( singles.get( s.toLowerCase() ) == null )
                        {
                            k-- ;
                            if( k < 0 )
                            {
                                if( v.size() == 1 ) v.addElement( "zzzzzzz" );
                                return v;
                            }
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
            if( c > 32 ) lastNonWhite = c;
        }

        return v;
    }


    Vector getAttributesAsVector( String tag )
    {
        JUnsafeTable js = getAttributes( tag );

        if( js != null )
        {
            Vector v = new Vector( js.size() );
            Enumeration e = js.keys();
            while( e.hasMoreElements() )
            {
                String s = e.nextElement().toString();
                // "helpid" shares the attribute table but is not an attribute, so it is left out.
                if( !s.equals( "helpid" ) )
                    v.addElement( s );
            }
            if( v.size() == 1 )
                v.addElement( "zzzzzzz" );
            return v;
        }
        return null;
    }


    // special subfuctions
    /**
     * completes an open tag on '<'
     */
    public Vector completeOnTagOpen( TextDocument doc )
    {
        Vector vv=new Vector( tags.size() );
        Enumeration en= tags.keys();
        while( en.hasMoreElements() )
            vv.addElement( en.nextElement() );
        // Uses upperTags as it was last set by another completion, since no tag is inspected here.
        return toUpper( vv, upperTags );
    }


    boolean upperTags=false;


    /**
     * completes the attribut value on '='
     */
    public Vector completeOnEqual( TextDocument doc )
    {
        String s = findIfInTag( doc );

        if( s == null ) return null;

        Vector v;
        // The case of the tag's first letter decides whether the suggestions come back uppercased,
        // so "<IMG src=" yields uppercase values.
        upperTags=s.length()>0 && Character.isUpperCase( s.charAt( 0 ) );
        s=s.toLowerCase();
        ZenviBexUtil.HelpEvent( "html" + File.separator + getHid( s ) );

        if( doc.cX() > 0 )
        {
            // The word just left of the cursor column is taken as the attribute name whose values
            // are listed.
            v=getValues( s, doc.completionWordAsString( doc.cX() - 1,
                doc.cY() ).toLowerCase() );
            // Cloned because toUpper rewrites elements in place, which would otherwise uppercase
            // the stored values.
            if( v!=null ) v=(Vector)v.clone();
            return toUpper( v,upperTags );
        }
        return null;
    }


    public Vector keyTyped( StringBuffer buffer, KeyEvent e, TextDocument doc )
    {
        if( buffer.length() >= 1 )
        {
            // if the Buffer contains </ to close an open tag
            if( buffer.charAt( buffer.length() - 1 ) == '/' && doc.cX() > 1
                    && doc.charAt( doc.cX() - 2, doc.cY() ) == '<' )
            {
                buffer.setLength( 0 );
                return findLastOpenTags( doc );
            }


            // if the Buffer contains < start a tag
            if( buffer.charAt( buffer.length() - 1 ) == '<' )
                return completeOnTagOpen( doc );


            // if the Buffer contains = attribute prompt
            if( buffer.charAt( buffer.length() - 1 ) == '=' )
            {
                buffer.setLength( 0 );
                return completeOnEqual( doc );
            }
        }

        // a space inside a tag prompts for its attributes
        if( e.getKeyCode() == KeyEvent.VK_SPACE
                && !e.isControlDown()
                && !e.isAltDown() )
        {
           String s = findIfInTag( doc );
            if( s == null ) return null;
            upperTags=s.length()>0 && Character.isUpperCase( s.charAt( 0 ) );
            s=s.toLowerCase();
            ZenviBexUtil.HelpEvent( "html" + File.separator + getHid( s ) );
            buffer.setLength( 0 );
            return toUpper( getAttributesAsVector( s ),upperTags );
        }

        
        // default if nothing found
        buffer.setLength( 0 );
        return null;
    }
    
    
    /**
     * Changes the given Vector in place and returns it. It is unchanged when upper is false or the
     * Vector is null.
     */
    Vector toUpper( Vector v, boolean upper)
    {
        if( !upper || v==null ) return v;    
        for( int i=0; i < v.size(); i++ )
            v.setElementAt( v.elementAt( i ).toString().toUpperCase(), i );
        return v;
    }


    /**
     * explicit completion.
     */
    public Vector explicitCompletionRequest( TextDocument doc )
    {
        // "<" and "=" typed as the whole completion word are handled like the matching typed keys.
        String completionWord = doc.completionWordAsString();
        if( completionWord.equals( "<" ) ) return completeOnTagOpen( doc );

        if( completionWord.equals( "=" ) ) return completeOnEqual( doc );

        // now as all events are eaten in get the tag name if any
        String s = findIfInTag( doc );
        
        System.out.println( "#######found Tagstart " + s );

        // Outside any tag, the request is passed to DefaultCompletionProvider.
        if( s == null ) return super.explicitCompletionRequest( doc );

        upperTags=s.length()>0 && Character.isUpperCase( s.charAt( 0 ) );
        ZenviBexUtil.HelpEvent( "html" + File.separator + getHid( s.toLowerCase() ) );

        // inside a tag with attributes
        // are we at the start of a attribute?
        Vector v=null;
        // The cursor is on the tag name itself, so every known tag name is offered.
        if( completionWord.equals( s ) )
        {
            v=new Vector( tags.size() );
            Enumeration e=tags.keys();
            while( e.hasMoreElements() )
                v.addElement( e.nextElement() );
            return toUpper(v,upperTags);
        }


        // The character just before the completion word is '=', so the word is a partial attribute
        // value. The attribute name is read from the column left of that '='.
        if( ( doc.cX() > completionWord.length() )
                && ( completionWord.equals( "=" ) || doc.charAt( doc.cX()
                        - completionWord.length() - 1, doc.cY() ) == '=' ) )
        {
            // come inside a value
            // now whatis at front of the '='
             String cw1="";
            if( completionWord.equals( "=" ) )
                cw1=doc.completionWordAsString( doc.cX() - 1, doc.cY() );
            else
                cw1=doc.completionWordAsString( doc.cX()
                         - completionWord.length()
                         - 1, doc.cY() );
            System.out.println( "############cw1 " + cw1 );
            v=getValues( s.toLowerCase(), cw1.toLowerCase() );
            if( v!=null ) v=(Vector)v.clone();
            return toUpper(v, upperTags);
        }
        
        // Otherwise the cursor is inside the tag but not in a value, so the tag's attributes are
        // offered.
        return toUpper(getAttributesAsVector( s.toLowerCase() ),upperTags );
    }
}
