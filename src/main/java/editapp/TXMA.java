/*
 * Mouse listener for AWT text fields that opens the shared text popup menu on a middle- or
 * right-button press. It consumes those button events on press, release and click; a left press
 * resets the popup menu instead.
 */
package editapp;

import ZenviBex.JPanel;
import ZenviBex.JWMenuBar;
import ZenviBex.ZenviBexUtil;

import java.awt.Component;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TXMA extends MouseAdapter {

    public void mouseClicked(MouseEvent me) {
	if ( ( me.getModifiers() & (MouseEvent.BUTTON2_MASK|MouseEvent.BUTTON3_MASK)) != 0 ) {
	    me.consume();
	}
    }
    
    public void mouseReleased(MouseEvent me) {
	if ( ( me.getModifiers() & (MouseEvent.BUTTON2_MASK|MouseEvent.BUTTON3_MASK)) != 0 ) {
	    me.consume();
	}
    }

    public void mousePressed(MouseEvent me) {
// Casts the source to TextField, so attaching this listener to any other component throws
// ClassCastException.
System.out.println("+++++++++++"+((TextField)me.getSource()).getSelectedText());
	if ( ( me.getModifiers() & (MouseEvent.BUTTON2_MASK|MouseEvent.BUTTON3_MASK)) != 0 ) {

	    Component src = (Component) me.getSource();
	    EditApp.App.lastPoppedUpTextField = (TextField)src;

	    Point p0 = src.getLocationOnScreen();
	    JPanel top = (JPanel) ZenviBexUtil.GetTopJPanel(src);
	    Point p2 = top.getLocationOnScreen();
	    // Converts the click into coordinates relative to the top panel: for a field at screen
	    // 300,200, a panel at 100,50 and a click at 5,7, the result is 205,157.
	    p0.x = me.getX() + (p0.x - p2.x);
	    p0.y = me.getY() + (p0.y - p2.y);
	    JWMenuBar.bars[0] = EditApp.App.textPopup;

	    EditApp.App.textPopup.show(
		    top,
		    (int)p0.x,
		    (int)p0.y);
	    me.consume();
	} else 
	    EditApp.App.textPopup.resetMenu();
    }
    
}
