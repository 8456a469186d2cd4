package Jxe;

import java.awt.Color;
import java.awt.Font;

public class JXEOptions
{
  public static boolean VIRTUALSPACE = true;


  public static boolean WRAP_CURSOR = false;


  public static boolean WRITE_TABS = false;  


  public static boolean USE_TABS = true;


  public static Color EditorBG=Color.white; // - defines the editor background color

  /**
   * style table.
   */
  public static CharAttr StyleTable[] = null;

  public static CharAttr[] GetStyles()
  {
    // Built lazily on first use, from the FontSize and EditorBG values current at that moment.
    if( StyleTable == null )
      StyleTable=AttributedTextLine.createDefaultStyles( "Monospaced",
          FontSize, Color.black, EditorBG );
    return StyleTable;
  }

  /**
   * replaces the style table by copies using the given font size.
   */
  public static void ChangeSize( int newSize )
  {
    // CopyStyles calls GetStyles first, so StyleTable is never null by the next line.
    CharAttr st[] = CopyStyles( newSize );
    // The new styles are copied into the existing array, so any holder of that array sees the new
    // size.
    for( int s = 0; s < StyleTable.length; s++ )
        StyleTable[ s ] = st[ s ];

    FontSize = newSize;
  }


  /**
   * resets out-of-range values and rebuilds the style table if its size changed.
   */
  public static void Validate()
  {
    // Allowed ranges are 6 to 72 points and 1 to 16 columns; anything outside falls back to 12 and
    // 4.
    if( FontSize<6||FontSize>72 ) FontSize=12;
    if( TAB<1||TAB>16 ) TAB=4;

    // The old entries overwrite the leading defaults, so only styles beyond the old length get
    // default values.
    if( GetStyles().length !=  AttributedTextLine.StyleCount )
    {
      CharAttr st[]=StyleTable;
      StyleTable=AttributedTextLine.createDefaultStyles( "Monospaced",
              FontSize, Color.black, EditorBG );
      for( int s=0; s < st.length && s < StyleTable.length; s++ )
        StyleTable[ s ] = st[ s ];
    }
  }


  /**
   * copies the style table; a size of 0 keeps each style's font size.
   */
  public static CharAttr[] CopyStyles( int DeltaSize )
  {
    GetStyles();
    CharAttr st[] = new CharAttr[ StyleTable.length ];
    for( int i = 0; i< st.length; i++ )
    {
      System.out.println( StyleTable[ i ] + "       " + i );
      System.out.println( StyleTable[ i ].font );
      // A non-zero argument is an absolute size, not an offset: 14 makes every style 14 points.
      Font s=new Font( StyleTable[i].font.getName(),StyleTable[i].font.getStyle(),
                          DeltaSize==0?StyleTable[i].font.getSize():DeltaSize );
      st[ i ] = new CharAttr( s , StyleTable[ i ].fg, StyleTable[ i ].bg );
    }
    return st;
  }


  public static int TAB=4;


  public static int READINTAB=4;


  public static int INDENT=4;


  public static int FontSize=12;


  public static byte[] LINEFEED={0x0A};
}
