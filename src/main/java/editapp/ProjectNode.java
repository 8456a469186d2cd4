/*
 * A tree node for the workspace browser. The constructor picks the node's icons and decides
 * whether it can expand. contents() rebuilds the children on each call through constructContent,
 * which has three cases. Jar and zip archives are listed from FileRegistry entries and scanned
 * when nothing is registered. Directories are listed through accept and placed before files. Any
 * other file is expanded into its class definitions from SourceBase. Tinted icons are cached in
 * the JApplication image store under suffixed names.
 */
package editapp;

import DalbeRen.JArray;
import DalbeRen.JSortedArray;

import BriteZo.VFile;

import ZenviBex.BrightnessFilter;
import ZenviBex.IListItem;
import ZenviBex.JApplication;
import ZenviBex.JPanel;
import ZenviBex.ListItem;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;

import alvatix.FileSetupEntry;
import alvatix.FileType;

import synevia.tools.Platforms;

// ListItem representing a class, a directory or an archive in the workspace tree
class ProjectNode extends ListItem implements FilenameFilter {    
    File file;
    String display;
    boolean hasContent = false;
    Image openImage;    
    
    public ProjectNode(File f) {
        super(f);
        file = f;
        // Archives count because isDir treats .zip and .jar as directories; paths ending in ")"
        // are also made expandable.
        if (file!=null && (isDir() || file.getAbsolutePath().endsWith(")"))) {
            hasContent = true;
            // The icon is picked in this order: the current project gets the active workspace
            // icons, a directory holding EditApp.PROPFILENAME gets the workspace icons, and
            // anything else gets arrow icons.
            if (file.getAbsolutePath().toUpperCase().equals(
                                EditApp.currentProject.getPath().toUpperCase())) {
                im = JApplication.GetImage("lbox-ws-active");
                openImage = JApplication.GetImage("lbox-ws-active-open");
            }
            else {
                File propertyfile = new File(file
                                    .getAbsolutePath()+File.separator+
                                    EditApp.PROPFILENAME);
                if (propertyfile.exists()) {
                    im = JApplication.GetImage("lbox-ws");
                    openImage = JApplication.GetImage("lbox-ws-open");
                }
                else {
                    im = JApplication.GetImage("lbox-arrow");
                    openImage = JApplication.GetImage("lbox-arrow-open");
                }
            }
        }
        else {
            // a plain file
            if (file!=null) {
            String ending = VFile.Extension(file.getAbsolutePath());    
            FileType t;
            t = FileType.Named(ending.toLowerCase());
            String bildName;
            // An unknown extension is used itself as the image base name, so "xyz" looks for
            // "xyz.gif".
            if (t==null) {
                // no client for that kind of file - 
                bildName = ending;
            }
            else bildName = t.getImageName();            
            
            // default style
            int style = 0;
            
            // flag for read only
            if (file.canWrite()==false) {
                // Style is a bit set: 1 means read-only, 2 means the file is not scanned, and 4
                // means checkForChanges.
                style |= 1;
            }
            
            // get editapp specific infos
            FileSetupEntry fse = EditApp.App.getOptionsFor(file.getAbsolutePath());
                          
            // Only java, jar, class and zip types that have a setup entry can be expandable or get
            // the not-scanned tint.
            if (fse!=null && t!=null &&
                (t.getEnding().equals("java") ||
                 t.getEnding().equals("jar") ||
                 t.getEnding().equals("class") || 
                 t.getEnding().equals("zip"))
                )
            {                                
                if (fse.doScan) {
                    hasContent = true;
                }
                else style |= 2;
                if (fse.checkForChanges) {                   
                     style |= 4;                   
                }
            }
            
            bildName = bildName+".gif";
            // A missing image is registered lazily from the "filetypes" folder under its own name
            // before it is tinted.
            if (JApplication.ExistsImage(bildName)==null)
                JApplication.PutImage(bildName,
                "filetypes"+File.separator+bildName);                            
            im = getColoredIcon(bildName,style);
            }            
        }
        
    }
    
