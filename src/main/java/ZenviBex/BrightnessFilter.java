/*
 * Brightens or darkens pixels by adding toAdd to each color channel, then scaling it by that
 * channel's percentage, capped at 255, while alpha is kept. filterRGBPixels rewrites the array in
 * place and passes it to the consumer in the default RGB model. This override never calls
 * filterRGB.
 */
package ZenviBex;

import java.awt.image.ColorModel;
import java.awt.image.RGBImageFilter;

public class BrightnessFilter extends RGBImageFilter
{
	/**
	 * Index 0 is blue, 1 green and 2 red, which matches the shift of 8 times the index used in the
	 * loop.
	 */
	int percent[] = new int[3]; // blue, green, red
	int toAdd;

	public BrightnessFilter(int allPercent)
	{
		super();
		// Indexed images go through the per-pixel path rather than having their palette filtered.
		canFilterIndexColorModel = false;
		percent[0] = allPercent;
		percent[1] = allPercent;
		percent[2] = allPercent;
	}

	public BrightnessFilter(int b, int g, int r)
	{
		super();
		canFilterIndexColorModel = false;
		percent[0] = b;
		percent[1] = g;
		percent[2] = r;
	}

	public BrightnessFilter(int b, int g, int r, int toAdd)
	{
		super();
		canFilterIndexColorModel = false;
		percent[0] = b;
		percent[1] = g;
		percent[2] = r;
		this.toAdd = toAdd;
	}

	public synchronized void filterRGBPixels(int x, int y, int w, int h, int pixels[], int off, int scansize)
	{
		int i = off;
		for (int yy = 0; yy < h; yy++) {
			for (int xx = 0; xx < w; xx++) {
				int total = 0;
				int mask = 0xff0000;
				for (int col = 2; col >= 0; col--) {
					// For example, red 200 with toAdd 10 and percent 150 gives 210*150/100 = 315,
					// which is capped to 255.
					total |= Math.min(((((pixels[i] & mask) >>> (8 * col)) + toAdd) * percent[col]) / 100, 255) << (8 * col);
					mask >>>= 8;
				}
				pixels[i] = (pixels[i] & 0xFF000000) | total;
				i++;
			}
			// Skips the gap between the last of a row's w pixels and the start of the next row in
			// the scansize-wide array.
			i += scansize - w;
		}
		consumer.setPixels(x, y, w, h, ColorModel.getRGBdefault(), pixels, off, scansize);
	}

	public int filterRGB(int x, int y, int color)
	{
		return 0;
	}
}
