/*
 * Builds a desktop pane that starts with one document window placed at 10,10 and sized 300 by 200.
 */
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * MDIMainPanel: the desktop holding the document windows.
 */
public class MDIMainPanel extends JDesktopPane {

    public MDIMainPanel() {
        JInternalFrame view = new JInternalFrame("Document", true, true, true, true);
        view.setBounds(10, 10, 300, 200);
        add(view);
        // Internal frames start hidden, so without this call the document would not show.
        view.setVisible(true);
    }
}
