/*
 * Builds a menu entry on top of ListItem that carries an action target and command name, an
 * enabled flag and shortcut text. getShortCutString splits the shortcut out of a "::" suffix in
 * the display object the first time it is asked, and replaces the inherited object with the label
 * part. paintMenu draws the label through paint, then briefly swaps in the shortcut as the object
 * and drops the image to draw the shortcut right-aligned, restoring both afterwards.
 */
package ZenviBex;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A Menu item is a specialized ListItem that may hold
 * a keyboard shortcut. The display string is formatted as
 * Item::Shortcut
 * for example
 * Open::Ctrl+O
 */

public class JWMenuItem extends ListItem {

	Object actionTarget;
	String action;
	boolean isEnabled = true;
	boolean isHorz = false;
	/**
	 * The single space means "not yet parsed". getShortCutString replaces it with the parsed
	 * shortcut or with "", so passing " " to setShortCutString makes the next call parse again.
	 */
	String shortCutString = " ";
	public Object userData;


	public	JWMenuItem(Object e){
		super(e);
	}
	public	JWMenuItem(Object e, int isSubItem){
		super(e, isSubItem);
	}
	public	JWMenuItem(Object e, Image i){
		super(e, i);
	}
	public	JWMenuItem(Object e, Image i, JWMenuItem sub[]){
		super(e, i, sub);
	}
	public	JWMenuItem(Object e, JWMenuItem sub[]){
		super(e, sub);
	}
	public	JWMenuItem(Object e, Object t, String c){
		super(e);
		actionTarget = t;
		action = c;
	}
	public void setEnabled(boolean newState){
		isEnabled = newState;
	}

	public boolean isEnabled(){
		return isEnabled;
	}

	public void setActionTarget(Object t){
		actionTarget = t;
	}

	public Object getActionTarget(){
		return actionTarget;
	}

	public void setAction(String action){
		this.action = action;
	}

	public String getAction(){
		return action;
	}

	public void setShortCutString(String s){
		shortCutString = s;
	}

	public String getShortCutString(){
		// For "Open::Ctrl+O", i is 4, so the object becomes "Open" and the shortcut becomes
		// "Ctrl+O". Without "::" the shortcut becomes "" and the object is left as it is. Either
		// way the sentinel is gone, so later calls return the cached value.
		if (shortCutString.equals(" ")){
			int i = displayString().indexOf("::");
			if (i >= 0){
				String o = displayString().substring(0,i);
				shortCutString = displayString().substring(i+2);
				super.object = o;
			} else
				shortCutString = "";
		}
		return shortCutString;
	}

	public void paint(Graphics g, JPanel listC, boolean isSelected, boolean open){
		int iHeight = 0,
			width = 0,
			sWidth = 0,
			height = 0,
			ascent = 0,
			xOff = 0,
			drawOff = 0,
			imOff = 0;
		// Sets the inherited imWidth from the closed-state image, or to 0 when there is none.
		if (getImage() != null)
			imWidth = getImage().getWidth(listC);
		else
			imWidth = 0;
		FontMetrics fm = g.getFontMetrics(g.getFont());
		heightIn(listC);
		iHeight = getImageHeight(listC);
		sWidth = fm.stringWidth(displayString());
		width = sWidth;
		height = fm.getHeight();
		ascent = fm.getAscent();
		Image image = (open) ? getOpenImage() : getImage();
		// center the smaller of image and text vertically against the larger one
		if (iHeight > height){
			imOff = 0;
			// Example: an image 20 high and text 14 high give drawOff 3 and imOff 0, so the text
			// starts 3 pixels down.
			drawOff = (iHeight - height)/2;
		} else {
			drawOff = 0;
			imOff = (height - iHeight)/2;
		}
		// The image is drawn at x -10 and the text origin moves to 6 whether or not an image is
		// shown.
		if ((image != null) && (iHeight > 0))  {
			g.drawImage(image,-10,imOff,listC);
			xOff += 6;
		} else {
			xOff += 6;
		}
		// Only enabled items show selection: a raised box 7 wider and 2 taller than the text.
		// Disabled items ignore selection and look embossed, with a light copy one pixel
		// down-right under the darker text.
		if (isSelected && isEnabled){
			g.setColor(getSelectionColor());
			g.fill3DRect(xOff, drawOff, width + 7, height + 2, true);
			g.setColor(getSelectionForeground());
			g.drawString(displayString().trim(), xOff + 3, drawOff + ascent); 
		} else if (!isEnabled){
			g.setColor(JWColor.For("background.++"));
			g.drawString(displayString().trim(), xOff + 3 + 1, drawOff + ascent + 1); 
			g.setColor(JWColor.For("background.--"));
			g.drawString(displayString().trim(), xOff + 3, drawOff + ascent); 
		} else {
			g.setColor(listC.getForeground());
			g.drawString(displayString().trim(), xOff + 3, drawOff + ascent); 
		}			
	}

	public void paintMenu(Graphics g, JPanel listC, boolean isSelected, int maxLength){
		paint(g, listC, isSelected, false);
		// Saves the label object so it can be put back after the shortcut has been painted in its
		// place.
		Object disp = object;
		Object temp = getShortCutString();
		object = temp;
		// With no shortcut, only the label is painted and the object is restored at once.
		if (((String)object).length() == 0){
			object = disp;
			return;
		}
		int width = g.getFontMetrics().stringWidth((String)object);
		Image temp2 =im;
		// Clearing the image keeps the icon out of the shortcut pass; passing isSelected false
		// means the shortcut is never highlighted.
		im = null;
		// Moves the origin to maxLength - width - 3; paint then adds 9. With maxLength 120 and a
		// shortcut 40 wide, the text spans 86 to 126.
		g.translate(maxLength - width - 3,0);
		paint(g, listC, false, false);
		im = temp2;
		object = disp;
		g.translate(-maxLength + width + 3,0);
	}

	public void setIsHorz(boolean h){
		isHorz = h;
	}

	public boolean getIsHorz(){
		return isHorz;
	}

	public int widthIn(Component c){
		// The int 4 is appended as the character "4", so its glyph width adds to the measured gap
		// between label and shortcut.
		String str = displayString() + 4 + getShortCutString();
		// Adds 6 pixels for items in a horizontal bar and 22 for vertical ones.
		int x = (isHorz) ? 6 : 22;
		return x + c.getFontMetrics(c.getFont()).stringWidth(str);
	}
}
