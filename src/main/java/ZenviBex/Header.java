/*
 * A column header cell that keeps a label, an optional associated object and a pressed flag, and
 * paints itself as a bevelled box in the JTableHeader colours. Its size is measured on the first
 * paint. The pressed flag swaps the light and dark bevel edges and shifts the text by one pixel.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

class Header {
  Dimension size = new Dimension(0,0);
  Point org = new Point(0,0);
  String s;
  boolean isPressed;
  int orgPos;
  Object assoc;
  public Header(String s, Object assoc) {
    this.s=s;
    this.assoc=assoc;
  }
  public Object getAssoc(){
    // Without an associated object, the label string itself is returned.
    if (assoc==null) return s;
    else return assoc;
  }
  public boolean isPressed(){
    return isPressed;
  }
  public void setPressed(boolean b){
    isPressed=b;
  }
  public void paint(Graphics g){
    // Each dimension is computed only while it is still zero. Width is the text width plus 6
    // pixels on each side, so a 40-pixel label gives 52.
    if (size.width==0) size.width=g.getFontMetrics().stringWidth(s)+6+6;
    if (size.height==0) size.height=g.getFontMetrics().getMaxAscent()+6;
    g.setColor(JTableHeader.headerfore);
    g.fillRect(0,0,size.width,size.height);
    g.setColor(JTableHeader.headertext);
    int dif=isPressed?1:0;
    g.drawString(s,6+dif,g.getFontMetrics().getMaxAscent()+dif);
    // Size is shrunk by one so the edge lines fall on the last pixel inside the box, and it is
    // restored after drawing.
    size.width--;
    size.height--;
    if (!isPressed){
      g.setColor(JWColor.For("background.++"));
      g.drawLine(0,0,size.width,0);
      g.drawLine(0,0,0,size.height);
      g.setColor(Color.gray);
      g.drawLine(1,size.height-1,size.width-1,size.height-1);
      g.drawLine(size.width-1,size.height-1,size.width-1,1);
      g.setColor(Color.black);
      g.drawLine(0,size.height,size.width,size.height);
      g.drawLine(size.width,size.height,size.width,0);
    } else {
      g.setColor(Color.black);
      g.drawLine(0,0,size.width,0);
      g.drawLine(0,0,0,size.height);
      g.setColor(Color.gray);
      g.drawLine(1,1,size.width-1,1);
      g.drawLine(1,1,1,size.height-1);
      g.setColor(JWColor.For("background.++"));
      g.drawLine(0,size.height,size.width,size.height);
      g.drawLine(size.width,size.height,size.width,0);
    } 
    size.width++;
    size.height++;
  }
}
