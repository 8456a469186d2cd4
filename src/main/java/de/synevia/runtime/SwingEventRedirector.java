/*
 * Forwards events from the common AWT and Swing listener types to the controller through
 * BasicRedirector.invoke. One instance serves the one listener method named by methName, which
 * must be set before the instance is registered, since every callback reads it.
 */
package de.synevia.runtime;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A ready made redirector for the common Swing listeners, for forms that have no generated
 * EventRedirector (previews).
 */
public class SwingEventRedirector extends BasicRedirector
    implements ActionListener, ItemListener, ChangeListener, ListSelectionListener, MouseListener, KeyListener, FocusListener
{
    /**
     * Each callback checks methName because a listener interface calls all of its methods on a
     * registered instance; the check keeps an instance bound for mouseClicked from also forwarding
     * mousePressed or mouseExited.
     */
    public void actionPerformed(ActionEvent e) { if(methName.equals("actionPerformed")) invoke(e); }
    public void itemStateChanged(ItemEvent e) { if(methName.equals("itemStateChanged")) invoke(e); }
    public void stateChanged(ChangeEvent e) { if(methName.equals("stateChanged")) invoke(e); }
    public void valueChanged(ListSelectionEvent e) { if(methName.equals("valueChanged")) invoke(e); }
    public void mouseClicked(MouseEvent e) { if(methName.equals("mouseClicked")) invoke(e); }
    public void mousePressed(MouseEvent e) { if(methName.equals("mousePressed")) invoke(e); }
    public void mouseReleased(MouseEvent e) { if(methName.equals("mouseReleased")) invoke(e); }
    public void mouseEntered(MouseEvent e) { if(methName.equals("mouseEntered")) invoke(e); }
    public void mouseExited(MouseEvent e) { if(methName.equals("mouseExited")) invoke(e); }
    /**
     * Key and focus callbacks likewise forward only the method the instance was bound for, so
     * binding both keyTyped and keyPressed on one component takes two instances.
     */
    public void keyTyped(KeyEvent e) { if(methName.equals("keyTyped")) invoke(e); }
    public void keyPressed(KeyEvent e) { if(methName.equals("keyPressed")) invoke(e); }
    public void keyReleased(KeyEvent e) { if(methName.equals("keyReleased")) invoke(e); }
    public void focusGained(FocusEvent e) { if(methName.equals("focusGained")) invoke(e); }
    public void focusLost(FocusEvent e) { if(methName.equals("focusLost")) invoke(e); }
}
