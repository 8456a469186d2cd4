/*
 * Collects static helpers for the AWT user interface: help-agent forwarding, lookup of resource
 * files along the class path, window placement, colour blending and brightness, drawing of raised
 * and sunken borders and arrow buttons, and string utilities. CalcColors fills the shared static
 * shades from the "background" colour. PaintBorder with fill and DrawButton read those shades, so
 * CalcColors must run before them. A daemon worker thread starts when the class loads and runs the
 * jobs passed to AddJob. The class path is split once and cached for later resource lookups.
 */
package ZenviBex;

import DalbeRen.JArray;
import DalbeRen.JUnsafeTable;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import synevia.tools.Platforms;

public class ZenviBexUtil
{
  public static boolean DEBUG = true;

  public static IHelpAgent HelpAgent = null; //the agent to show help via "helpEvent(compo)" or "HelpEvent(objID)". Implementers can use this.
  public static boolean IsAgentShowing(){ if(HelpAgent == null) return false; return HelpAgent.isAgentShowing(); }
  public static void SetAgentPosition(Window win){ if(HelpAgent == null) return; HelpAgent.setAgentPosition(win); }
  public static void ShowAgent(boolean show){ if(HelpAgent == null) return; HelpAgent.showAgent(show); }
  /**
   * Spaces in the event name are replaced by underscores before forwarding.
   */
  public static void HelpEvent(String evt){ if(HelpAgent == null) return; HelpAgent.helpEvent(evt.replace(' ', '_')); }
  public static void HelpEvent(Component evt){ if(HelpAgent == null) return; HelpAgent.helpEvent(evt); }

  /**
   * Creates a JArray with capacity 10 on the first request for a key, so later calls with the same
   * key return and extend the same array.
   */
  public static JArray MakeArrayIfNone(JUnsafeTable ht, Object key)
  {
    JArray array = (JArray)ht.get(key);
    if(array == null){
      array = new JArray(10);
      ht.put(key, array);
    }
    return array;
  }

  public static WorkerThread ws = new WorkerThread();
  /**
   * The worker thread starts when the class loads, so AddJob works without any setup call. As a
   * daemon it does not keep a finished program alive.
   */
  static
  {
    ws.setDaemon(true);
    ws.start();
  }
  public static void AddJob(Runnable runnable) { ws.addJob(runnable); }

  static Vector ClassPath = null;
  public static Vector ClassPath()
  {
    // Split once on the path separator and cached for later calls.
    if(ClassPath == null) ClassPath = ZenviBexUtil.SplitSeparatedString(File.pathSeparator, System.getProperty("java.class.path"));
    return ClassPath;
  }
  /**
   * Locate a resource by its (relative or absolute path)
   * */
  public static File LocateResource(String fileName)
  {
    String relFileName = fileName.replace('/', File.separatorChar);

    File f = null;
      // The class loader knows the class path, also when the application is on the boot class path.
      java.net.URL u = ClassLoader.getSystemResource(fileName.startsWith("/") ? fileName.substring(1) : fileName);
      if(u != null && u.getProtocol().equals("file")) f = new File(u.getPath());
      if(f != null && f.exists()) return f;
      Vector path = ClassPath();
      // The current directory is added to the cached vector itself, so every later ClassPath()
      // caller sees it as well.
      if(!path.contains(".")) path.addElement(".");
      for(int n=0; n<path.size(); n++){
        // The entry and the name are joined as plain strings, so a separator appears between them
        // only if one of them supplies it.
        f = new File(path.elementAt(n).toString()+relFileName);
        if(f.exists()){
          break;
        }
      }
      // When nothing matches, the last File tried is returned even though it does not exist, so
      // callers must check exists(). Because "." is always in the list, the result is never null.
      return f;
  }

  public static void EnableAllComponents(Container contents, boolean Enabled)
  {
    Vector v10= new Vector(20);
    AllComponents(v10, contents);
    for(int n=0; n<v10.size(); n++){
      ((Component)v10.elementAt(n)).setEnabled(Enabled);
    }
  }

