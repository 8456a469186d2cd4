/*
 * Sets up a plain command-line project from the clineapp template, with the classes and workspace
 * libraries. initKeyValues pairs the template name MyCLineApp with the project name, and
 * getMainClass also returns the project name as the class to run, so no extra command-line
 * arguments are given.
 */
package editapp.appwizards;

import BriteZo.VFile;

import ZenviBex.JApplication;

import editapp.BasicApplicationWizard;
import editapp.EditApp;

import java.awt.Image;
import java.util.Vector;

import alvatix.FileSetupEntry;

public class CLineAppWizard extends BasicApplicationWizard {
    static {
	// Register needed images
	JApplication.PutImage("clineapp", "defaultproject.gif");
    }

    public CLineAppWizard() {
    }
    
    public String getName() {
	return "Simple Commandline Application";
    }

    public String[] getDescription() {
	return new String[] {
	    "This will create Workspace containing a Class", "having a static main method implemented."
	    };
    }

    /**
     * An empty string means the main class runs with no arguments.
     */
    public String getMainClassCline() {
	return "";
    }
    
    protected Vector getLibraries() {
	// Classes and workspace entries, with the same flags the applet wizards use.
	Vector libs = new Vector(13);
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("classes"),true, false));
	libs.addElement(new FileSetupEntry(true,false,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("workspace"),true, true));
	return libs;
    }
    
    public Image getDescriptionImage() {
	return JApplication.GetImage("clineapp");
    }

    public Image getSmallIconImage() {
	return null;
    }

    public int getProjectType() {
	return 8;
    }
    
    public String getTemplateDir() {
	return VFile.ResolveName("#templates/predefined/clineapp");
    }

    public String getMainClass() {
	return projectName;
    }

    /**
     * For a project named "Tool", MyCLineApp is paired with "Tool", the same name getMainClass
     * returns.
     */
    public void initKeyValues() {
	keys = new String[] { 
	    "MyCLineApp" 
	    };
	
	values = new String[] { 
	    projectName
	    };
    }
}
