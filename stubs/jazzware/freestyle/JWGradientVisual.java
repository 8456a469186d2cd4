/*
 * Stand-in for the vendor's jazzware.freestyle.JWGradientVisual (not on Maven Central): a linear
 * gradient between two colours. Rotation 0 runs from top (first colour) to bottom, 270 from left
 * to right. Only the members ZenviBex calls. Own code.
 */
package jazzware.freestyle;

import java.awt.Color;
import java.awt.Graphics;

public class JWGradientVisual extends JWVisual {
    Color c1, c2;
    int rotation = 0;

    public JWGradientVisual(Color c1, Color c2) {
        this.c1 = c1;
        this.c2 = c2;
    }

    public void setRotation(int degrees) { rotation = degrees; }

    public void setColors(Color c1, Color c2) {
        this.c1 = c1;
        this.c2 = c2;
    }

    /** the colour at (fx, fy), both 0..1 across the visual */
    public Color getColor(double fx, double fy) {
        double a = Math.toRadians(rotation);
        double t = 0.5 + (fx - 0.5) * -Math.sin(a) + (fy - 0.5) * Math.cos(a);
        t = Math.max(0.0, Math.min(1.0, t));
        return new Color((int) Math.round(c1.getRed() + t * (c2.getRed() - c1.getRed())),
                         (int) Math.round(c1.getGreen() + t * (c2.getGreen() - c1.getGreen())),
                         (int) Math.round(c1.getBlue() + t * (c2.getBlue() - c1.getBlue())));
    }

    public void paint(Graphics g, int w, int h) {
        width = Math.max(w, 1);
        height = Math.max(h, 1);
        // the gradient is linear, so one-pixel lines across it suffice
        boolean alongX = Math.abs(Math.sin(Math.toRadians(rotation))) > 0.5;
        int n = alongX ? w : h;
        for (int i = 0; i < n; i++) {
            double f = n > 1 ? (double) i / (n - 1) : 0.0;
            g.setColor(alongX ? getColor(f, 0.5) : getColor(0.5, f));
            if (alongX) g.fillRect(i, 0, 1, h);
            else g.fillRect(0, i, w, 1);
        }
    }
}