  /**
   * Depth-first and pre-order: each component is added before its descendants. The starting
   * container itself is not added, so EnableAllComponents leaves it unchanged.
   */
  public static void AllComponents(Vector res, Container c)
  {
    for(int n=0; n<c.countComponents(); n++){
      res.addElement(c.getComponent(n));
      if(c.getComponent(n) instanceof Container) AllComponents(res, (Container)c.getComponent(n));
    }
  }

  /**
   * Locate a resource file by its (relative or absolute path)
   * */
  public static FileInputStream LocateResourceStream(String fileName)
  {
    String relFileName = fileName.replace('/', File.separatorChar);

    FileInputStream fis = null;
      // Unlike LocateResource, this ignores the system class loader, the cached path and the
      // current directory.
      Vector path = SplitSeparatedString(File.pathSeparator, System.getProperty("java.class.path"));
      File f = null;
      for(int n=0; n<path.size(); n++){
        f = new File(path.elementAt(n).toString()+relFileName);
        if(f.exists()){
          break;
        }
      }
      try{
        // If nothing matched, f is the last nonexistent candidate, the constructor throws, the
        // error is printed and null is returned. An empty class path also yields null.
        if(f != null) fis = new FileInputStream(f);
      }catch(Exception e){ e.printStackTrace(); }
      return fis;
  }

  public static void CenterWindow(Window from)
  {
     Toolkit scrnTk = Toolkit.getDefaultToolkit();
     Dimension dim = scrnTk.getScreenSize();
     Dimension viewSize = new Dimension(450, 500);
     // The size is fixed; on a 1920x1080 screen the window lands at (735, 290) with size 450x500.
     from.setBounds((dim.width - viewSize.width)/2, (dim.height - viewSize.height)/2, viewSize.width, viewSize.height);
  }

  public static void CenterWindow(Window from, Window relToWin)
  {
     Dimension dim = relToWin.getSize();
     Dimension viewSize = from.getPreferredSize();
     // The offsets use the other window's size and position.
     from.setBounds(relToWin.getX() + (dim.width - viewSize.width)/2, relToWin.getY() + (dim.height - viewSize.height)/2, viewSize.width, viewSize.height);
  }

  /**
   * Shifts winR left and up in place until its right and bottom edges plus BottomTaskbarHeight fit
   * on the screen; the margin applies to both axes. For example, screen width 1920, x=1800,
   * width=200 and margin 40 give an overflow of 120, so x becomes 1680.
   */
  public static void ForceToScreenSize(Rectangle winR, int BottomTaskbarHeight)
  {
     Toolkit scrnTk = Toolkit.getDefaultToolkit();
     Dimension dim = scrnTk.getScreenSize();
     // Outside Linux, 24 pixels are taken off the usable screen height.
     if(!(Platforms.IsLinux())) dim.height -= 24;

     if(winR.x+winR.width+BottomTaskbarHeight > dim.width){
       winR.x -= (winR.x+winR.width+BottomTaskbarHeight)-dim.width;
     }
     if(winR.y+winR.height+BottomTaskbarHeight > dim.height){
       winR.y -= (winR.y+winR.height+BottomTaskbarHeight)-dim.height;
     }
  }

  public static void CalcColors()
  {
     // The three derived shades below are percentages of this base colour; see Brightness.
     ZenviBexUtil.lightColor = JWColor.For("background");

     ZenviBexUtil.veryLightColor = ZenviBexUtil.Brightness(ZenviBexUtil.lightColor, 140);
     ZenviBexUtil.darkColor = ZenviBexUtil.Brightness(ZenviBexUtil.lightColor, 75);
     ZenviBexUtil.veryDarkColor = ZenviBexUtil.Brightness(ZenviBexUtil.lightColor, 40);
  }

