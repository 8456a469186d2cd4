/*
 * Holds one project path with flags for how it is scanned, protected, shown and watched, and shows
 * it in lists by that path. ReadFrom and writeTo share one layout: five booleans followed by the
 * path in modified UTF-8, so the two must change together.
 */
package alvatix;

import ZenviBex.BasicListItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

public class FileSetupEntry extends BasicListItem {
    public boolean doScan, readOnly, scanClasses;
    public boolean isVisible;
    public boolean checkForChanges;
    public String path;

    public FileSetupEntry() {}

    public FileSetupEntry(boolean scan, boolean ro, boolean clazz, 
			  String name, boolean vis, boolean check) {
	doScan = scan;
	readOnly = ro;
	scanClasses = clazz;
	path = name;
	isVisible = vis;
	checkForChanges = check;
    }

    /**
     * The copy has the same flag values and shares the same path String.
     */
    public FileSetupEntry createCopy() {
	FileSetupEntry n = new FileSetupEntry();
	n.doScan = doScan;
	n.readOnly = readOnly;
	n.scanClasses = scanClasses;
	n.path = path;
	n.isVisible = isVisible;
	n.checkForChanges = checkForChanges;
	return n;
    }

    public Object wrappedObject() { return this; }
    public String displayString() { return path; }
    public String toString() { return displayString(); }
    public Object dataObject() { return new File(path); }

    public static FileSetupEntry ReadFrom(DataInputStream dis) 
	throws IOException 
    {
	FileSetupEntry n = new FileSetupEntry();
	n.doScan = dis.readBoolean();
	n.readOnly = dis.readBoolean();
	n.scanClasses = dis.readBoolean();
	n.isVisible = dis.readBoolean();
	n.checkForChanges = dis.readBoolean();
	n.path = dis.readUTF();
	return n;
    }
    /**
     * path must be non-null, since DataOutputStream.writeUTF throws on null.
     */
    public void writeTo(DataOutputStream dos) 
	throws IOException
    {
	dos.writeBoolean(doScan);
	dos.writeBoolean(readOnly);
	dos.writeBoolean(scanClasses);
	dos.writeBoolean(isVisible);
	dos.writeBoolean(checkForChanges);
	dos.writeUTF(path);
    }
}
