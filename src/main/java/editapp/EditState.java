/*
 * Status panel whose layout file depends on the platform; init takes the line and column fields
 * and clears the label, and loading the class registers the "im-jxeMini" image.
 */
package editapp;

import ZenviBex.JApplication;
import ZenviBex.JIBPanel;

import java.awt.Label;
import java.awt.TextField;

import synevia.tools.Platforms;

class EditState extends JIBPanel {
	static {
		JApplication.PutImage("im-jxeMini","jxeMini.gif");
	}
	
	public String getJIBName() {
		if (Platforms.IsLinux()) return "editStateunx.jib";
		return "editState.jib";
	}

	TextField lineFld;
	TextField colFld;
	Label label;
	
	public void init() {
		super.init();
		lineFld=(TextField)getComponent("lineFld");
		colFld=(TextField)getComponent("colFld");
		label=(Label)getComponent("awtLabel");
		label.setText("");
	}
}
