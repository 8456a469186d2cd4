/*
 * Makes the shared two-color gradient visual usable in AWT, with itself as the image producer for
 * the default toolkit.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;

public class JWGradientVisual extends jazzware.freestyle.JWGradientVisual{
	public JWGradientVisual(Color color1, Color color2){
		super(color1, color2);
	}
	
	public Image createImage(){
		return Toolkit.getDefaultToolkit().createImage(this);
	}
}