  /**
   * Blends each channel linearly from RGB2 at i=0 to RGB1 at i=iCm and forces full opacity. Each
   * channel is computed in its shifted position and then masked. For example, a red channel of
   * 0xff in RGB1 and 0 in RGB2 with i=1 and iCm=2 gives 0x7f8000, which is masked to 0x7f0000.
   */
  public static int FakeAlphaColor(int RGB1, int RGB2, int i, int iCm)
  {
     return 0xff000000
         | (0xff0000 & (int)((RGB2 & 0xff0000) + (float)((RGB1 & 0xff0000) - (RGB2 & 0xff0000))*i/iCm))
         | (0x00ff00 & (int)((RGB2 & 0x00ff00) + (float)((RGB1 & 0x00ff00) - (RGB2 & 0x00ff00))*i/iCm))
         | (0x0000ff & (int)((RGB2 & 0x0000ff) + (float)((RGB1 & 0x0000ff) - (RGB2 & 0x0000ff))*i/iCm));
  }

  public static Color FakeAlphaColor(Color C1, Color C2, int i, int iCm)
  {
     int RGB1 = C1.getRGB();
     int RGB2 = C2.getRGB();
     return new Color(0xff000000
         | (0xff0000 & (int)((RGB2 & 0xff0000) + (float)((RGB1 & 0xff0000) - (RGB2 & 0xff0000))*i/iCm))
         | (0x00ff00 & (int)((RGB2 & 0x00ff00) + (float)((RGB1 & 0x00ff00) - (RGB2 & 0x00ff00))*i/iCm))
         | (0x0000ff & (int)((RGB2 & 0x0000ff) + (float)((RGB1 & 0x0000ff) - (RGB2 & 0x0000ff))*i/iCm)));
  }

  /**
   * Scales each channel by percentage/100 and caps it at 255, so values above 100 lighten and
   * values below darken. A channel of 200 becomes 255 at 140 and 150 at 75.
   */
  public static Color Brightness(Color C, int percentage)
  {
     int RGB2 = C.getRGB();
     int newRGB = 0xff000000 | Math.min(255, (RGB2 & 0x000000ff)*percentage/100)
       + (Math.min(255, ((RGB2 & 0x0000ff00) >> 8)*percentage/100) << 8)
      + (Math.min(255, ((RGB2 & 0x00ff0000) >> 16)*percentage/100) << 16);

     return new Color(newRGB);
  }

  /**
   * Draws an unfilled border at the graphics origin.
   */
  public static void PaintBorder(Graphics g, int w, int h, boolean down)
  {
     Dimension dim = new Dimension();
     PaintBorder(g, 0, 0, w, h, down, false);
  }

  public static void PaintBorder(Graphics g, int X, int Y, int w, int h, boolean down)
  {
     PaintBorder(g, X, Y, w, h, down, false);
  }

