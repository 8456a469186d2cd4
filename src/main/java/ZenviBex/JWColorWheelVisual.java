/*
 * Makes the shared color wheel visual usable in AWT, with itself as the image producer for the
 * default toolkit and a background pixel forced to full opacity.
 */
package ZenviBex;

import java.awt.Image;
import java.awt.Toolkit;

public class JWColorWheelVisual extends jazzware.freestyle.JWColorWheelVisual{
	public JWColorWheelVisual(){
	}

	public Image createImage(){
		return Toolkit.getDefaultToolkit().createImage(this);
	}

	public int getBackgroundRGB(){
		// ORing with 0xFF000000 sets the alpha byte to 255.
		return 0xFF000000 | super.getBackgroundRGB();
	}
}
