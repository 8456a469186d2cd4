/*
 * Provides one shared color picker shown in its own frame, where a color wheel, a brightness
 * gradient slider and three red, green and blue number fields all edit a single selection. The
 * selection is stored as the background of a bordering canvas that serves as the preview.
 * Whichever control changes, the new color is pushed into the preview and the other controls so
 * they stay in step. Apply hands the preview color to the current target, either through its color
 * interface or as a component background. GetFrame loads the panel into the frame before calling
 * init, and init looks up every child by name.
 */
package ZenviBex;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class JWColorPanel extends JIBPanel implements MouseMotionListener, MouseListener{
	/**
	 * Created on the first GetFrame call and reused afterwards, so every caller shares one frame
	 * and one panel.
	 */
	static JIBFrame frame;
	static JWColorPanel panel;
	Object target;
	Choice choice;
	JWTextButton applyBtn;
	GenericButton v4Btn;
	GenericButton v3Btn;
	GenericButton v2Btn;
	GenericButton v1Btn;
	JWNumberPanel greenNum;
	JWNumberPanel redNum;
	JWNumberPanel blueNum;
	JWColorWheelPanel cWheel; 
	JWGradientScroller gradSlider;
	BorderingCanvas border;
	                            
	/**
	 * Only the first call builds, titles and packs the frame; later calls return the same frame
	 * and ignore the application argument.
	 */
	public static JIBFrame GetFrame(JApplication app){
		if (frame == null){
			panel = new JWColorPanel(); 
			frame = new JIBFrame();
			frame.setApplication(app);
			frame.initWithPanel(panel);
			panel.init();
			frame.setTitle("ColorPanel");
			frame.pack();
		}
		return frame;
	}	
	
	/**
	 * Builds the frame if needed, so the returned panel has already run init.
	 */
	public static JWColorPanel GetPanel(JApplication app){
		if (panel == null){
			GetFrame(app);
		} 
		return panel;
	}
	//init comboboxes
	public void init(){
		// Each child is fetched by its name in the layout, so a renamed layout entry makes the
		// cast or the later calls fail.
		choice = (Choice) getComponent("awtChoice");
		if (choice!=null)
			choice.removeAll();  
			applyBtn = (JWTextButton) getComponent("applyBtn");
			v4Btn = (GenericButton) getComponent("v4Btn");		
			v3Btn = (GenericButton) getComponent("v3Btn");
			v2Btn = (GenericButton) getComponent("v2Btn");
			v1Btn = (GenericButton) getComponent("v1Btn");
			border = (BorderingCanvas) getComponent("border");
			greenNum = (JWNumberPanel) getComponent("greenNum");
			gradSlider = (JWGradientScroller) getComponent("gradSlider");
			redNum = (JWNumberPanel) getComponent("redNum");
			blueNum = (JWNumberPanel) getComponent("blueNum");
			cWheel = (JWColorWheelPanel) getComponent("cWheel");
			// The brightness slider spans 0 to 100 with a visible range of 5, and each channel
			// field spans 0 to 255.
			gradSlider.setRange(0,100);
			gradSlider.setVisibleRange(5);
			// Actions are bound by method name strings, so renaming actionBrightness, actionApply
			// or the channel methods silently breaks the wiring.
			gradSlider.addTarget(this,"actionBrightness");
			border.setPressed(true);
			redNum.setRange(0,255,16);
			blueNum.setRange(0,255,16);
			greenNum.setRange(0,255,16);
			cWheel.setBrightness(1);
			// Wheel mouse events come back to this panel, and a press is treated as a drag so a
			// single click also picks a color.
			cWheel.addMouseMotionListener(this);
			cWheel.addMouseListener(this);
			applyBtn.addTarget(this,"actionApply");
			blueNum.addTarget(this,"actionBlue");
			redNum.addTarget(this,"actionRed");
			greenNum.addTarget(this,"actionGreen");
		}
	public Choice getChoice(){
		return choice;
	}
	/**
	 * Does nothing when no target is set; a target of neither kind is also ignored, and the result
	 * is always null.
	 */
	public Object actionApply(Object sender, Object data){
		if(target == null){
			return null;
			}
			if (target instanceof IColorTarget){
			((IColorTarget) target).apply(getSelection());
			}
			else if (target instanceof Component){
			((Component) target).setBackground(getSelection());
			}
			return null;	
	}
	public void setTarget(Object t){
		target = t;
	}
	/**
	 * The border's background is the only stored copy of the selected color.
	 */
	public Color getSelection(){
	return border.getBackground();
	}
	public void setSelection(Color color){
	// The null check lets this run before init has looked up the border.
	if (border != null){
		border.setBackground(color);
		border.repaint();
	}	
	}  
	/**
	 * Needs init to have run, because it writes into every control without null checks.
	 */
	public void setTarget(Object t, Color color){
		target = t;
		setSelection(color);
		redNum.setInt(color.getRed());
		greenNum.setInt(color.getGreen());
		blueNum.setInt(color.getBlue());
		cWheel.setSelection(color);
		gradSlider.setSelection(color);
	}
	/**
	 * Rebuilds the color from the three fields and updates the preview, wheel and slider, but not
	 * the fields themselves, which already hold these values.
	 */
	void applyRGBSettings(){
		Color color;
		color = new JWColor(redNum.getInt(),greenNum.getInt(),blueNum.getInt());
		setSelection(color);
		cWheel.setSelection(color);
		gradSlider.setSelection(color);
}
	public Object actionBlue(Object sender, Object data){
		applyRGBSettings();
		return null;
}
	public Object actionRed(Object sender, Object data){
		applyRGBSettings();
		return null;
}
	public Object actionGreen(Object sender, Object data){
		applyRGBSettings();
		return null;	
}
	public Object actionBrightness(Object sender, Object data){
	// The slider's color at its thumb is copied into the preview and fields, and the wheel's
	// brightness is set to the slider fraction, from 0 to 1.
	Color color = gradSlider.getSelectedColor();
	setSelection(color);
	redNum.setInt(color.getRed());
	greenNum.setInt(color.getGreen());
	blueNum.setInt(color.getBlue());
	cWheel.setBrightness((float) gradSlider.getSelection());	
	return null;
}
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e){
			mouseDragged(e);
	}
	public void mouseReleased(MouseEvent e) {
	}
	/**
	 * Does the same as the two-argument setTarget but keeps the current target.
	 */
	public void setColorSelection(Color color){
			border.setBackground(color);
			redNum.setInt(color.getRed());
			greenNum.setInt(color.getGreen());
			blueNum.setInt(color.getBlue());
			gradSlider.setSelection(color);
			cWheel.setSelection(color);
			} 
	public void mouseDragged(MouseEvent e){
			// Moves the wheel hotspot to the pointer, then reads back the wheel's color there and
			// spreads it to the preview, fields and slider.
			cWheel.setSelection(e.getX(), e.getY());
			Color color;
			color = cWheel.getSelection();
			setSelection(color);
			redNum.setInt(color.getRed());
			greenNum.setInt(color.getGreen());
			blueNum.setInt(color.getBlue());
			gradSlider.setSelection(color);	
	}
	public void mouseMoved(MouseEvent e) {
	}
	public String getJIBName(){
		// Names the layout resource from which this panel's children are built.
		return "CWheel.jib";
	}
}
