/*
 * Sets up an empty Swing project from the emptyswing template, without source key replacements and
 * without a real main class. buildClasspath adds the Swing classpath to the inherited one.
 * getLibraries lists the classes, swing, runtime and workspace entries. getMainClass returns a
 * message rather than a class name, and both key arrays are empty.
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

public class EmptySwingWizard extends BasicApplicationWizard {
    static {
	// Register needed images
	JApplication.PutImage("swingProject", "swingProject.gif");
    }

    public EmptySwingWizard() {
    }

    public String buildClasspath() {
	String cp;
	// The inherited classpath plus a path separator goes to buildSwingClasspath, and that result
	// is returned unchanged.
	cp = super.buildClasspath()+File.pathSeparator;
	return BasicApplicationWizard.buildSwingClasspath(cp);
    }

    public String getName() {
	return "Empty Swing Project";
    }

    public String[] getDescription() {
	return new String[] {
	    "This will create an empty Swing(JFC)-based",
	    "project (Application or Applet).",
	    "No source will be generated. The necessary infrastructure", 
	    "to use the GUIBuilder is created."
	    };
    }

    protected Vector getLibraries() {
	// The first three entries share their flags, while workspace differs in the second and last
	// flags, as in the other wizards.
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
    
    public Image getDescriptionImage() {
	return JApplication.GetImage("swingProject");
    }

    public Image getSmallIconImage() {
	return null;
    }

    public int getProjectType() {
	return 4;
    }
    
    public String getTemplateDir() {
	return VFile.ResolveName("#templates/predefined/emptyswing");
    }

    /**
     * This is descriptive text, not a loadable class name.
     */
    public String getMainClass() {
	return "no main class specified";
    }
    
    public String getMainClassCline() {
	return "";
    }

    public void initKeyValues() {
	// The key and value arrays are empty, so there are no names to pair.
	keys = new String[] {  };
	
	values = new String[] {  };
    }
}
