/*
 * Horizontal scroller whose background is a gradient from black to a color, used as a brightness
 * control. Its selection is exposed as a fraction of the thumb's travel rather than as a raw
 * value. Setting it from a color picks the gradient's bright end and places the thumb at the
 * color's brightness.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Graphics;

public class JWGradientScroller extends FreeStyleVisualScroller{
	int rgb = -1;
	public void init(){
		super.init();
		// Set after super.init, so the superclass does not overwrite it.
		isHorizontal = true;
		backVisual = new JWGradientVisual(Color.black, Color.white);
		((JWGradientVisual) backVisual).setRotation(270);
	}
	public void paintButton(Graphics g, int width, int height, boolean pressed){
		ZenviBexUtil.PaintBorder(g,width,height,false);
		g.translate(1,1);
		ZenviBexUtil.PaintBorder(g,width-3,height-3,true);
		g.translate(-1,-1);
	}
	public double getSelection(){    
		// Divides by max minus min minus the visible range, the span the thumb can travel.
		return super.getSelection()/(getMaxValue() - getMinValue() - getVisibleRange(0.0));		
		}
	public void setSelection(double v){
		super.setSelection(v * (getMaxValue() - getMinValue() - getVisibleRange(0.0)));        
	}
	public Color getSelectedColor(){
		return ((JWGradientVisual) backVisual).getColor(getSelection(), 0.5);
	}
	public void setSelection(Color color){
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		// The largest channel gives the brightness. Example: for (128, 64, 0), max is 128, the
		// scaled end color is (255, 127, 0), and the selection becomes 128/255, about 0.50.
		int max = (g <= r && b <= r) ? r : (g > b ? g : b);
		int nrgb = ((int)(255.1 * r/max)) << 16 | 
			((int)(255.1 * g/max)) << 8 |
			((int)(255.1 * b/max));
		// The gradient is rebuilt only when the scaled end color changes.
		if(rgb != nrgb){
			rgb = nrgb;
			setColors(Color.black, new JWColor(0xFF000000 | rgb));
		}
		setSelection(max/255.0);
	}
	public void setColors(Color white, Color black){
		((JWGradientVisual) backVisual).setColors(white,black);
	}
}
