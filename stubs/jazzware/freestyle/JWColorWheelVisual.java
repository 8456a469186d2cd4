/*
 * Stand-in for the vendor's jazzware.freestyle.JWColorWheelVisual (not on Maven Central): an HSB
 * colour wheel, hue around the centre, saturation outwards, at one brightness, on a background
 * colour. Points are in the coordinates of the size last painted. Only the members ZenviBex
 * calls. Own code.
 */
package jazzware.freestyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class JWColorWheelVisual extends JWVisual {
    Color background = Color.lightGray;
    float brightness = 1f;
    BufferedImage cache;
    float cacheBrightness = -1f;

    public void init() {
        cache = null;
    }

    public void setBackground(Color c) {
        background = c;
        cache = null;
    }

    public int getBackgroundRGB() { return background.getRGB(); }

    public float getBrightness() { return brightness; }

    public void setBrightness(float b) { brightness = Math.max(0f, Math.min(1f, b)); }

    /** takes the brightness of the colour; its place on the wheel comes from getHotspot */
    public void setColor(Color c) {
        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        setBrightness(hsb[2]);
    }

    int radius() { return Math.max(1, Math.min(width, height) / 2 - 2); }

    /** the colour at (x, y); a point outside the wheel takes the nearest point on its rim */
    public Color getColorConstrained(int x, int y) {
        double dx = x - width / 2, dy = y - height / 2;
        double d = Math.sqrt(dx * dx + dy * dy);
        float sat = (float) Math.min(1.0, d / radius());
        float hue = (float) ((Math.atan2(-dy, dx) / (2 * Math.PI) + 1.0) % 1.0);
        return Color.getHSBColor(hue, sat, brightness);
    }

    /**
     * the point of the wheel that shows the colour's hue and saturation. Until its owner moves it,
     * the point follows the colour when the wheel is painted at another size.
     */
    public Point getHotspot(Color c) {
        hotspot = new Point();
        hotspotColor = c;
        placed = null;
        placeHotspot();
        return hotspot;
    }

    Point hotspot, placed;
    Color hotspotColor;

    void placeHotspot() {
        if (hotspot == null || (placed != null && !placed.equals(hotspot))) return;
        Color c = hotspotColor;
        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        double a = hsb[0] * 2 * Math.PI, r = hsb[1] * radius();
        hotspot.setLocation(width / 2 + (int) Math.round(r * Math.cos(a)),
                            height / 2 - (int) Math.round(r * Math.sin(a)));
        placed = new Point(hotspot);
    }

    public void paint(Graphics g, int w, int h) {
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        if (cache == null || w != width || h != height || cacheBrightness != brightness) {
            if (w != width || h != height) {
                width = w;
                height = h;
                placeHotspot();
            }
            cacheBrightness = brightness;
            cache = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int r = radius(), bg = getBackgroundRGB();
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    double dx = x - w / 2, dy = y - h / 2;
                    cache.setRGB(x, y, dx * dx + dy * dy <= (double) r * r ? getColorConstrained(x, y).getRGB() : bg);
                }
        }
        g.drawImage(cache, 0, 0, null);
    }
}
