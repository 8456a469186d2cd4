/*
 * Draws a color wheel with a hotspot marking the chosen point; the selected color is always the
 * wheel color under the hotspot. Painting draws the wheel at full panel size and then a small
 * black square at the hotspot. Selecting by color asks the wheel visual both to take the color and
 * to report the matching hotspot.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

public class JWColorWheelPanel extends JPanel{
	JWColorWheelVisual cwheel;
	Point hotspot = new Point();
	public void init(){
		super.init();
		cwheel = new JWColorWheelVisual();
		cwheel.setBackground(JWColor.For("background"));
		cwheel.init();

		Dimension size = getSize();
		// The hotspot starts at the panel center, using the size at init time.
		hotspot.x =  size.width /2;
		hotspot.y =  size.height /2;		
		}
	//-------------------------------------------DRAW-------------------------------------------
		public void jwPaint(Graphics g){
		Dimension size = getSize();
		cwheel.paint(g, size.width, size.height);
		g.setColor(Color.black);
		// A 4 by 4 square centered on the hotspot.
		g.drawRect(hotspot.x - 2, hotspot.y - 2, 4, 4);
			}
		//-------------------------------------------COLOR USAGE-------------------------------------------
		public Color getSelection(){ 
		return (getColor(hotspot.x,hotspot.y));
}
		public Color getColor(int x, int y){
		Color color;
		// Every color lookup, including the selection, goes through the visual's constrained
		// lookup.
		color = cwheel.getColorConstrained(x, y); 	
		return color;
}
		public float getBrightness(){
		return cwheel.getBrightness();
}
		public void setBrightness(float brightness){
		cwheel.setBrightness(brightness);
		repaint();
}
		public void setSelection(int x, int y){
		hotspot.x = x;
		hotspot.y = y;
		repaint();
}
		public void setSelection(Color color){	
		cwheel.setColor(color); 
		// The hotspot is replaced by the point object the visual returns.
		hotspot = cwheel.getHotspot(color);
		repaint();
}
		public Color getSelectedColor(){
		return getColor(hotspot.x,hotspot.y);
}
}
