/*
 * Holds a static table from colour names such as "background" or "selection.bg" to Color values,
 * which For looks up. InitColors(Color) fills it from one base colour plus fixed colours, and the
 * five InitColors* shortcuts pass a fixed base to it. InitColors() fills it from the platform's
 * SystemColor values instead. If neither has run, For calls InitColors() on first use. Any later
 * InitColors call replaces the whole table, so colours fetched earlier are not updated.
 */
package ZenviBex;

import DalbeRen.JUnsafeTable;

import java.awt.Color;
import java.awt.SystemColor;

public class JWColor extends Color
{

   /**
    * Ignoring the alpha byte, three specific grey values become the platform control colour. Any
    * other value becomes an opaque Color built from the same int.
    */
   public static Color MapRGB(int rgb) {
       if ((rgb & 0xffffff) == 0xc8c8c8 
	  || (rgb & 0xffffff) == 0xc8cacd 
	  || (rgb & 0xffffff) == 0xc0c0c0) 
	    return SystemColor.control;
       return new Color(rgb);
   }

  /**
   * Shared by all callers. Each InitColors call stores a new table here, and isInitialized marks
   * that one exists.
   */
  static JUnsafeTable ht;
  static boolean isInitialized;

  public static void InitColorsYellow()
   {
    InitColors(new Color(242, 226, 154));
   }

  public static void InitColorsBlue()
   {
    InitColors(new Color(154, 165, 195));
   }

  public static void InitColorsGreen()
   {
    InitColors(new Color(138, 197, 136));
   }

  public static void InitColorsLila()
   {
    InitColors(new Color(197, 149, 183));
   }

  public static void InitColorsGray()
   {
    InitColors(new Color(220, 220, 220));
   }