    Image getColoredIcon(String name,int style) {
        
        // The cache key adds "_ro" for bit 1 or else "_notsc" for bit 2, so read-only wins:
        // "java.gif" with style 3 becomes "java.gif_ro".
        String p = name;
        if ((style & 1)==1)  p = p+"_ro"; else
        if ((style & 2)==2)  p = p+"_notsc";
                       
        if (JApplication.ExistsImage(p)!=null) 
            return JApplication.GetImage(p);
        Image tmp = JApplication.GetImage(name);
        // The missing-icon image stands in for an absent base image; null is returned only when
        // that is absent too.
        if (tmp==null) tmp = JApplication.GetImage("lbox-missingIcon");
        if (tmp!=null) {
            Image b = tmp;
            if ((style & 1)==1)
                b = EditApp.App.jol.fileList.createImage(
                new FilteredImageSource
                (tmp.getSource(),new BrightnessFilter(0,0,120,20)));
            else                
            if ((style & 2)==2)
                 b = EditApp.App.jol.fileList.createImage(
                new FilteredImageSource
                (tmp.getSource(),new BrightnessFilter(120,120,120,50)));
            // The filtered image is loaded fully before it is cached under the suffixed key, so
            // later calls return it directly from the check above. With style 0, the key equals
            // the name and the base image is stored again unchanged.
            JApplication.WaitForImage(b);
            JApplication.PutImage(p,b);            
            
            return b;
        }
        
        return tmp;
    }
    
    public Image getOpenImage() {
        // Plain files have no open icon, so they reuse the closed one.
        if (openImage!=null) return openImage;
        return getImage();
    }
    
    public FileType getType() {
        // Directories and archives have no file type.
        if (isDir()) return null;
        return FileType.Named(VFile.Extension(file.getAbsolutePath()));        
    }
    
    public boolean isDir() {
        // The suffix check is case-sensitive, so "LIB.JAR" is treated as a plain file.
        if (file.isDirectory() ||
            file.getAbsolutePath().endsWith(".zip") ||
            file.getAbsolutePath().endsWith(".jar"))
          return true;
        else return false;
    }
    
    public IListItem[] contents() {
        // The children are rebuilt from disk or the registries on every call rather than cached.
        constructContent();
        return super.contents();
    }
    
    public boolean isSourceFile() {
        FileType ft = FileType.Named(VFile.Extension(file.getName()));
        return ft!=null && ft.isSource();
    }
    
