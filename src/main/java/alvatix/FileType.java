/*
 * Keeps a global registry of file types keyed by extension and answers lookups by extension or by
 * file name. Each public constructor registers the new type at once, so a later type with the same
 * ending replaces the earlier one. The package-private constructor does not register; This is such
 * an instance and can serve as a FilenameFilter.
 */
package alvatix;

import BriteZo.VFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileType implements FilenameFilter {
    public static Hashtable TypeRegistry = new Hashtable(10);
    public static FileType This = new FileType();
    String ending, image;
    boolean isSource;
    public static void RegisterType(FileType type) {
	TypeRegistry.put(type.ending, type);
    }

    public static void UnRegisterType(FileType type) {
	TypeRegistry.remove(type.ending);
    }
    
    public static Enumeration GetFileTypes() {
	return TypeRegistry.elements();
    }

    public static Enumeration GetFileEndings() {
	return TypeRegistry.keys();
    }

    /**
     * Tries the name as given, then upper case, then lower case: with "java" registered, "JAVA"
     * misses twice and matches on the lower-case try.
     */
    public static FileType Named(String name) {
	FileType theRet = (FileType) TypeRegistry.get(name);
	if (theRet == null)
	  theRet = (FileType) TypeRegistry.get(name.toUpperCase());
	if (theRet == null)
	  theRet = (FileType) TypeRegistry.get(name.toLowerCase());
	return theRet;
    }

    public static FileType Of(String name) {
	String compare = VFile.Extension(name);
	if (compare != null)
	    return Named(compare);
	else return null;
    }

    FileType() {}
    
    public FileType(String extension, String image) {
	this(extension, image, true);
    }
    public FileType(String extension, String image, boolean isSource) {
	this.ending = extension;
	this.image = image;
	this.isSource = isSource;
	RegisterType(this);
    }

    public String getEnding() {
	return ending.toLowerCase();
    }

    /**
     * The directory argument is ignored; any name whose extension maps to a registered type is
     * accepted.
     */
    public boolean accept(File f, String ending1) {
	FileType t = FileType.Named(VFile.Extension(ending1));
	if (t == null) return false;
	return true;
    }

    public String getImageName() {
	if (image == null) 
	    return getEnding();
	else return image;
    }

    public boolean isSource() {
	return isSource;
    }
}
