/*
 * Sets up an AWT applet project from the awtapplet template. The wizard gives its name,
 * description, image and the classes and workspace libraries, and runs the project through the
 * applet viewer with Applet.html. initKeyValues pairs the template class name AWTApplet with a
 * name derived from the project name.
 */
package editapp.appwizards;

import BriteZo.VFile;

import ZenviBex.JApplication;

import editapp.BasicApplicationWizard;
import editapp.EditApp;

import java.awt.Image;
import java.util.Vector;

import alvatix.FileSetupEntry;

public class AWTAppletWizard extends BasicApplicationWizard {
    static {
	// Register needed images
	JApplication.PutImage("appletProject", "applet.gif");
    }

    public AWTAppletWizard() {
    }
    
    public String getName() {
	return "AWT Applet";
    }

    public String[] getDescription() {
	return new String[] {
	    "This will create an AWT-based Applet template." 
	    };
    }

    protected Vector getLibraries() {
	// Two entries, classes and workspace, which differ in the second and last flags.
	Vector libs = new Vector(13);
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("classes"),true, false));
	libs.addElement(new FileSetupEntry(true,false,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("workspace"),true, true));
	return libs;
    }
    
    public Image getDescriptionImage() {
	return JApplication.GetImage("appletProject");
    }

    public Image getSmallIconImage() {
	return null;
    }

    public int getProjectType() {
	return 6;
    }

    public String getTemplateDir() {
	return VFile.ResolveName("#templates/predefined/awtapplet");
    }

    public String getMainClass() {
	return "sun.applet.AppletViewer";
    }
    
    public String getMainClassCline() {
	return "Applet.html";
    }


    public void initKeyValues() {
	keys = new String[] { 
	    "AWTApplet"
	    };
	
	// The suffix is added only when it is missing: "Demo" becomes "DemoApplet", and "MyApplet"
	// stays as it is.
	if (projectName.endsWith("Applet")) {
	    values = new String[] { projectName };
	}
	else {
	    values = new String[] { projectName+"Applet" };
	}
    }
}
