/*
 * Sets up a Swing applet project from the swingapplet template. buildClasspath adds the Swing
 * classpath to the inherited one, and getLibraries lists the classes, swing, runtime and workspace
 * entries. The project runs in the applet viewer with Applet.html. initKeyValues renames the
 * applet class and its event redirector together, so the two names always share the same stem.
 */
package editapp.appwizards;

import BriteZo.VFile;

import ZenviBex.JApplication;

import editapp.BasicApplicationWizard;
import editapp.EditApp;

import java.awt.Image;
import java.io.File;
import java.util.Vector;

import alvatix.FileSetupEntry;

public class SwingAppletWizard extends BasicApplicationWizard {
    static {
	// Register needed images
	JApplication.PutImage("swingAppletProject", "applet.gif");
    }

    public SwingAppletWizard() {
    }

    public String buildClasspath() {
	String cp;
	// The inherited classpath plus a separator is passed on, and buildSwingClasspath's result is
	// returned unchanged.
	cp = super.buildClasspath()+File.pathSeparator;
	return BasicApplicationWizard.buildSwingClasspath(cp);
    }

    public Image getSmallIconImage() {
	return null;
    }

    public String getName() {
	return "Swing Applet";
    }

    public Image getDescriptionImage() {
	return JApplication.GetImage("swingAppletProject");
    }

    public String[] getDescription() {
	return new String[] {
	    "This will create a Swing(JFC)-based Applet template.", 
	    "Basic functionality is already implemented by the generated", "source skeleton."
	    };
    }

    protected Vector getLibraries() {
	Vector libs = new Vector(13);
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("classes"),true,false));
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("swing"),true,false));
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("runtime"),true,false));

	libs.addElement(new FileSetupEntry(true,false,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("workspace"),true,true));
	return libs;
    }

    public int getProjectType() {
	return 5;
    }
    
    public String getTemplateDir() {
	return VFile.ResolveName("#templates/predefined/swingapplet");
    }

    public String getMainClass() {
	return "sun.applet.AppletViewer";
    }
    
    public String getMainClassCline() {
	return "Applet.html";
    }

    public void initKeyValues() {
	keys = new String[] { 
	    "SwingApplet", 
	    "SwingAppletEventRedirector" 
	    };

	// Both branches end in "Applet": "Clock" gives ClockApplet and ClockAppletEventRedirector, and
	// "ClockApplet" gives the same two names without a doubled suffix.
	if (projectName.endsWith("Applet")) {
	    values = new String[] { projectName, projectName+"EventRedirector" };
	}
	else {
	    values = new String[] { projectName+"Applet", projectName+"AppletEventRedirector" };
	}
    }
}
