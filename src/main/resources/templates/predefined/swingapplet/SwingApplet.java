import javax.swing.JApplet;
import javax.swing.JLabel;

/**
 * SwingApplet: a Swing applet, shown by Applet.html.
 */
public class SwingApplet extends JApplet {

    public void init() {
        getContentPane().add(new JLabel("Hello from SwingApplet"));
    }
}
