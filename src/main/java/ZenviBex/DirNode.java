package ZenviBex;

import java.io.File;
import java.util.Arrays;

/**
 * A directory in the DirSelector tree; it lists its subdirectories, and the files whose extension
 * is one of DirSelector.possTypes (all files when DirSelector.matchAny is set).
 */
public class DirNode extends ListItem {
	public File file;
	boolean listed = false;

	public DirNode(File file) {
		super(file.getParent() == null ? file.getPath() : file.getName());
		this.file = file;
	}

	public boolean hasContent() {
		return file.isDirectory();
	}

	public IListItem[] contents() {
		if (!listed) {
			listed = true;
			String[] names = file.list();
			if (names == null) names = new String[0];
			Arrays.sort(names);
			java.util.Vector v = new java.util.Vector();
			for (int i = 0; i < names.length; i++) {
				File f = new File(file, names[i]);
				if (f.isDirectory() || DirSelector.matchAny || DirSelector.possTypes.contains(Extension(names[i])))
					v.addElement(new DirNode(f));
			}
			IListItem[] c = new IListItem[v.size()];
			v.copyInto(c);
			contents(c);
		}
		return super.contents();
	}

	/** ".jar" for "a.jar", "" without a dot */
	static String Extension(String name) {
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i);
	}
}
