package plugins.depcheck;

import java.io.File;

import alvatix.IJEApplicationStub;

/**
 * The Deployment Wizard panel of the DependencyChecker plugin: editapp.DependPanel (its list,
 * dependency search and copy) fed from the plugin's services.
 */
public class DependPanel extends editapp.DependPanel {

	IJEApplicationStub app;

	public DependPanel() {
	}

	public void setApp(IJEApplicationStub app) {
		this.app = app;
	}

	/**
	 * A directory adds its .java files, a .jar is added itself; the list then shows the whole set.
	 */
	public void addFile(File f) {
		if (f.getName().endsWith(".jar")) {
			fileSet.add(f);
		} else {
			addFileOrDir(f, fileSet);
		}
		updateList();
	}
}
