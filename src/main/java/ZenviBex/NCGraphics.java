/*
 * Wraps another Graphics and keeps its own integer translation in tx, ty instead of translating
 * the wrapped object. Every drawing and clip-setting call adds tx, ty to its x, y before passing
 * it to gr. Widths, heights, angles, copy distances and image source coordinates pass through
 * unchanged. Clip queries subtract the offset again, so callers see their own coordinates. Color,
 * font and paint-mode calls go straight through, and the polygon, polyline and Shape-clip methods
 * throw a RuntimeException instead of drawing.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

class NCGraphics extends java.awt.Graphics
{
	/**
	 * Target of every forwarded call; the wrapper adds no drawing of its own.
	 */
	Graphics gr;
	/**
	 * Offset accumulated by translate, starting at 0,0; gr's own translation is never changed by
	 * this class.
	 */
	int tx,ty;
	
	public NCGraphics(Graphics gr)
	{
		this.gr=gr;
	}
	
	/**
	 * Forwards finalize to the wrapped Graphics.
	 */
	public void finalize()                  {          gr.finalize(); };
	public void clearRect(int x, int y,int width,int height)	{ gr.clearRect(x+tx,y+ty,width,height);};
	public void clipRect(int x, int y,int width,int height)	{ gr.clipRect (x+tx,y+ty,width,height);};
	/**
	 * dx, dy are a distance from the source area, so only the source corner gets the offset.
	 */
	public void copyArea(int x, int y,int width,int height,int dx, int dy){ gr.copyArea(x+tx,y+ty,width,height,dx,dy);};
	/**
	 * Returns a wrapped copy of gr that carries the accumulated tx, ty offset.
	 */
	public Graphics create()				{ NCGraphics g=new NCGraphics(gr.create()); g.tx=tx; g.ty=ty; return g; };
	/**
	 * The region is shifted into gr's coordinates before gr.create. The new wrapper starts with a
	 * zero offset, because Graphics.create(x,y,w,h) already puts the new origin at the region's
	 * corner.
	 */
	public Graphics create(int x, int y,int width,int height){ return new NCGraphics(gr.create(x+tx,y+ty,width,height));};
	public void dispose()					{ gr.dispose();};
	public void draw3DRect(int x, int y,int width,int height,boolean raised){ gr.draw3DRect(x+tx,y+ty,width,height,raised);};
	public void drawArc(int x, int y,int width,int height,int startAngle,int arcAngle){ gr.drawArc(x+tx, y+ty,width,height,startAngle,arcAngle);};
	public void drawBytes(byte data[], int offset,int length,int x, int y){ gr.drawBytes(data,offset,length,x+tx,y+ty); };
	public void drawChars(char data[], int offset,int length,int x,int y){ gr.drawChars(data,offset,length,x+tx,y+ty); };
	/**
	 * Only the destination corners get the offset; sx1..sy2 are pixel positions inside the image.
	 */
	public boolean drawImage(Image img,int dx1,int dy1,int dx2,int dy2,int sx1,int sy1,int sx2,int sy2,Color bgcolor,ImageObserver observer)
{ return  gr.drawImage(img,dx1+tx,dy1+ty,dx2+tx,dy2+ty,sx1,sy1,sx2,sy2,bgcolor,observer);};
	public boolean drawImage(Image img,int dx1,int dy1,int dx2,int dy2,int sx1,int sy1,int sx2,int sy2,ImageObserver observer)
{ return gr.drawImage(img,dx1+tx,dy1+ty,dx2+tx,dy2+ty,sx1,sy1,sx2,sy2,observer); };
	public boolean drawImage(Image img, int x, int y,Color color,ImageObserver observer)                   { return gr.drawImage(img,x+tx,y+ty,color,observer); };
	public boolean drawImage(Image img, int x, int y,ImageObserver observer)                               { return gr.drawImage(img,x+tx,y+ty,observer); };
	public boolean drawImage(Image img, int x, int y,int width,int height,Color color,ImageObserver observer){ return gr.drawImage(img,x+tx,y+ty,width,height,color,observer);};
	public boolean drawImage(Image img,int x, int y,int width,int height,ImageObserver observer)            { return gr.drawImage(img,x+tx,y+ty,width,height,observer); };
	public void drawLine(int x1, int y1,int x2,int y2)	{ gr.drawLine(x1+tx, y1+ty,x2+tx,y2+ty);};
	public void drawOval(int x, int y,int width,int height)	{ gr.drawOval(x+tx,y+ty,width,height);};
	/**
	 * The polygon and polyline overloads throw instead of forwarding, so callers must not use them
	 * on this wrapper.
	 */
	public void drawPolygon(Polygon p)			{ throw new RuntimeException("drawPolygon not implemented on this Graphics");};
	public void drawPolygon(int xPoints[], int yPoints[],int nPoints){ throw new RuntimeException("drawPolygon not implemented on this Graphics");};
	public void drawPolyline(int xPoints[], int yPoints[],int nPoints){ throw new RuntimeException("drawPolyline not implemented on this Graphics");};
	public void drawRect(int x, int y,int width,int height)	{ gr.drawRect(x+tx,y+ty,width,height);};
	public void drawRoundRect(int x, int y,int width,int height,int arcWidth, int arcHeight){gr.drawRoundRect(x+tx,y+ty,width,height,arcWidth,arcHeight);};
	public void drawString(String str, int x, int y)	{ gr.drawString(str,x+tx,y+ty);};
	public void drawString(AttributedCharacterIterator iterator, int x, int y)	{ gr.drawString(iterator,x+tx,y+ty);};
	public void fill3DRect(int x, int y,int width,int height,boolean raised){ gr.fill3DRect(x+tx,y+ty,width,height,raised);};
	public void fillArc(int x, int y,int width,int height,int startAngle,int arcAngle){ gr.fillArc(x+tx, y+ty,width,height,startAngle,arcAngle);};
	public void fillOval(int x, int y,int width,int height)	{ gr.fillOval(x+tx,y+ty,width,height);};
	public void fillPolygon(Polygon p)			{ throw new RuntimeException("fillPolygon not implemented on this Graphics");};
	public void fillPolygon(int xPoints[], int yPoints[],int nPoints){ throw new RuntimeException("fillPolygon not implemented on this Graphics");};
	public void fillRect(int x, int y,int width,int height)	{ gr.fillRect(x+tx,y+ty,width,height);};
	public void fillRoundRect(int x, int y,int width,int height,int arcWidth, int arcHeight){gr.fillRoundRect(x+tx,y+ty,width,height,arcWidth,arcHeight);};
	/**
	 * Clip queries return gr's values with tx, ty subtracted. After translate(10,5),
	 * clipRect(0,0,20,20) reports a clip starting at 0,0.
	 */
	public Shape	 	getClip()			{ Shape s=gr.getClip(); return (s instanceof Rectangle) ? untranslate((Rectangle)s) : (s==null ? null : AffineTransform.getTranslateInstance(-tx,-ty).createTransformedShape(s)); };
	/**
	 * Shifts the bounds back into this wrapper's coordinates; a null result from gr stays null.
	 */
	public Rectangle	getClipBounds() 		{ return untranslate(gr.getClipBounds()); };
	// Return the current bounding rectangle of the clip. 
	public Rectangle	getClipRect()			{ return untranslate(gr.getClipRect());	};
	/**
	 * Builds a new Rectangle rather than shifting r in place, so the object gr returned is left
	 * unchanged.
	 */
	private Rectangle	untranslate(Rectangle r)	{ return r==null ? null : new Rectangle(r.x-tx,r.y-ty,r.width,r.height); };
	/**
	 * Color, font and metrics do not depend on position, so these calls pass through without the
	 * offset.
	 */
	public Color		getColor()                      { return gr.getColor(); };
	public Font		getFont()                       { return gr.getFont(); };
	public FontMetrics      getFontMetrics() 		{ return gr.getFontMetrics(); };
	public FontMetrics	getFontMetrics(Font f)          { return gr.getFontMetrics(f); };
	/**
	 * Only the rectangle overload of setClip is supported; this Shape form throws.
	 */
	public void		setClip(Shape clip)		{ throw new RuntimeException("setClip not implemented on this Graphics");};
	/**
	 * Shifted like the drawing calls, so a following getClip reports back the same x, y.
	 */
	public void		setClip(int x, int y,int width,int height){gr.setClip(x+tx,y+ty,width,height);};
	public void		setColor(Color c)               { gr.setColor(c); };
	public void		setFont(Font font)              { gr.setFont(font); };
	public void		setPaintMode()                  { gr.setPaintMode(); };
	public void		setXORMode(Color c1)		{ gr.setXORMode(c1); };
	/**
	 * Offsets add up over calls: translate(10,5) then translate(3,3) leaves tx=13, ty=8, and
	 * translate(-13,-8) restores zero.
	 */
	public void		translate(int x, int y)		{ tx+=x;ty+=y; };
}
