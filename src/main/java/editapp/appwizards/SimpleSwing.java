/*
 * Sets up a single-window Swing application from the simpleswing template. buildClasspath adds the
 * Swing classpath to the inherited one, and getLibraries lists the classes, swing, runtime and
 * workspace entries. initKeyValues renames only the main panel pair after the project.
 * getMainClass returns that same panel name, so the class that runs is the renamed template panel,
 * started with no arguments.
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

public class SimpleSwing extends BasicApplicationWizard {
    static {
	// Register needed images
	JApplication.PutImage("swingMDIProject", "swingMDIProject.gif");
    }

    public SimpleSwing() {
    }

    public String buildClasspath() {
	String cp;
	cp = super.buildClasspath()+File.pathSeparator;
	return BasicApplicationWizard.buildSwingClasspath(cp);
    }

    public String getName() {
	return "Single Swing (JFC) Window";
    }

    public String[] getDescription() {
	return new String[] {
	    "This will create a Swing(JFC)-based Single Window-Application."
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
	return VFile.ResolveName("#templates/predefined/simpleswing");
    }

    public String getMainClass() {
	// This must match the value that initKeyValues pairs with NewSingleMainPanel.
	return projectName+"MainPanel";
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
     * The keys and values are paired by index, and four keys map to themselves. For a project
     * named "Demo", NewSingleMainPanel becomes DemoMainPanel and NewSingleMainPanelEventRedirector
     * becomes DemoMainPanelEventRedirector.
     */
    public void initKeyValues() {
	keys = new String[] { 
	    "AboutPanel",
	    "AboutPanelEventRedirector",
	    "NewSingleMainPanel",
	    "NewSingleMainPanelEventRedirector",
	    "Preferences",
	    "PreferencesEventRedirector"
	};
	
	values = new String[] {
	    "AboutPanel",
	    "AboutPanelEventRedirector",
	    projectName+"MainPanel",
	    projectName+"MainPanelEventRedirector",
	    "Preferences",
	    "PreferencesEventRedirector"
	};
    }
}
