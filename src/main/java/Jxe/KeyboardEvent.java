package Jxe;

import java.awt.event.KeyEvent;
import java.io.Serializable;

import synevia.tools.Platforms;

/*****
*
* The Keyevent object contains all informations needed to interpret a key press
* for a single key one time
* The KeyEvent class is not Serializeable and this is necessary.
*/
public class KeyboardEvent implements Serializable
{
    public static boolean KEYDEBUG=false;

    public boolean shift;


    public boolean control;


    // always false on Solaris
    public boolean meta;


    public boolean alt;


    // one of the KeyEvents key codes
    public int key;


    public char keyChar;


    public static String special="{}[]@\\~&|\"'";

    transient String ts;


    public KeyboardEvent( boolean shift, boolean control, boolean alt,
            boolean meta, int key )
    {
        this.shift = shift;
        this.control = control;
        // Meta is forced to false on Solaris in both constructors.
        if( Platforms.IsSolaris() )
            this.meta = false;
        else
            this.meta = meta;
        this.alt = alt;
        this.key=key;
    }


    public KeyboardEvent( KeyEvent ke )
    {
        shift=ke.isShiftDown();
        control=ke.isControlDown();
        meta=ke.isMetaDown();
        if( Platforms.IsSolaris() ) meta=false;
        alt=ke.isAltDown();
        key=ke.getKeyCode();

        keyChar = ke.getKeyChar();
        // on Linux these special characters depend on the local keyboard layout,
        // so the character itself is used as key code
        if( Platforms.IsLinux() && !Platforms.IsIBMVM()
                && !Platforms.IsSolaris() && special.indexOf( keyChar )>=0 )
            key=(int)keyChar;


        if( KEYDEBUG )
            System.out.println( "KeyEvent keyChar:" + keyChar + " keyCode:"
                                                             + key
                                                             + " ==>"
                                                             + this.toString()
                                + " modifiers"
                                                             + ke
                                                                    .getModifiers() );
    }


    /**
     * Alt and Meta count as the same modifier, so Alt+X equals Meta+X; keyChar is ignored. The
     * argument must be a KeyboardEvent or null, otherwise the cast fails.
     */
    public boolean equals( Object o )
    {
        KeyboardEvent ke=(KeyboardEvent)o;
        if( ke!=null &&
                ke.key == key && ke.control==control &&
                ( ke.meta || ke.alt ) == ( meta || alt ) && ke.shift == shift )
            return true;
        return false;
    }


    public String toString()
    {
        // The cached text is transient and so is rebuilt after deserialization. Fields changed
        // after the first call are not reflected in it.
        if( ts != null ) return ts;

        StringBuffer b = new StringBuffer( 30 );
        if( shift ) b.append( "Shift " );
        if( control ) b.append( "Ctrl " );
        if( alt ) b.append( "Alt " );
        if( meta ) b.append( "Meta " );
        b.append( KeyEvent.getKeyText( key ) );
        ts = b.toString();
        return ts;
    }


    public int hashCode()
    {
        // Each modifier multiplies by its own prime: key 65 with Ctrl and Shift gives 65*2*3 =
        // 390.
        return key
               * ( control ? 2 : 1 )
               * ( shift ? 3 : 1 )
               * ( meta ? 5 : 1 )
               * ( alt ? 7 : 1 );
    }


    static final long serialVersionUID = 7162625831330845069L;

}
