/*
 * Sets up a Swing MDI application from the swingmdi template, with the classes, servlet and
 * workspace libraries. It keeps the inherited classpath because buildClasspath is not overridden.
 * Both key arrays are empty, so the template's class names stay, and getMainClass returns the
 * template's MDITemplate class. The image key and file are the same ones that other wizards in
 * this package register.
 */
package editapp.appwizards;

import BriteZo.VFile;

import ZenviBex.JApplication;

import editapp.BasicApplicationWizard;
import editapp.EditApp;

import java.awt.Image;
import java.util.Vector;

import alvatix.FileSetupEntry;

public class NCServletAppWizard extends BasicApplicationWizard {
    static {
	// Register needed images
	JApplication.PutImage("swingMDIProject", "swingMDIProject.gif");
    }

    public NCServletAppWizard() {
    }
    
    public String getName() {
	return "Swing MDI Application";
    }
    
    protected Vector getLibraries() {
	// These entries are classes, servlet and workspace, and only workspace uses the false and true
	// flag pair.
	Vector libs = new Vector(13);
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("classes"),true, false));
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("servlet"),true, false));
	libs.addElement(new FileSetupEntry(true,false,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("workspace"),true, true));
	return libs;
    }
    
    public String[] getDescription() {
	return new String[] {
	    "This will create a Swing(JFC)-based MDI-Application template.",
	    "Basic functionality is alread implemented by the generated", 
	    "source skeletton."
	    };
    }

    public Image getDescriptionImage() {
	return JApplication.GetImage("swingMDIProject");
    }

    public Image getSmallIconImage() {
	return null;
    }

    public int getProjectType() {
	return 7;
    }
    
    public String getTemplateDir() {
	return VFile.ResolveName("#templates/predefined/swingmdi");
    }

    public String getMainClass() {
	// The template's own main class, as its names are left unchanged.
	return "MDITemplate";
    }

    public String getMainClassCline() {
	return "";
    }

    /**
     * The arrays stay empty so that MDITemplate keeps its name for getMainClass.
     */
    public void initKeyValues() {
	keys = new String[] { 
	};
	
	values = new String[] { 
	};
    }
}
