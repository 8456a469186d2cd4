/*
 * Holds a workspace's absolute directory path plus an application type and an external-compile
 * flag. newProject builds one from a path and yields null for a non-directory or on any exception.
 * isDefault and getTitle compare the path with EditApp.defaultProject.
 */
package editapp;

import java.io.File;

public class Project {
    String file;
    boolean compileExtern = true;
    int applicationType;
    
    public static Project newProject(String path) {
        try {            
            File f = new File(path);
            if (f.isDirectory()==false) return null;
            if (f.exists()==false) {
                f.mkdir();
            }
            Project p = new Project();
            p.file = f.getAbsolutePath();
            return p;
        }
        catch (Exception ex) {
            return null;
        }
    }
    public void setApplicationType(int a) { applicationType = a;}
    public int getApplicationType() { return applicationType; }
    public boolean isDefault() {
        // Both paths are upper-cased, so "/Work" and "/work" count as the same workspace.
        return getPath().toUpperCase().equals(EditApp.defaultProject.getPath().toUpperCase());
    }
    public String getTitle() {
        if (isDefault()) return "Default Workspace";
        return file;
    }
    public String getPath() { return file; }
}