  public static void PaintColoredBorder(Graphics g, int X, int Y, int w, int h, boolean down, boolean fill)
  {
    PaintColoredBorder(g, X, Y, w, h, down, fill, false);
  }
  /**
   * Derives the three shades from the graphics' current colour instead of the static shades.
   * Coordinates are translated so that the border spans 0..w-1 by 0..h-1. A raised border has a
   * very light top and left edge and a very dark bottom and right edge; a sunken border swaps
   * them. nFlat=true drops the inner dark line.
   */
  public static void PaintColoredBorder(Graphics g, int X, int Y, int w, int h, boolean down, boolean fill, boolean nFlat)
  {
     g.translate(X, Y);
     Dimension dim = new Dimension();
     dim.width = w;
     dim.height = h;

     dim.width--;
     dim.height--;

     Color bgC = g.getColor();

     if(fill){
       g.setColor(bgC);
       g.fillRect(1,1,w-2,h-2);
     }

     Color veryLightColor = Brightness(bgC, 140);
     Color darkColor = Brightness(bgC, 75);
     Color veryDarkColor = Brightness(bgC, 40);

     if(!down){
       g.setColor(veryLightColor);
       g.drawLine(0, 0, dim.width, 0);
       g.drawLine(0, 0, 0, dim.height);
       if(!nFlat){
         g.setColor(darkColor);
         g.drawLine(1, dim.height-1, dim.width-1, dim.height-1);
         g.drawLine(dim.width-1, dim.height-1, dim.width-1, 1);
       }

       g.setColor(veryDarkColor);
       g.drawLine(0, dim.height, dim.width, dim.height);
       g.drawLine(dim.width, dim.height, dim.width, 0);
     }else{
       g.setColor(veryDarkColor);
       g.drawLine(0,0,dim.width,0);
       g.drawLine(0, 0, 0, dim.height);
       if(!nFlat){
         g.setColor(darkColor);
         g.drawLine(1,1,dim.width-1,1);
         g.drawLine(1,1,1,dim.height-1);
       }

       g.setColor(veryLightColor);
       g.drawLine(0, dim.height, dim.width, dim.height);
       g.drawLine(dim.width, dim.height, dim.width, 0);
    }
    // Restores the caller's origin, which later drawing on the same Graphics relies on.
    g.translate(-X, -Y);
    dim.width++;
    dim.height++;
  }

  public static void PaintBorder(Graphics g, int X, int Y, int w, int h, boolean down, boolean fill)
  {
     g.translate(X, Y);
     Dimension dim = new Dimension();
     dim.width = w;
     dim.height = h;

     dim.width--;
     dim.height--;

     if(fill){
       // Uses the static shades, so CalcColors must have run first.
       g.setColor(lightColor);
       g.fillRect(1,1,w-2,h-2);
     }

     if(!down){
       g.setColor(veryLightColor);
       g.drawLine(0, 0, dim.width, 0);
       g.drawLine(0, 0, 0, dim.height);
       g.setColor(darkColor);
       g.drawLine(1, dim.height-1, dim.width-1, dim.height-1);
       g.drawLine(dim.width-1, dim.height-1, dim.width-1, 1);

       g.setColor(veryDarkColor);
       g.drawLine(0, dim.height, dim.width, dim.height);
       g.drawLine(dim.width, dim.height, dim.width, 0);
     }else{
       g.setColor(veryDarkColor);
       g.drawLine(0,0,dim.width,0);
       g.drawLine(0, 0, 0, dim.height);
       g.setColor(darkColor);
       g.drawLine(1,1,dim.width-1,1);
       g.drawLine(1,1,1,dim.height-1);

       g.setColor(veryLightColor);
       g.drawLine(0, dim.height, dim.width, dim.height);
       g.drawLine(dim.width, dim.height, dim.width, 0);
    }
    g.translate(-X, -Y);
  }

  static Color veryLightColor;
  static Color lightColor;
  static Color darkColor;
  static Color veryDarkColor;
  /**
   * Draws a left half-circle joined to a rectangle. When raised, an outline is drawn in fg and the
   * fill moves up and left by one pixel. When down, only the fill is drawn, one pixel lower and
   * further right.
   */
  public static void PaintRoundBorder(Graphics g, Color fg, Color bg, int w, int h, boolean down){

    int moveX = 1;
    int moveY = 1;

    if(!down){
      g.setColor(fg);
      g.drawArc(2, 1, h-1, h-1, 90, 180);
      g.drawLine(h/2, h-1, w-2, h-1);
      g.drawLine(w-2, h, w-2, 2);
      moveX--;
      moveY--;
    }
    g.setColor(bg);
    g.fillArc(moveX, moveY, h-1, h-1, 90, 180);
    g.fillRect(h/2-1+moveX, moveY, w-h/2-1,h-1);
  }

  public static String Abbrev(String text, int length)
  {
    // For example, ("Hello World", 5) gives "Hell.."; a text exactly length characters long is
    // also shortened.
    if(text.length() < length) return text;
    return text.substring(0, Math.min(length-1, text.length()))+"..";
  }

