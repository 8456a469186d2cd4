/*
 * Plugin that shows a deployment panel in its own window and registers three "Deployment" services
 * on the application stub. The panel and its window are built on first use by getPanel, so
 * property loading and storing, the services and actionRequested all share one panel instance. The
 * two adding services turn their target into a File, hand it or its subdirectories to the panel,
 * and then show the window. "Run Deployment" triggers the panel's copy action.
 */
package plugins;

import DalbeRen.DirIterator;

import ZenviBex.ZenviBexUtil;

import Jxe.TextDocument;

import java.awt.BorderLayout;
import java.awt.JFrame;
import java.io.File;
import java.util.Vector;

import alvatix.IJEApplicationStub;
import alvatix.JEBasicPlugin;
import alvatix.JEBasicService;

import synevia.tools.PropWriter;

import plugins.depcheck.DependPanel;

public class DependencyChecker extends JEBasicPlugin
{
	/**
	 * Null until the first getPanel call, so other code reads it through getPanel rather than
	 * directly.
	 */
	DependPanel panel;
	/**
	 * Assigned together with panel inside getPanel, so it is non-null exactly when panel is.
	 */
	JFrame frame;
	/**
	 * Returns the Name where to present the plugin
	 * in the global plugin menu item
	 * instead of in the local plugin menu item
	 * @see alvatix.JEBasicPlugin#getGlobalMenuName()
	 */
	public String getGlobalMenuName()
	{
		return "Deployment Wizard";
	}
	
	/**
	 * Stores the properties of the plugin so that
	 * they can be restored when the plugin is loaded again.
	 * The work is delegated to the panel.
	 * @see alvatix.JEBasicPlugin#storeProperty(synevia.tools.PropWriter)
	 */
	public void storeProperty(PropWriter writer) throws Exception 
	{
		getPanel().storeProperty(writer);
	}

	/**
	 * Reads back the properties of the plugin from the
	 * prop-writer. The work is delegated to the panel.
	 *
	 * @see alvatix.JEBasicPlugin#loadProperty(synevia.tools.PropWriter)
	 */
	public void loadProperty(PropWriter writer) throws Exception
	{
		getPanel().loadProperty(writer);
	}

	public void init(IJEApplicationStub papp)
	{
		super.init(papp);
	}

	public DependPanel getPanel()
	{
		// The first caller builds the window and panel and registers the window with the
		// application; later callers get the same panel back.
		if (panel == null)
		{
			// lazy creation:
			frame = new JFrame();
			frame.setLayout(new BorderLayout());
			frame.setName("hidDependencyChecker");
			panel = new DependPanel();
			// The application is set and the panel initialised before pack, so the window is sized
			// to the finished panel before it is centred.
			panel.setApp(app);
			frame.add("Center", panel);
			panel.init(app);
			frame.pack();
			ZenviBexUtil.CenterWindow(frame);
			frame.setCanClose(true);
			frame.setTitle("Deployment Wizard");
			app.addFrame(frame);
		}
		return panel;
	}
	
	public JFrame getMyFrame() {
		// Called only for its side effect of creating the frame, so the frame returned here is
		// never null.
		getPanel();
		return frame;
	}
	public void addProperties(final IJEApplicationStub stub)
	{
		stub.addService(new JEBasicService("Deployment","Add file(s)",3) 
		{
			public boolean canProcess(Object target,Object dat) 
			{
				if (target instanceof File) {
					File item = (File)target;
					// Only directories and names ending in ".jar" enable this service; the test is
					// case-sensitive, so "A.JAR" is rejected.
					if (item.isDirectory() || item.getName().endsWith(".jar")) {
				    	return true;
					}
				}
				return false;
			}
			public void doProcess(Object target,Object dat)
			{
				File item = null;
				if (target instanceof TextDocument) {
					item = (((TextDocument)target).getFile());
				} else if (target instanceof File) {
					item = (File)target;
				} else {
					// Any other target is treated as a path built from its toString.
					item = new File(target.toString()); 
				}
				getPanel().addFile(item);
				getMyFrame().show();
			}
			
		});

		stub.addService(new JEBasicService("Deployment","Run Deployment",1) 
		{
			public boolean canProcess(Object target,Object dat) 
			{
				// Available for every target.
				return true;
			}
			public void doProcess(Object target,Object dat)
			{
				// Both arguments are passed as null, so the service target plays no part.
				getPanel().actionCopy(null, null);
			}
			
		});

		stub.addService(new JEBasicService("Deployment","Add incl. subfolders",2) 
		{
			public boolean canProcess(Object target,Object dat) 
			{
				if (target instanceof File && ((File)target).isDirectory()) {
					return true;
				}
				return false;
			}
			public void doProcess(Object target,Object dat)
			{	File item = null;
				if (target instanceof TextDocument) {
					item = (((TextDocument)target).getFile());
				} else if (target instanceof File) {
					item = (File)target;
				} else {
					item = new File(target.toString()); 
				}
				if (item.isDirectory()) {
					// Lists the directory's entries with an empty second argument and adds only
					// entries that are themselves directories; plain files and the chosen folder
					// itself are not added.
					Vector subdir = DirIterator.DirContent(item, "");
					for (int i=0;i<subdir.size();i++) {
						if (((File)subdir.elementAt(i)).isDirectory()) {
							getPanel().addFile((File)subdir.elementAt(i));
						}
					}
				}
				// The window is shown even when the target is not a directory and nothing was
				// added.
				getMyFrame().show();
			}
			
		});

	}

	public String getDescription()
	{
		return "This Plugin helps in deploying and creating jar's";
	}

	public void actionRequested(Object o)
	{
		// Only a null request opens the window; any other argument is ignored.
		if (o==null) {
			getMyFrame().show();
		}
	}

}