    void constructContent() {
        String fp = file.getAbsolutePath();
        if (fp.endsWith(".jar") || fp.endsWith(".zip")) {
            System.out.println(" jar zip opened ...");
            Enumeration e = FileRegistry.This.enumerate();            
            JSortedArray all = new JSortedArray(new JArray(100),JArray.StringSortFunc());
            while (e.hasMoreElements()) {
                FileEntry fe = (FileEntry)e.nextElement();
                // Only non-empty registry entries under this archive path are kept, collected in
                // string order.
                if (fe.fullPath.startsWith(fp) && fe.size()>0) all.add(fe.fullPath);
            }
            // Scans only when nothing is registered, not resetting, the entry is outdated and
            // scanning is enabled; without a setup entry no scan is done.
            if (all.size()==0 && EditApp.Resetting==false) {
                if (FileRegistry.This.get(fp).isUpToDate()==false &&
                    EditApp.App.getOptionsFor(fp)!=null &&
                    EditApp.App.getOptionsFor(fp).doScan)
                {                 
                    try {
                        EditApp.App.jol.scanJarWithPopup(fp,all);                        
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }                
            }                       
            // Each entry becomes a node whose label keeps only the text from the first "(" onward.
            // For example, "/a/b.jar(pkg)" shows as "(pkg)", because such names display their full
            // path before trimming.
            cont = new IListItem[all.size()];
            for (int x=0;x<all.size();x++) {
                ProjectNode i = new ProjectNode(
                    new File(all.at(x).toString())
                ) {
                    public String displayString() {
                        String p = super.displayString();
                        int idx = p.indexOf("(");
                        if (idx>=0) p = p.substring(idx);
                        return p;
                    }
                };
                cont[x] = i;
                i.hasContent = true;
            }
        }
        else                                                                           
        if (isDir()) {
            // A null from list (an unreadable or vanished directory) becomes an empty child list.
            String lst[] = file.list(this);                    
            if (lst==null) lst = new String[0];
            cont = new IListItem[lst.length];
            JArray sorted = new JArray(lst.length+1);
            sorted.addAll(lst);
            // Names are sorted without regard to case and then replaced in place by nodes. The two
            // passes below keep that order while placing directories before files.
            JArray.QuickSort(sorted,JArray.UpperCaseStringSortFunc());
            for (int x=0;x<sorted.size();x++) 
                sorted.setAt(x,new ProjectNode(
                    new File(file,sorted.at(x).toString()))
                );
                
            int outIdx = 0;    // sort first dirs then files
            for (int x=0;x<sorted.size();x++) {
                if (((ProjectNode)sorted.at(x)).isDir())
                    cont[outIdx++] = (IListItem)sorted.at(x);
            }
            for (int x=0;x<sorted.size();x++) {
                if (((ProjectNode)sorted.at(x)).isDir()==false)
                    cont[outIdx++] = (IListItem)sorted.at(x);
            }            
        }
        else {
            // list all class definitions            
            JArray jar = SourceBase.InstanceFor(this).
                  classDefinitionsIn(file.getAbsolutePath());            
            System.out.println("query classDefinitionsIn"+file.getAbsolutePath());
            // The file is re-parsed when no classes are known or when SourceBase reports a newer
            // file. The finally block restores the cursor even if the update throws.
            if (jar.size()==0 ||
                // check if modification in search basis :
                SourceBase.This().shouldUpdate(file)) 
            {             
                try {
                    EditApp.App.jol.cursorWait();
                    SourceBase.This().update(file.getAbsolutePath(),true);
                    jar = SourceBase.InstanceFor(this).
                        classDefinitionsIn(file.getAbsolutePath());  
                }
                finally {
                    EditApp.App.jol.cursorDefault();
                }
            }
            cont = new IListItem[jar.size()];
            // A file with a single class shows that class's members directly, skipping the class
            // level. Several classes, or a path ending in ")", give one class node per definition.
            if (jar.size()==1 && !fp.endsWith(")")) {
                System.out.println("weg 1");
                cont = FieldsNode.methodItemsOf(
                ((IndexEntry)jar.at(0)).fieldName(),
                ((IndexEntry)jar.at(0)).realPackage());                                          
            }
            else {
                System.out.println("weg 2");
                
                for (int i = 0;i<jar.size();i++) {
                    IndexEntry ie = (IndexEntry)jar.at(i);
                    cont[i] = new FieldsNode(ie.fieldName(),ie);
                    ((ListItem)cont[i]).im = JApplication.GetImage("lbox-class");                                    
                }      
            }           
        }
        // The result is never null, even when no branch assigned children.
        if (cont==null)
            cont = new IListItem[0];        
    }
    
    public void paint(Graphics g,JPanel on,boolean sel,boolean hasFocus) {
        super.paint(g,on,sel,hasFocus);
    }
    
    public String displayString() {
        if (display==null) {
            // Nested directories show only their name, while top-level ones show their full path.
            // The label is computed once and cached.
            if (isDir()) display = (depth()>1) ? file.getName(): file.getAbsolutePath();
            else {
                display = file.getName();
                if (display.endsWith(")"))
                    display = file.getAbsolutePath();
            }
        }
        return display;
    }
    
    public boolean hasContent()  { return hasContent; }
        
    public boolean accept(File dir, String name) {
        // On systems other than Linux, the name is lower-cased before any test, so ".JAVA" is
        // matched like ".java".
        if (Platforms.IsLinux()==false)
            name = name.toLowerCase();
        
        File f = new File(dir,name);
        FileSetupEntry fse = EditApp.App.getOptionsFor(f.getAbsolutePath());
        // check if source file -> special handling!
        if (name.endsWith(".java") || name.endsWith(".class")) {
            // Without a setup entry, only sources are listed. With one, scanClasses chooses .class
            // files instead of .java, so exactly one of the two kinds is shown.
            if (fse==null) return name.endsWith(".java");
        
            if ((fse.scanClasses==false && name.endsWith(".java"))
                ||
                (fse.scanClasses==true && name.endsWith(".class"))
                )
                return true;
            else
                return false;            
        }
        
        // Directories are always accepted; other files must pass the FileType filter.
        if (f.isDirectory()==false)
          if (FileType.This.accept(dir,name)==false)                    
            return false;
        
               
        return true;
    }
}
