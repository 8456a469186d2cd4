/*
 * Draws a CustomScroller's slider from registered GIF images instead of plain painting. A static
 * block registers vertical and horizontal image keys with JApplication, and beHorizontal fetches
 * the set that matches the orientation. init calls beHorizontal once after super.init. paintButton
 * and preferredSize then read the fetched images.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/** a sliding scroller drawn with images */
public class ImagedScroller extends CustomScroller
{	Image miImage;	// the slider in the "middle"...
	Image backImage;	// the background for the scrolled part
	Image miHiImage;
	Image miLoImage;
	
	static
	{
		// Keys without a trailing h serve the vertical slider; the h-suffixed keys below serve the
		// horizontal one.
		JApplication.PutImage("ImageScroller-upper","sbSizerUp.gif");		
		JApplication.PutImage("ImageScroller-middle","sbSizerMi.gif");		
		JApplication.PutImage("ImageScroller-lower","sbSizerDo.gif");		
		JApplication.PutImage("ImageScroller-back","sbBack.gif");		

		JApplication.PutImage("ImageScroller-upperh","hsbmiup.gif");		
		JApplication.PutImage("ImageScroller-middleh","hsbmimi.gif");		
		JApplication.PutImage("ImageScroller-lowerh","hsbmido.gif");		

		JApplication.PutImage("ImageScroller-backh","hsbBack.gif");		
	}

	public void init()
	{	super.init();
		beHorizontal(isHorizontal);
	}
	@Override
	public void beHorizontal(boolean but)
	{	super.beHorizontal(but);
		// The branch reads isHorizontal only after super.beHorizontal has run.
		if (isHorizontal)
		{	miImage = JApplication.GetImage("ImageScroller-middleh");
			backImage = JApplication.GetImage("ImageScroller-backh");
			miLoImage = JApplication.GetImage("ImageScroller-lowerh");
			miHiImage = JApplication.GetImage("ImageScroller-upperh");
		}
		else
		{	miImage = JApplication.GetImage("ImageScroller-middle");
			backImage = JApplication.GetImage("ImageScroller-back");
			miLoImage = JApplication.GetImage("ImageScroller-lower");
			miHiImage = JApplication.GetImage("ImageScroller-upper");
		}
	}
	
	@Override
	public void paintButton(Graphics g, int x, int y, boolean pushed)
	{	if (miImage == null)
		{	super.paintButton(g, x, y, pushed);
			return;
		}
		// x and y act as the button's width and height: the middle image is scaled to fill that
		// area over a blue background, then the end caps are drawn over it.
		g.drawImage(miImage, 0, 0,x,y,Color.blue, this);
		g.drawImage(miHiImage,0,0,this);
		if (isHorizontal)
			g.drawImage(miLoImage,x - miLoImage.getWidth(this),0,this);
		else
			g.drawImage(miLoImage,0,y - miLoImage.getHeight(this),this);
	}
	
	@Override
	public void paintBackground(Graphics g)
	{
		super.paintBackground(g);
	}
	@Override
	public Dimension preferredSize()
	{	if (isHorizontal)
			return new Dimension(super.preferredSize().width, miImage.getHeight(this));
		else
			return new Dimension(miImage.getWidth(this), super.preferredSize().height);
	}
}