  /**
   * The search starts at the parent, so comp itself is never returned. The result is null when no
   * Window or Applet ancestor exists.
   */
  public static Container GetTopComponent(Component comp)
  {
    if(comp == null) return null;
    Container p;
    for(p = comp.getParent(); p != null; p = p.getParent()) if((p instanceof Window)||(p instanceof Applet)) break;
    return p;
  }

  /**
   * Returns the root of the parent chain, or null when comp has no parent.
   */
  public static Container GetTopComponentOne(Component comp)
  {
    if(comp == null) return null;
    Container p;
    for(p = comp.getParent(); p != null; p = p.getParent()) if(p.getParent() == null) break;
    return p;
  }

  /**
   * Returns the nearest JPanel ancestor, or null if none; comp must not be null.
   */
  public static Container GetTopJPanel(Component comp)
  {
    Container p;
    for(p = comp.getParent(); p != null; p = p.getParent()) if(p instanceof JPanel) break;
    return p;
  }

   public static String Replace(String orig, String what, String replacer)
   {
      return Replace(orig, what, replacer, 0);
   }
   /**
    * Replaces every occurrence recursively and resumes after the inserted text, so a replacer that
    * contains what is not replaced again. For example, ("aXbX", "X", "YY") gives "aYYbYY".
    */
   public static String Replace(String orig, String what, String replacer, int fromIndex)
   {
      int lindex = orig.indexOf(what, fromIndex);
      if(lindex < 0) return orig;

      StringBuffer res = new StringBuffer(orig.length());
      res.append(orig.substring(0, lindex));
      res.append(replacer);
      res.append(orig.substring(lindex+what.length()));
      return Replace(res.toString(), what, replacer, lindex+replacer.length());
   }


   public static Vector SplitSeparatedString(String separator, String orig)
   {
     if(orig == null) return new Vector(0);
     String r = orig;
     Vector<String> res = new Vector<String>(20);
     // A trailing separator is appended so that the last piece is also cut off inside the loop.
     if(!r.endsWith(separator)) r += separator;
     while(r.indexOf(separator) >= 0){
       String sec = r.substring(0, r.indexOf(separator));
       // Skips the piece plus one character, so the separator is expected to be one character
       // long. For example, ";a; ;b" split on ";" gives [a, b]: the pieces are trimmed and empty
       // ones dropped.
       r = r.substring(sec.length()+1);
       sec = sec.trim();
       if(sec.length() > 0) res.addElement(sec);
     }
     return res;
   }
   public static TextComponentBugFix TextFieldBugFix = new TextComponentBugFix();

   /**
    * Lets the button open a directory selector and writes the chosen directory into the text field.
    * */
   public static void SelectDirToText(IClassCreator Ctor, Frame parent, TextField fileTxt, String WindowTitle, JWTextButton button)
   {
     // The current field text, trimmed, becomes the starting directory; the field is left
     // unchanged when the selector returns null.
     button.addTarget(new Object(){
       public Object action(Object o, Object o1){
         String currDir = fileTxt.getText().trim();
         File dir = DirSelector.SelectDirModal(parent, Ctor, null, WindowTitle, null, currDir, "");
         if(dir != null) fileTxt.setText(dir.getAbsolutePath());
         return null;
       }
     }, "action");
   }

