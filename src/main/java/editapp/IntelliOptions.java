/*
 * An options panel of checkboxes for editor assistance. Every toggle calls applyValues, which
 * copies the states into static flags on KeyInputSensor, JDocPopupper and EditFrame. The seven
 * buttons are kept in a static array whose order is the order they are saved in the global
 * properties. Per-workspace store and load do nothing.
 */
package editapp;

import ZenviBex.GenericButton;
import ZenviBex.JIBPanel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import synevia.tools.PropWriter;

public class IntelliOptions extends JIBPanel {

	GenericButton   commentBox;
	GenericButton   completionBox;
	GenericButton	classesBox;
	GenericButton	autoindentBox;
	GenericButton 	jdocBox;  	
	GenericButton 	packagesBox;
	GenericButton 	autoImportBox; 
	/**
	 * The array is static, so the buttons of the most recent init are the ones that get saved and
	 * restored.
	 */
	static GenericButton[] btn;

public void init() {
	commentBox = (GenericButton) getComponent("commentBox");
	completionBox = (GenericButton) getComponent("completionBox");
	classesBox = (GenericButton) getComponent("classesBox");
	autoindentBox = (GenericButton) getComponent("autoindentBox");
	jdocBox = (GenericButton) getComponent("jdocBox");
	packagesBox = (GenericButton) getComponent("packagesBox"); 	
	autoImportBox = (GenericButton) getComponent("autoImportBox"); 
	// Index positions fix the order in which storeGlobalProperty writes and loadGlobalProperty
	// reads the booleans; reordering them breaks existing files.
	btn = new GenericButton[7];
	btn[0] = commentBox;
	btn[1] = completionBox;
	btn[2] = classesBox;
	btn[3] = autoindentBox;
	btn[4] = jdocBox;
	btn[5] = packagesBox;
	btn[6] = autoImportBox;
	for(int i = 0; i < btn.length; i++) {
		// Every option defaults to pressed, and that default survives when an older file supplies
		// no states.
		btn[i].setPressed(true);
		btn[i].addTarget(this, "actionChange");
	}
	// The auto-indent box is hidden and applyValues never reads it, yet its state is still saved
	// and loaded.
	autoindentBox.setVisible(false);
}

	public Object actionChange(Object evnt, Object vec) {   
		applyValues();
		return null;
	}
	

 public void applyValues() {
       KeyInputSensor.AUTOCOMMENT = commentBox.isPressed();
       KeyInputSensor.AUTOPOPUP = completionBox.isPressed();
       KeyInputSensor.AUTOPOPCLASS = classesBox.isPressed();
       KeyInputSensor.AUTOPOPPACK = packagesBox.isPressed();
       JDocPopupper.ENABLED = jdocBox.isPressed();
       EditFrame.AUTOIMPORT = autoImportBox.isPressed();
 }
	

public void storeProperty(PropWriter wr) throws Exception {

}

public void loadProperty(PropWriter wr) throws Exception {
	
}

/**
 * Writes one boolean for each array entry, in index order.
 */
public void storeGlobalProperty(PropWriter wr) throws IOException {
   DataOutputStream d = wr.createStream(this);
   for(int i = 0; i < btn.length; i++) {
     d.writeBoolean(btn[i].isPressed());
   }
}

// older global property files carry no checkbox states
public void loadGlobalProperty(PropWriter wr) throws IOException {
	java.lang.System.out.println("Intellihance: getGlobalPropertyFileVersion():" + (EditApp.App).getGlobalPropertyFileVersion());
	DataInputStream d = wr.getStream(this);	  
	// For versions below 17, nothing is read from the stream and the defaults from init stay in
	// place.
	if ((EditApp.App).getGlobalPropertyFileVersion() >= 17) { 	
        for(int i = 0; i < btn.length; i++) {
           btn[i].setPressed(d.readBoolean());
        } 	
    }
    // Runs in every case, so the static flags match the checkboxes even when nothing was read.
    applyValues();
}

public String getJIBName() { 
    return "intellihance.jib"; 
}
}
