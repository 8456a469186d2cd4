/*
 * Sets up a Swing MDI application from the swingmdi template. buildClasspath adds the Swing
 * classpath to the inherited one, and getLibraries lists the classes, swing, runtime and workspace
 * entries. initKeyValues renames most template classes after the project, and getMainClass returns
 * the renamed MDITemplate class, run with no arguments.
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

public class SwingMDIAppWizard extends BasicApplicationWizard {
    static {
	// Register needed images
	JApplication.PutImage("swingMDIProject", "swingMDIProject.gif");
    }

    public SwingMDIAppWizard() {
    }

    public String buildClasspath() {
	String cp;
	cp = super.buildClasspath()+File.pathSeparator;
	return BasicApplicationWizard.buildSwingClasspath(cp);
    }

    public String getName() {
	return "Swing-based MDI Application";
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
	return 2;
    }
    
    public String getTemplateDir() {
	return VFile.ResolveName("#templates/predefined/swingmdi");
    }

    public String getMainClass() {
	// This must match the value that initKeyValues pairs with MDITemplate.
	return projectName+"Application";
    }

    public String getMainClassCline() {
	return "";
    }

    protected Vector getLibraries() {
	Vector libs = new Vector(13);
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("classes"),true, false));
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("swing"),true, false));
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("runtime"),true, false));
	libs.addElement(new FileSetupEntry(true,false,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("workspace"),true, true));

	return libs;
    }

    /**
     * The eight keys and eight values pair by index, because the trailing comma adds no entry. For
     * a project named "Demo", MDITemplate becomes DemoApplication and MDIPrefPageSample becomes
     * DemoPrefPage, while PrintSetup keeps its name.
     */
    public void initKeyValues() {
	keys = new String[] { 
	    "AboutPanel",
	    "MDIMainPanel",
	    "MDIPreferences",
	    "MDIPrefPageSample",
	    "MDITplView",
	    "MDITemplate",
	    "PrintSetup",
	    "SplashPanel",
	};
	
	values = new String[] { 
	    projectName+"AboutPanel",
	    projectName+"MainPanel",
	    projectName+"Preferences",
	    projectName+"PrefPage",
	    projectName+"View",
	    projectName+"Application",
	    "PrintSetup",
	    projectName+"SplashPanel"
	};
    }
}
