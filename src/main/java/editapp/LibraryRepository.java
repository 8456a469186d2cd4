/*
 * Resolves library names to jar, zip or directory paths. Paths set through setLibraryPath take
 * precedence. Otherwise getLibraryPath derives a path for each known name from workspace
 * properties, the JDK home or files under #jxebase, and writes some results back as workspace
 * properties. getLibrarySourcePath looks up the name plus "src" and, when no source location
 * exists, falls back to the binary path.
 */
package editapp;

import DalbeRen.JUnsafeTable;

import BriteZo.VFile;

import java.io.File;

import synevia.tools.Platforms;

public class LibraryRepository {
	JUnsafeTable table;
	public LibraryRepository() {
		table = new JUnsafeTable(13);
	}
	public void setLibraryPath(String lib, String path) {
		table.put(lib,path);
	}
	public String getLibraryPath(String lib) {
		String path = (String)table.get(lib);
		// For "swing", "servlet", "tools" and "classes", a workspace property naming a missing
		// file is replaced by the default and stored back, so later lookups read the default
		// directly; unknown names return null.
		if (path == null) {
		    if ("workspace".equals(lib)) {
			return EditApp.currentProject.getPath();
		    } else if ("swing".equals(lib)) {
			// When Platforms.IsJDK12 accepts the configured JDK home, swing resolves exactly as
			// "classes".
			if (Platforms.IsJDK12(String.valueOf(EditApp.App.getWorkspaceProperty("Directory.jdkHome"))))
			    return getLibraryPath("classes");
			path = (String)EditApp.App.getWorkspaceProperty("Library.Swing");
			if ((path == null) || !new File(path).exists())
			    path = VFile.ResolveName("#jxebase/lib/swingall.jar");
			EditApp.App.setWorkspaceProperty("Library.Swing",path);
		    } else if ("aelfred".equals(lib)) {
			path = VFile.ResolveName("#jxebase/lib/aelfred.jar");
		    } else if ("servlet".equals(lib)) {
			path = (String)EditApp.App.getWorkspaceProperty("Library.ServletSDK");
			if ((path == null) || !new File(path).exists())
			    path = VFile.ResolveName("#jxebase/lib/jsdk.jar");
			EditApp.App.setWorkspaceProperty("Library.ServletSDK",path);
		    } else if ("tools".equals(lib)) {
			path = (String)EditApp.App.getWorkspaceProperty("Library.Tools");
			if ((path == null) || !new File(path).exists())
			    path = Platforms.GetToolsJar((String)EditApp.App.getWorkspaceProperty("Directory.jdkHome"));
			EditApp.App.setWorkspaceProperty("Library.Tools",path);
		    } else if ("classes".equals(lib)) {
			path = (String)EditApp.App.getWorkspaceProperty("Library.Classes");
			if ((path == null) || !new File(path).exists())
			    path = Platforms.GetClassesZip((String)EditApp.App.getWorkspaceProperty("Directory.jdkHome"));
			EditApp.App.setWorkspaceProperty("Library.Classes",path);
		    } else if ("runtime".equals(lib)) {
			path = VFile.ResolveName("#jxebase/lib/runtime.jar");
		    }
		}
		return path;
	}
	public String getLibrarySourcePath(String lib) {
		// Source overrides are stored under the name with "src" appended, so "swing" is looked up
		// as "swingsrc".
		String srcPath = (String)table.get(lib+"src");
		if (srcPath == null) {
		    if ("runtime".equals(lib)) {
			srcPath = VFile.ResolveName("#jxebase/src");
		    } else if ("swing".equals(lib)) {
			if (Platforms.IsJDK12(String.valueOf(EditApp.App.getWorkspaceProperty("Directory.jdkHome"))))
			    return getLibrarySourcePath("classes");
			srcPath = (String)EditApp.App.getWorkspaceProperty("Library.Source.Swing");
			if ((srcPath == null) || !new File(srcPath).exists()) {
			    // Without a usable source location, the library's binary path is returned instead.
			    return getLibraryPath(lib);
			}
       	       	    } else if ("servlet".equals(lib)) {
			srcPath = (String)EditApp.App.getWorkspaceProperty("Library.Source.ServletSDK");
			if ((srcPath == null) || !new File(srcPath).exists()) {
			    return getLibraryPath(lib);
			}
		    } else if ("classes".equals(lib)) {
			srcPath = (String)EditApp.App.getWorkspaceProperty("Library.Source.Classes");
			if ((srcPath == null) || !new File(srcPath).exists()) {
			    return getLibraryPath(lib);
			}
		    } else {

			// Names without a source rule, such as "workspace" or "tools", use the binary path.
			return getLibraryPath(lib);
		    }
		}
		return srcPath;
	}
}
