import java.applet.Applet;
import java.awt.Graphics;

/**
 * AWTApplet: an AWT applet, shown by Applet.html.
 */
public class AWTApplet extends Applet {

    public void paint(Graphics g) {
        g.drawString("Hello from AWTApplet", 20, 20);
    }
}
