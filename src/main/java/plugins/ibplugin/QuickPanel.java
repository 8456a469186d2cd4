/*
 * Shows a small popup panel at a given screen position, built once and reused on every later call.
 * Open creates the single instance inside a borderless window that hides itself when it loses
 * activation, then moves and raises that window. init binds named components and fills the action
 * list with six fixed entries.
 */
package plugins.ibplugin;

import ZenviBex.GenericButton;
import ZenviBex.IClassCreator;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWTextButton;
import ZenviBex.ListItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class QuickPanel extends JIBPanel {
    TextField     txtFld;
    JListPanel    actionList;
    JListPanel    eventList;
	Label		  awtLabel;
    JWTextButton  prevBtn;
    JWTextButton  nextBtn;
	GenericButton chkBox;
    
    /**
     * Shared instance; null until the first Open call, after which it and Win are reused and never
     * rebuilt.
     */
    static QuickPanel This;
    public static void Open(IClassCreator cc, int x, int y) {
        if (This == null) {
            This = new QuickPanel();
            // An AWT Window needs an owner frame, so an invisible Frame is created only to own it.
            final Window window = new Window(new Frame());
            window.setLayout(new BorderLayout());
            window.add("Center", This);
            This.init(cc);
            Win = window;
            // Hiding on deactivation closes the popup once the user clicks elsewhere; the window
            // is kept, so the next Open only reshows it.
            window.addWindowListener(new WindowAdapter() {
                public void windowDeactivated(WindowEvent e) {
                    window.hide();
                }
            });
            window.pack();
        }
        // Runs on every call, including the first, so a reopened popup appears at the new x, y.
        Win.setLocation(x, y);
        Win.show();
        Win.toFront();
        Win.requestFocus();
    }

    public void paint(Graphics g) {
        super.paint(g);
		g.setColor(Color.black);
		// Subtracting one keeps the outline inside the panel, because drawRect covers width+1 by
		// height+1 pixels.
		g.drawRect(0,0,size().width-1,size().height-1);
	}

    public void init() {
    	txtFld     = (TextField    )getComponent("txtFld");
	    actionList = (JListPanel  )getComponent("actionList");
		
        actionList.noHorz();
        actionList.noVert();

        // Clearing first means a repeated init rebuilds the same six entries instead of appending
        // duplicates.
        actionList.clear();
        actionList.addItem(new ListItem("Cut"));
        actionList.addItem(new ListItem("Copy"));
        actionList.addItem(new ListItem("Paste"));
        actionList.addItem(new ListItem("to Front"));
        actionList.addItem(new ListItem("to Back"));
        actionList.addItem(new ListItem("Align to Grid"));

	    eventList     = (JListPanel  )getComponent("eventList");
        awtLabel	  = (Label		 )getComponent("awtLabel");
        prevBtn       = (JWTextButton)getComponent("prevBtn");
		nextBtn       = (JWTextButton)getComponent("nextBtn");
		chkBox        = (GenericButton)getComponent("chkBox");
		
		txtFld.setText("");
    }
    
    public String getJIBName() { return "ibquick.jib"; }
    
    static Window       Win;
}
