/*
 * Adds a Windows-only "Open / Explorer from here" service that opens Explorer on a file's
 * directory, or on its parent when given a plain file.
 */
package plugins;

import BriteZo.VFile;

import java.io.File;

import alvatix.IJEApplicationStub;
import alvatix.JEBasicPlugin;
import alvatix.JEBasicService;

public class Win32ServicesPlugin extends JEBasicPlugin {

	public String getDescription() {
		return "Registers several services which are Win32 platform specific.";
	}

	public void init( IJEApplicationStub a){
		super.init(a);

		a.addService(new JEBasicService("Open", "Explorer from here", 50) {
				public boolean canProcess(Object rs, Object experimental) {
					return ((rs instanceof File)) ;
				}
				public void doProcess(Object rs, Object experimental) {
					File dir = null;
					if (rs instanceof File)  {
						dir = (File) rs;
						if (!dir.isDirectory()) // fall back to the parent directory
							dir = new File(VFile.RemoveLast(dir.getAbsolutePath()));
						// If even the fallback path is not a directory, nothing is launched.
						// Launch failures are only printed.
						if(dir.isDirectory()) {
							try {
								Runtime.getRuntime().exec("explorer /e,idlist," + dir.getAbsolutePath() + "," + dir.getAbsolutePath());
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
		});
	}

}
