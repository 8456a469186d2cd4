/*
 * Builds a panel holding one greeting label, and gives it a main method that shows the panel as
 * the only content of a 400 by 300 window.
 */
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * NewSingleMainPanel: the main panel of a single Swing window.
 */
public class NewSingleMainPanel extends JPanel {

    public NewSingleMainPanel() {
        add(new JLabel("Hello from NewSingleMainPanel"));
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame("NewSingleMainPanel");
        // Closing the window ends the whole program, not just this frame.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new NewSingleMainPanel());
        frame.setSize(400, 300);
        frame.setVisible(true);
    }
}
