/*
 * Edits an integer through a text field with up and down arrow buttons laid out at its right edge.
 * The buttons, and the key filters for Enter and Tab, call setInt with notify. setInt clamps the
 * value to [min, max], writes it to the field and passes it to the binder's targets. getInt parses
 * the field, falls back to 0 when parsing fails, and clamps the result. setRange does not rewrite
 * the field, so the shown value is only clamped on the next setInt.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.TextField;
import java.awt.event.KeyListener;

/**
 * A number panel is a filtering component
 * that displays numbers with specific min and max values.
 * It has two arrow buttons for controlling the current value.
 */

public class JWNumberPanel extends JPanel {

	TextField tf;
	GenericButton upBtn, downBtn;
	int min = Integer.MIN_VALUE,
	max = Integer.MAX_VALUE,
	step = 1;

	public void init(){
		super.init();
		setLayout(null);
		upBtn = ButtonFactory.BorderedArrowButton(0,13,13);
		downBtn = ButtonFactory.BorderedArrowButton(1,13,13);
		// With the default range, Integer.MAX_VALUE - Integer.MIN_VALUE wraps to -1 and -1/2 is 0,
		// so the field starts at "0". A range set before init, such as 10 to 20, gives "5", which
		// is half the span rather than the midpoint.
		add(tf = new TextField(String.valueOf((max - min) / 2)));
		add(upBtn);
		add(downBtn);
		upBtn.init();
		downBtn.init();
		upBtn.addTarget(this,"actionButtonUp");
		downBtn.addTarget(this,"actionButtonDown");
		if (JWFocusManager.IsActive)
			tf.addKeyListener(JWFocusManager.This);
		// Key codes 10 and 9 are Enter and Tab; both commit the typed text through actionApply.
		tf.addKeyListener(new KeyFilter(10, this,"actionApply"));
		tf.addKeyListener(new KeyFilter(9, this,"actionApply"));
		tf.setBackground(java.awt.Color.white);
		tf.setForeground(java.awt.Color.black);
	}	

	/**
	 * Needs init to have run first, because tf is null until then.
	 */
	public void addKeyListener(KeyListener kl){
		super.addKeyListener(kl);
		tf.addKeyListener(kl);
	}

	public void doLayout(){
		Dimension currentSize = getSize();
		Dimension buttonSize = upBtn.preferredSize();
		// The two buttons are stacked and centred vertically against the right edge, and the text
		// field takes the remaining width.
		upBtn.setBounds(
			currentSize.width - buttonSize.width,
			(currentSize.height - buttonSize.height*2)/2,
			buttonSize.width,
			buttonSize.height);
		downBtn.setBounds(
			currentSize.width - buttonSize.width,
			(currentSize.height - buttonSize.height*2)/2 + buttonSize.height,
			buttonSize.width,
			buttonSize.height);
		Dimension s = tf.getPreferredSize();
		tf.setBounds(0, (currentSize.height - s.height) / 2,
			currentSize.width - buttonSize.width, s.height);
	}

	public Object actionButtonDown(Object from, Object target){
		// Steps past a bound are clamped, so pressing up at max still notifies targets, with the
		// same value.
		setInt(getInt() - step,true);
		return null;
	}

	public Object actionButtonUp(Object from, Object target){
		setInt(getInt() + step,true);
		return null;
	}

	public Object actionApply(Object from, Object target){
		setInt(getInt(),true);
 		return null;
	}

	public void setRange(int min, int max, int step){
		this.min = min;
		this.max = max;
		this.step = step;
	}

	public void setInt(int a, boolean notify){
		int value	= Math.min(max, a);
				value	= Math.max(min, value);
		tf.setText(String.valueOf(value));
		if (notify)
			binder().notifyTargets(value);
	}
	
	public void setInt(int a){
		setInt(a,false);
	}

	public int getInt(){
		int rVal = 0;
		try {
			rVal = Integer.parseInt(tf.getText(),10);
		} catch (Exception e){}
		rVal   = Math.min(max, rVal);
		rVal   = Math.max(min, rVal);
		return rVal;
	}
}
