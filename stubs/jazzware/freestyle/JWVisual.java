/*
 * Stand-in for the vendor's jazzware.freestyle.JWVisual (not on Maven Central): a drawable that
 * paints into a given size and, as an ImageProducer, can be turned into an Image with
 * Toolkit.createImage. Only the members ZenviBex calls. Own code.
 */
package jazzware.freestyle;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;

public abstract class JWVisual implements ImageProducer {
    /** the size last painted; the produced image has this size */
    protected int width = 100, height = 100;

    public abstract void paint(Graphics g, int w, int h);

    MemoryImageSource source() {
        BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = bi.getGraphics();
        paint(g, width, height);
        g.dispose();
        int[] pix = bi.getRGB(0, 0, width, height, null, 0, width);
        return new MemoryImageSource(width, height, pix, 0, width);
    }

    public void addConsumer(ImageConsumer ic) { source().addConsumer(ic); }
    public boolean isConsumer(ImageConsumer ic) { return false; }
    public void removeConsumer(ImageConsumer ic) { }
    public void startProduction(ImageConsumer ic) { source().startProduction(ic); }
    public void requestTopDownLeftRightResend(ImageConsumer ic) { startProduction(ic); }
}
