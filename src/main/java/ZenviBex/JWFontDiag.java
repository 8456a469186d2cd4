/*
 * Provides one shared font chooser in its own frame, made of a list of toolkit font names, a size
 * scroller, bold and italic toggles and a sample text field. Changes to the list, toggles or
 * scroller arrive through the string-named action and re-render the sample with a font built fresh
 * from the controls. The Apply button arrives through the AWT event action; it gives the font to
 * the target and then notifies the binder's targets.
 */
package ZenviBex;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.TextField;

public class JWFontDiag extends JIBPanel{
	static JIBFrame frame;
	static JWFontDiag panel;
	Object target;
	Choice choice;
	TextField txt;
	CustomScroller scroller;
	GenericButton chkItalic;
	GenericButton chkBold;
	JListPanel listPanel;
	public static JIBFrame GetFrame(JApplication app){
		// Only the first call builds the frame; later calls return it and ignore the application
		// argument.
		if (frame == null){
			panel = new JWFontDiag(); 
			frame = new JIBFrame();
			frame.setApplication(app);
			frame.initWithPanel(panel);
			panel.init();
			frame.setTitle("FontPanel");
			frame.pack();
		}
		return frame;
	}	
	
	public static JWFontDiag GetPanel(JApplication app){
		if (panel == null){
			GetFrame(app);
		} 
		return panel;
	}
	protected String getJIBName(){
		return "Fontpanel.jib";
	}
	public JWFontDiag(){
	}
	public JWFontDiag(IClassCreator cc){
		super(cc);
	}
	//init comboboxes
	public void init(){
		super.init();
		choice = (Choice) getComponent("awtChoice");
		if (choice!=null)
			choice.removeAll();  
		
		scroller = (CustomScroller) getComponent("scroller");
		scroller.beHorizontal(true);  
		listPanel = (JListPanel) getComponent("listPanel");
		// Fills the list with the toolkit's font names and selects the first one.
		String f[] = JApplication.GetToolkit().getFontList();
		listPanel.removeAllItems();
		for(int i = 0; i < f.length; i ++)
			listPanel.addItem(new ListItem(f[i]));
		listPanel.setSelectionIndex(0);
		scroller.setRange(0, 110);
		scroller.setVisibleRange(10);
		// The list and both toggles report under the shared name "some", while the scroller
		// reports as "scroller"; action dispatches on these strings.
		listPanel.binder().addTarget(this, "some");
		scroller.binder().addTarget(this, "scroller");
		chkItalic = (GenericButton) getComponent("chkItalic");
		chkItalic.binder().addTarget(this, "some");
		chkBold = (GenericButton) getComponent("chkBold");
		chkBold.binder().addTarget(this, "some");
		txt = (TextField) getComponent("txtFld");
	}
	public void setSelection(Font f){
		// Mirrors a font into every control: the family into the list, the size into the label and
		// scroller, and the style into the toggles.
		listPanel.setSelectedString(f.getFamily());
		((TextStatic) getComponent("txtStatic")).setText("Size: " + f.getSize());
		txt.setFont(f);
		scroller.setSelection(f.getSize());
		scroller.repaint();
		chkBold.setPressed(f.isBold());
		chkBold.repaint();
		chkItalic.setPressed(f.isItalic());
		chkItalic.repaint();
	}
	public Choice getChoice(){
		return choice;
	}
	public void setTarget(Object t){
		target = t;
	}
	public Object getTarget(){
		return target;
	}
	  
	/**
	   Components returning true for return and TAB attributes
	   want to be sent directly the keyDown events by the frame
	   manager. return true for textfields, etc.
	*/
	public boolean wantsFocusTraversal(){
		return false;
	}
	
	public Font selection(){
		// With no list selection, SansSerif is used. The style bits are ORed, so bold plus italic
		// gives 1 | 2 = 3, and the scroller's double value is truncated to an int size.
		String fontName = (String) ((JListPanel)getComponent("listPanel")).getSelectedObject();
		Font font = new Font(fontName != null ? fontName : "SansSerif",
				(chkItalic.isPressed() ? Font.ITALIC : 0) | (chkBold.isPressed() ? Font.BOLD : 0),
				(int) scroller.getSelection());
		return font;
	}
	public boolean action(String targetName, IValue val, Object sender){
		// Only the scroller case also refreshes the size label; names other than these two go to
		// the superclass.
		if(targetName.equals("scroller")){
			((TextStatic) getComponent("txtStatic")).setText("Size: " + val.intValue());
			txt.setFont(selection());
			return true;
		} else if(targetName.equals("some")){
			txt.setFont(selection());
			return true;
		}
		return super.action(targetName, val, sender);
	}
	  
	public Font getSelection(){
		return selection();
	}
	public boolean action(Event evt, Object what){
		// Reacts only to the Apply button; it reports the event as handled even when no target is
		// set.
		if (evt.target.equals(getComponent("applyBtn"))){
			if(target == null){
				return true;
			}
			if (target instanceof IFontTarget){
				((IFontTarget) target).apply(selection());
			}
			else if (target instanceof Component){
				((Component) target).setFont(getSelection());
			}
			// Binder targets are notified after the target has been given the font.
			binder().notifyTargets(selection());
			return true;	
		}
		return false;
	}
}