  // Flags: 1 = arrow direction, 2 = vertical, 4 = default (red), 8 = no arrow,
  // 0x10 = no fill, 0x20 = no border, 0x40 = no mark when there is no arrow
  public static void DrawButton(java.awt.Graphics g, int Flags, int X, int Y, int W, int H)
  {
     Color foregr = Color.black;
     if((Flags & 0x4) != 0) foregr = Color.red.darker();
     Color backgr = lightColor;
     if((Flags & 0x10) == 0) 
     { g.setColor(backgr); g.fillRect(X+1, Y+1, W-3,H-3); }

     if((Flags & 0x8) == 0){
       if((Flags & 0x2) == 0){
         g.setColor(backgr);
         g.drawLine(X, Y-1, X+W-1, Y-1);
         // mXmx is half the height and ShX the per-row step. Each row draws a span SdX wide, with
         // end pixels blended by CCC/mXmx. When CCC reaches mXmx, the span narrows by one on each
         // side. For example, W=20 and H=11 give mXmx=5, ShX=5 and SdX=10, so the rows are 10, 8,
         // 6, 4 and 2 wide and end in a single apex pixel. Flag 1 starts at the top edge and moves
         // down instead of up.
         int mXmx = (H-1)/2, ShX=Math.min((W+1)/4, mXmx);int SdX=ShX+ShX, mShX=(W-1)/2-ShX, CCC=0, yy=(Flags & 0x1)!=0?(mXmx/2):(H-2-mXmx/2);
         while(SdX > 0){
           g.setColor(FakeAlphaColor(backgr, foregr, CCC, mXmx));
           g.drawLine(X+mShX, Y+yy, X+mShX+SdX, Y+yy);
           g.setColor(foregr);
           g.drawLine(X+mShX+1, Y+yy, X+mShX+SdX-1, Y+yy);
           yy += (Flags & 0x1)!=0?1:(-1);
           CCC += ShX;
           if(CCC >= mXmx){
             CCC %= mXmx;
             mShX++;
             SdX -= 2;
           }
         }
         g.drawLine(X+mShX, Y+yy, X+mShX+SdX, Y+yy);
       }else{
         g.setColor(backgr);
         g.drawLine(X+W, Y, X+W, Y+H-1);
         // The same arrow algorithm with the axes swapped.
         int mXmx = (W-1)/2, ShX=Math.min((H+1)/4, mXmx);int SdX=ShX+ShX, mShX=(H-1)/2-ShX, CCC=0, xx=(Flags & 0x1)!=0?(1+mXmx/2):(W-2-mXmx/2);
         while(SdX > 0){
           g.setColor(FakeAlphaColor(backgr, foregr, CCC, mXmx));
           g.drawLine(X+xx, Y+mShX, X+xx, Y+mShX+SdX);
           g.setColor(foregr);
           g.drawLine(X+xx, Y+mShX+1, X+xx, Y+mShX+SdX-1);
           xx += (Flags & 0x1)!=0?1:(-1);
           CCC += ShX;
           if(CCC >= mXmx){
             CCC %= mXmx;
             mShX++;
             SdX -= 2;
           }
         }
         g.drawLine(X+xx, Y+mShX, X+xx, Y+mShX+SdX);
       }
     }else{
       if((Flags & 0x40) == 0)
       {
         // A small fixed mark of about seven by seven pixels is drawn around the centre.
         int Xx=X+W/2-4, Yy = Y+H/2-4;
         g.setColor(darkColor);
         g.drawRect(Xx+1,Yy,1,4+1);
         g.drawRect(Xx,Yy+1, 4+1, 1);
         g.setColor(Color.black);
         g.drawLine(Xx+2,Yy,Xx+4,Yy);
         g.drawLine(Xx,Yy+2,Xx,Yy+4);
         g.drawLine(Xx+2,Yy,Xx,Yy+2);
         g.setColor(lightColor);
         g.drawLine(Xx+3,Yy+2,Xx+6,Yy+2);
         g.drawLine(Xx+2,Yy+3,Xx+2,Yy+6);
         g.setColor(Color.white);
         g.drawRect(Xx+4,Yy+3,1,1);
         g.drawRect(Xx+3,Yy+4,1,1);
       }
     }

     if((Flags & 0x20) != 0) return;
     // The border is drawn sunken only when the default flag 4 is set and the no-arrow flag 8 is
     // clear.
     PaintBorder(g, X, Y, W, H, (Flags & (0x8 | 0x4)) == 0x4);
  }

}
