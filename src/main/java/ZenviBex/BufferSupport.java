/*
 * Keeps one off-screen image for a component and recreates it when the requested size changes, or,
 * with allocateWhenBigger, only when it must grow. The drawImage methods copy that image onto a
 * target only while doBuffer is set. checkBuffer records the component that getGraphics falls back
 * to when no image exists, so call it first. Pair each getGraphics with dispose to keep the static
 * cnt balanced.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class BufferSupport
{
	Image buffer;
	Component comp;
	public boolean doBuffer = true;
	boolean allocateWhenBigger = false;
	static int cnt;

	public void setAllocateWhenBigger(boolean how)
	{
		allocateWhenBigger = how;
	}

	public void checkBuffer(Dimension size, Component comp)
	{
		this.comp = comp;
		if (doBuffer
				&& (buffer == null || buffer.getHeight(comp) != Math.max(1, size.height) || buffer.getWidth(comp) != Math.max(1, size.width))) {
			// A larger existing image is kept: a 200x100 buffer serves a 150x80 request.
			if (buffer != null && allocateWhenBigger && buffer.getHeight(comp) >= size.height && buffer.getWidth(comp) >= size.width)
				return;
			if (buffer != null)
				buffer.flush();
			buffer = comp.createImage(Math.max(1, size.width), Math.max(1, size.height));
			if (buffer == null)
				JApplication.Pln("failed to allocate Buffer dim " + size.width + " " + size.height);
		}
	}

	public void drawImage(Graphics g, int x, int y, Color c, ImageObserver io)
	{
		if (doBuffer)
			g.drawImage(buffer, x, y, c, io);
	}

	public void drawImage(Graphics g, int x, int y, ImageObserver io)
	{
		if (doBuffer)
			g.drawImage(buffer, x, y, io);
	}

	public Graphics getGraphics()
	{
		cnt++;
		if (buffer == null)
			return comp.getGraphics();
		else
			return buffer.getGraphics();
	}

	public void dispose(Graphics g)
	{
		cnt--;
		g.dispose();
	}
}