  /**
   * Builds a themed table. Background, scrollbar.balken and text.bg are the base colour, and the
   * lighter and darker background variants come from ZenviBexUtil.Brightness of it. Text, list and
   * selection colours are fixed black, white and gray.
   */
  public static void InitColors(Color basec)
   {
    ht = new JUnsafeTable(20);
    Color textcolorInactive;
    Color scrollBalken;
    Color textColor;
    Color back;
    Color fgcolorI;
    Color textbackground;
    Color textforeground;
    Color listback;
    Color listfore;

    back = scrollBalken = basec;
    fgcolorI = Color.black;
    textcolorInactive = Color.gray;
    textColor = Color.black;
    textbackground = Color.white;
    textforeground = Color.black;
    listback = Color.white;
    listfore = Color.black;

    ht.put("background",back);
    ht.put("foreground",fgcolorI);
    // These three levels feed cards.bg, listpanel.background.- and selection.fg+ / background.+.
    // InitColors() writes the same numbers directly.
    int bright1 = 115, bright2 = 90, bright3 = 120;
    ht.put("cards.bg",  ZenviBexUtil.Brightness(back,bright1));
    ht.put("button",listback);
    ht.put("button.text",listfore);
    ht.put("scrollbar.balken",   scrollBalken);
    // A fixed RGB value, the same in both initialisers, not derived from the base.
    ht.put("popup.bg",new Color(255, 255, 212));
    ht.put("listpanel.background", listback);
    ht.put("listpanel.background.-", ZenviBexUtil.Brightness(listback,bright2));
    ht.put("listpanel.foreground", listfore);
    ht.put("table.bg", listback);
    ht.put("table.txt", listfore);
    ht.put("table.bg.selsel", textColor);
    ht.put("table.txt.selsel", textbackground);
    ht.put("table.bg.sel", textColor);
    ht.put("table.txt.sel", textbackground);
    ht.put("textComponent.background",Color.white);
    ht.put("textComponent.foreground", textforeground);
    ht.put("label.text", fgcolorI);
    ht.put("label.disabled", textcolorInactive);
    ht.put("background.darker", ZenviBexUtil.Brightness(back, 65));
    ht.put("background.++", ZenviBexUtil.Brightness(back, 140));
    ht.put("background.+",  ZenviBexUtil.Brightness(back, bright3));
    ht.put("background.-", ZenviBexUtil.Brightness(back, 75));
    ht.put("background.--", ZenviBexUtil.Brightness(back, 40));
    // Shadows here are derived from the base colour, whereas InitColors() takes them from
    // SystemColor.
    ht.put("shadow.light", ZenviBexUtil.Brightness(back, 140));
    ht.put("shadow.dark",  ZenviBexUtil.Brightness(back,75));
    ht.put("shadow.normal",  ZenviBexUtil.Brightness(back,75));
    ht.put("selection.bg", textColor);
    // These call ZenviBexUtil.FakeAlphaColor: with white and weights 15 and 30 of 100 for the "+"
    // steps, and with black and 85 of 100 for the "-" steps.
    ht.put("selection.bg.+", ZenviBexUtil.FakeAlphaColor(textColor,Color.white,15,100));
    ht.put("selection.bg.++", ZenviBexUtil.FakeAlphaColor(textColor,Color.white,30,100));
    ht.put("selection.bg.-",  ZenviBexUtil.FakeAlphaColor(textColor,Color.black,85,100));
    ht.put("selection.fg.-", ZenviBexUtil.FakeAlphaColor(textbackground,Color.black,85,100));
    ht.put("selection.fg+", ZenviBexUtil.Brightness(textbackground,bright3));
    ht.put("selection.fg", textbackground);
    ht.put("selection.fg++", ZenviBexUtil.Brightness(textbackground,140));
    ht.put("selection.fg.nofocus", Color.white);
    // These use AWT's Color.darker rather than Brightness, so their step differs from the
    // background.- entries.
    ht.put("scrollbar.bg", back.darker());
    ht.put("table.header.bg", back.darker());
    ht.put("table.header.fg", back);
    ht.put("table.header.text", fgcolorI);
    ht.put("text.bg",  basec);
    // isInitialized is set before CalcColors runs. Any For lookup made during CalcColors therefore
    // reads this new table rather than calling InitColors() again.
    isInitialized = true;
    ZenviBexUtil.CalcColors();
   }
  /**
   * Fills the same keys as InitColors(Color). Here background, foreground, selection,
   * disabled-label and shadow entries come from SystemColor, so they follow the desktop colour
   * scheme.
   */
  public static void InitColors()
   {
    ht = new JUnsafeTable(20);
    Color textcolorInactive;
    Color back;
    Color fgcolorI;
    SystemColor scrollBalken;
    SystemColor textColor;
    Color textbackground;
    Color textforeground;
    Color listback;
    Color listfore;

    back = scrollBalken = SystemColor.control;
    fgcolorI = SystemColor.controlText;
    textcolorInactive = SystemColor.textInactiveText;
    textColor = SystemColor.textHighlight;
    textbackground = SystemColor.textHighlightText;
    textforeground = Color.black;
    listback = Color.white;
    listfore = Color.black;

    ht.put("background",back);
    ht.put("foreground",fgcolorI);
    ht.put("cards.bg",  ZenviBexUtil.Brightness(back,115));
    ht.put("button",listback);
    ht.put("button.text",listfore);
    ht.put("scrollbar.balken",   scrollBalken);
    ht.put("popup.bg",new Color(255, 255, 212));
    ht.put("listpanel.background", listback);
    ht.put("listpanel.background.-", ZenviBexUtil.Brightness(listback,90));
    ht.put("listpanel.foreground", listfore);
    ht.put("table.bg", listback);
    ht.put("table.txt", listfore);
    ht.put("table.bg.selsel", textColor);
    ht.put("table.txt.selsel", textbackground);
    ht.put("table.bg.sel", textColor);
    ht.put("table.txt.sel", textbackground);
    ht.put("textComponent.background",Color.white);
    ht.put("textComponent.foreground", textforeground);
    ht.put("label.text", fgcolorI);
    ht.put("label.disabled", textcolorInactive);
    ht.put("background.darker", ZenviBexUtil.Brightness(back, 65));
    ht.put("background.++", ZenviBexUtil.Brightness(back, 140));
    ht.put("background.+",  ZenviBexUtil.Brightness(back,120));
    ht.put("background.-", ZenviBexUtil.Brightness(back, 75));
    ht.put("background.--", ZenviBexUtil.Brightness(back, 40));
    ht.put("shadow.light", SystemColor.controlHighlight);
    ht.put("shadow.dark",  SystemColor.controlDkShadow);
    ht.put("shadow.normal",  SystemColor.controlDkShadow);
    ht.put("selection.bg", textColor);
    ht.put("selection.bg.+", ZenviBexUtil.FakeAlphaColor(textColor,Color.white,15,100));
    ht.put("selection.bg.++", ZenviBexUtil.FakeAlphaColor(textColor,Color.white,30,100));
    ht.put("selection.bg.-",  ZenviBexUtil.FakeAlphaColor(textColor,Color.black,85,100));
    ht.put("selection.fg.-", ZenviBexUtil.FakeAlphaColor(textbackground,Color.black,85,100));
    ht.put("selection.fg+", ZenviBexUtil.Brightness(textbackground,120));
    ht.put("selection.fg", textbackground);
    ht.put("selection.fg++", ZenviBexUtil.Brightness(textbackground,140));
    ht.put("selection.fg.nofocus", Color.white);
    ht.put("scrollbar.bg", back.darker());
    ht.put("table.header.bg", back.darker());
    ht.put("table.header.fg", back);
    ht.put("table.header.text", fgcolorI);
    ht.put("text.bg",  back);
    isInitialized = true;
    ZenviBexUtil.CalcColors();
   }

  public JWColor(float red, float green, float blue)
   {
    super(red, green, blue);
   }
  public JWColor(int red, int green, int blue)
   {
    super(red, green, blue);
   }

  public JWColor(int rgb)
   {
    super(rgb);
   }

  /**
   * An unknown name logs a line through JApplication.Pln and yields Color.red. A missing key
   * therefore never returns null, but shows up in red.
   */
  public static Color For(String farbname)
   {
    if (!isInitialized)
	InitColors();
    Object obj;
    if ((obj = ht.get(farbname)) != null)
    {
     return (Color) obj;
    }
    JApplication.Pln("--------------------------------!!!!!!!!!!!!!!!unknown color -"+farbname+"-");
    return Color.red;
   }
}
