/*
 * Sets up a servlet project from the simpleservlet template. buildClasspath adds jsdk.jar to the
 * inherited classpath. The project runs through the HttpServer class on port 8686, serving from
 * the project's absolute directory. initKeyValues names the servlet class after the project, and
 * after a run pastRunAction opens start.html in a browser when that file exists.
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
import alvatix.IJEApplicationStub;

public class SimpleServletAppWizard extends BasicApplicationWizard {
    static {
	// Register needed images
	JApplication.PutImage("simpleservlet", "servlet.gif");
    }

    public SimpleServletAppWizard() {
    }

    public String buildClasspath() {
	String classPath;
	classPath = super.buildClasspath();
	classPath += File.pathSeparator;
	// The #jxebase prefix is resolved by VFile to a real location.
	classPath += VFile.ResolveName("#jxebase/lib/jsdk.jar");
	
	return classPath;
    }
    
    public String getName() {
	return "Simple Servlet";
    }
    
    
    public String[] getDescription() {
	return new String[] {
	    "This will create a Simple Servlet."
	    };
    }

    protected Vector getLibraries() {
	Vector libs = new Vector(13);
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("classes"),true, false));
	libs.addElement(new FileSetupEntry(true,true,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("servlet"),true, false));
	libs.addElement(new FileSetupEntry(true,false,false,EditApp.App.
					   getLibraryRepository().getLibrarySourcePath("workspace"),true, true));
	return libs;
    }
    
    public Image getDescriptionImage() {
	return JApplication.GetImage("simpleservlet");
    }

    public Image getSmallIconImage() {
	return null;
    }

    public int getProjectType() {
	return 3;
    }
    
    public String getTemplateDir() {
	return VFile.ResolveName("#templates/predefined/simpleservlet");
    }

    public String getMainClass() {
	return "sun.servlet.http.HttpServer";
    }
    
    public String getMainClassCline() {
	String s = "";
	
	// A directory that contains a space is quoted so it stays one argument: "/x/my proj" gives -p
	// 8686 -d "/x/my proj". A null absoluteDir gives the text "null" without quotes.
	if ((String.valueOf(absoluteDir)).indexOf(' ') >= 0) {
	    s = "-p 8686 -d "+'"'+absoluteDir+'"';
	}
	else {
	    s = "-p 8686 -d "+absoluteDir;
	}
	return s;
    }

    public void initKeyValues() {
	keys = new String[] { 
	    "MyServlet" 
	    };
	
	// For example, "Chat" becomes "ChatServlet", and "ChatServlet" stays unchanged.
	if (projectName.endsWith("Servlet")) {
	    values = new String[] { projectName };
	}
	else {
	    values = new String[] { projectName+"Servlet" };
	}
    }

    public void pastRunAction(IJEApplicationStub stub) {
	// The browser opens only if start.html is present in the current project directory, and
	// otherwise nothing happens.
	if (new File(stub.getCurrentProjectDir()+File.separator+"start.html").exists()) {
	    stub.openBrowserOn(stub.getCurrentProjectDir()+File.separator+"start.html");
	}
    }
}
