/*
 * Places each child component from eight stored numbers: one position and size at a first
 * reference container size and one at a second reference size. When the container is laid out,
 * each value is interpolated linearly between the two reference sizes for the current container
 * size. Static font factors, set once by CalcFontCorrection, divide the container size before
 * interpolation and multiply the result afterwards. Components are registered through putProps
 * rather than addLayoutComponent.
 */
package ZenviBex;

import DalbeRen.JUnsafeTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Layout manager that places components by stored bounds, scaled to the container size and font correction.
 *
 */
public class JazzLayout implements LayoutManager
{
  /**
   * Maps each component to a double[8]: x, y, width and height at originalFrameSize, then the same
   * four at originalFrameSize1.
   */
  public JUnsafeTable ht = new JUnsafeTable(10);
  public Dimension originalFrameSize;
  public Dimension originalFrameSize1;

  public static int FontOffset = 0;
  public static int DesignFontHeight = 11;
  public static int DesignFontWidth = 10*22+10*6+2;
  public static double fontFakX = 1.0;
  public static double fontFakY = 1.0;
  /**
   * Pre-calculates correction factors for the sizes from the metrics of the given font.
   * Only applied when FontOffset is not 0.
   */
  public static void CalcFontCorrection(Font f)
  {
    int fh = Toolkit.getDefaultToolkit().getFontMetrics(f).getMaxAscent();
    int fw = Toolkit.getDefaultToolkit().getFontMetrics(f).stringWidth("ABCDEFGHIJKLMNOPQRSTUVWabcdefghijklmnopqrstuvw");
    if(FontOffset != 0){
      // For example, with FontOffset set and a sample string 300 pixels wide, fontFakX =
      // 300*1.15/282, about 1.22.
      fontFakX = ((double)fw*(double)1.15)/(double)DesignFontWidth;
      fontFakY = ((double)fh*(double)1.05)/(double)DesignFontHeight;
    }
  }
  public JazzLayout(int x, int y, int pwidth, int pheight){
    originalFrameSize = new Dimension(x,y);
    originalFrameSize1 = new Dimension(pwidth,pheight);
  }

  /**
   * Linear interpolation: returns low at size x, pheight at size pwidth, and the value on the same
   * line at size upp. For example, x=100, pwidth=200, low=10, pheight=30, upp=150 gives xx=20 and
   * a result of 1.5*20+(10-20)=20. It requires pwidth != x.
   */
  static double calcSize(double x, double pwidth, double low, double pheight, double upp){
    double xx = (pheight-low)/((pwidth/x)-1.0);
    return (upp/x*xx+(low-xx));
  }

  public void putProps(Component obj, double X, double Y, double XX, double YY)
  {
    // The second set of bounds defaults to ten times the first.
    putProps(obj, X, Y, XX, YY, X*10, Y*10, XX*10, YY*10);
  }
  public void putProps(Component obj, Object[] XX)
  {
    // XX holds two Rectangles in the form getProps returns, so the two methods round-trip, apart
    // from truncation to int.
    putProps(obj, ((Rectangle)XX[0]).x, ((Rectangle)XX[0]).y, ((Rectangle)XX[0]).width, ((Rectangle)XX[0]).height,
    			  ((Rectangle)XX[1]).x, ((Rectangle)XX[1]).y, ((Rectangle)XX[1]).width, ((Rectangle)XX[1]).height);
  }

  public void putProps(Component obj, double X, double Y, double XX, double YY, double nX, double nY, double nXX, double nYY)
  {
    double[] XXX = new double[8];
    XXX[0] = X;
    XXX[1] = Y;
    XXX[2] = XX;
    XXX[3] = YY;
    XXX[4] = nX;
    XXX[5] = nY;
    XXX[6] = nXX;
    XXX[7] = nYY;
    ht.put(obj, XXX);
  }
  public Object[] getProps(Component obj){
      // The component must have been registered with putProps, because props is dereferenced
      // without a check.
      double props[] = ((double[])ht.get(obj));
      return new Object[]{new Rectangle((int)props[0], (int)props[1], (int)props[2], (int)props[3]),
      				  new Rectangle((int)props[4], (int)props[5], (int)props[6], (int)props[7])};
      
  }
  public void addLayoutComponent(String name,Component comp){
  }
  public void layoutContainer(Container parent){
    int componentCount = parent.countComponents();
    // We'll need these many times.
    double originalWidth = originalFrameSize.width;
    double originalHeight = originalFrameSize.height;
    double pwidth = originalFrameSize1.width;
    double pheight = originalFrameSize1.height;
    // The container size is clamped to at least the design size, so components never shrink below
    // it, and is divided by the font factor so that calcSize works in design units.
    double currentWidth = Math.max(parent.size().width, originalFrameSize.width) / fontFakX + 0.5;
    double currentHeight = Math.max(parent.size().height, originalFrameSize.height) / fontFakY + 0.5;

    // Lay out each component
    for(int count = 0; count < componentCount; count++){
      Component obj = parent.getComponent(count);
      double []props = ((double[])ht.get(obj));
      if(props != null){
        // Each of x, y, width and height is interpolated on its own axis and then scaled back by
        // the font factor.
        obj.reshape((int)(calcSize(originalWidth, pwidth, props[0], (props[4]), currentWidth)*fontFakX),
                    (int)(calcSize(originalHeight, pheight, props[1], (props[5]), currentHeight)*fontFakY),
                    (int)(calcSize(originalWidth, pwidth, props[2], props[6], currentWidth)*fontFakX),
                    (int)(calcSize(originalHeight, pheight, props[3], props[7], currentHeight)*fontFakY));
        if(!obj.isValid()) obj.validate();
      }else{
         // Components without stored bounds keep whatever bounds they already had.
         System.out.println("JazzLayout: no Layout found for "+obj);
      }
    }
  }
  public Dimension minimumLayoutSize(Container parent){
      // Reports the design size scaled by the font factors; the preferred size is the same value.
      return new Dimension((int)(originalFrameSize.width*fontFakX),(int)(originalFrameSize.height*fontFakY));
  }
  
  public Dimension preferredLayoutSize(Container parent){
      return minimumLayoutSize(parent);
  }
  public void removeLayoutComponent(Component comp){
    ht.remove(comp);
  }
}
