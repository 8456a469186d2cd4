/*
 * A focusable text button built on GenericButton. Its inactive look is a ButtonDecorator wrapping
 * a ColoredTextRect, rebuilt from scratch whenever the text or background changes. Space and Enter
 * act like a click: in toggle mode a key press flips pressed, while in push mode press sets it and
 * release clears it, and clients are notified each time. actionSelect runs the same press logic
 * without a key. While focused, the highlight visual replaces the inactive one; losing focus
 * rebuilds the visuals through setText.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/*--------------------------------------------------------------------*/
public class JWTextButton extends GenericButton
  {
	String text;

	/*------------------------------------------------------------------*/
	public JWTextButton ()
	  {
		super ();
		// Starting with an empty string keeps minimumSize and the visual builders from seeing null
		// before init runs.
		text = "";
	  }

	/*------------------------------------------------------------------*/
	public void init ()
	  {
		// The grey default applies only while the button has no parent.
		if (getParent () == null)
			setBackground (new Color (200,200,200));
		setText ("");
		super.init ();
		// Automatic highlighting is off because the highlight visual is instead swapped in on
		// focus.
		enableHighlighting (false);

		addKeyListener (new KeyAdapter () {
			public void keyPressed (KeyEvent evt)
			  {
				if (evt.getKeyCode () == KeyEvent.VK_SPACE || evt.getKeyCode () == KeyEvent.VK_ENTER) {
					binderButtonDown().notifyTargets (evt);

					// toggle pressed state
					if (!isPush)
						pressed = !pressed;
					else
						pressed = true;
					changeState ();
					if (evt.getID () != MouseEvent.MOUSE_DRAGGED)
						notifyClients (1);
					// Consuming the key keeps Space or Enter from reaching other listeners.
					evt.consume ();
				}
			  }

			public void keyReleased (KeyEvent evt)
			  {
				if (evt.getKeyCode () == KeyEvent.VK_SPACE || evt.getKeyCode () == KeyEvent.VK_ENTER) {
					// Only a held push button is released here, and clients are notified a second
					// time. A toggle button keeps the state it got on key press.
					if (isPush && pressed) {

						pressed = false;
						notifyClients (1);
						changeState (INACTIVE);
						}
					binderButtonUp ().notifyTargets (evt);
					evt.consume ();
				  }
		  }
	});
  }

	/*------------------------------------------------------------------*/
	public Object actionSelect (Object Arg1, Object Arg2)
  {
		// toggle pressed state
		if (!isPush)
			pressed = !pressed;
		else
			pressed = true;
		changeState ();
		notifyClients (1);
		return null;
  }

	/*------------------------------------------------------------------*/
	public Dimension minimumSize ()
  {
    Font f = getFont ();

    // Without a font the inherited dim is returned. Otherwise the size is the text width plus 12
    // by the line height plus 4, e.g. text 50 wide with height 15 gives 62 by 19.
    if (f == null)
	 return dim;
    else
      return new Dimension (getFontMetrics (f).stringWidth (text)+12,
                   getFontMetrics (f).getHeight ()+4);
  }

	/*--------------------------------------------------------------------*/
	public void focusGained (FocusEvent evt)
	  {
		super.focusGained (evt);
		// Focus is shown by reusing the highlight visual as the inactive look.
		stateVisual[INACTIVE] = stateVisual[HIGHLIGHT];
		repaint ();
	  }

	/*--------------------------------------------------------------------*/
	public void focusLost (FocusEvent evt)
	  {
		super.focusLost (evt);
		// Rebuilding with the unchanged text restores the inactive visual built from the text and
		// background.
		setText (text);	// to reset the visual style
	  }

	/*--------------------------------------------------------------------*/
	public boolean isFocusTraversable ()
	  {
		return true;
	  }

	/*------------------------------------------------------------------*/
	public void mouseMoved (MouseEvent evt)
	  {
	  }

   /*------------------------------------------------------------------*/
	public void setBackground (java.awt.Color color)
	  {
		resetVisuals ();
		// The visual is built from the argument color, because super.setBackground has not run
		// yet.
		stateVisual[INACTIVE] = new ButtonDecorator (this,new ColoredTextRect (this,text,color));
		enableHighlighting (false);
		initVisuals ();
      super.setBackground (color);
		repaint ();
	  }

  /*------------------------------------------------------------------*/
  public String getText ()
	 {
		return text;
	 }

	/*------------------------------------------------------------------*/
	public void initVisuals ()
	  {
		super.initVisuals ();
	  }

	/*------------------------------------------------------------------*/
	public void setText (String newText_Arg)
	  {
		text = newText_Arg;
		resetVisuals ();
		// Visuals are reset, the inactive one is replaced, then reinitialised. The focus check
		// comes last so the highlight swap survives the rebuild.
		stateVisual[INACTIVE] = new ButtonDecorator (this,new ColoredTextRect (this,text,getBackground ()));
		enableHighlighting (false);
		initVisuals ();

		// check if button is focused
		if (hasFocus)
			stateVisual[INACTIVE] = stateVisual[HIGHLIGHT];
		repaint ();
	  }
  }
