/*
 * Starts the MDI application: a 640 by 480 frame whose only content is an MDIMainPanel, and
 * closing that frame exits the program.
 */
import javax.swing.JFrame;

/**
 * MDITemplate: the application frame holding the MDIMainPanel.
 */
public class MDITemplate {

    public static void main(String[] args) {
        JFrame frame = new JFrame("MDITemplate");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new MDIMainPanel());
        frame.setSize(640, 480);
        frame.setVisible(true);
    }
}
