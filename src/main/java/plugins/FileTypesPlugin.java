/*
 * Plugin that registers extra file extensions read from the semicolon-separated workspace property
 * "StringList.Filetypes". For each extension it maps four image keys to that extension's icons and
 * registers a FileType. addProperties writes a default list when the workspace property is missing
 * and then runs the same registration.
 */
package plugins;

import ZenviBex.JApplication;
import ZenviBex.ZenviBexUtil;

import java.util.Vector;

import alvatix.FileType;
import alvatix.IJEApplicationStub;
import alvatix.JEBasicPlugin;

public class FileTypesPlugin extends JEBasicPlugin
{
	
	/**
	 * @see alvatix.JEBasicPlugin#init(IJEApplicationStub)
	 */
	public void init(IJEApplicationStub avm)
	{
		super.init(avm);
	}

	/**
	 * @see alvatix.JEBasicPlugin#propertyChanged()
	 */
	public void propertyChanged()
	{
		String tmp=(String)app.getWorkspaceProperty("StringList.Filetypes");
		// A missing property leaves the registered types and images unchanged.
		if (tmp==null) {return;}
		// For example, "html;txt" yields the two types html and txt, and each one gets its own
		// images and FileType.
		Vector types=ZenviBexUtil.SplitSeparatedString(";",tmp);
		for (int i=0;i<types.size();i++) {
			String type=types.elementAt(i).toString();
			JApplication.PutImage("lbox-"+type,type+".gif");
			// The read-only keys use [type]ro.gif, and the "-sc" variants reuse the same two
			// images.
			JApplication.PutImage("lbox-"+type+"-ro",type+"ro.gif");
			JApplication.PutImage("lbox-"+type+"-ro-sc",type+"ro.gif");
			JApplication.PutImage("lbox-"+type+"-sc",type+".gif");
			FileType.RegisterType(new FileType(type, null));
		}
	}

	public void addProperties(IJEApplicationStub papp)
	{
		Object tmp=papp.getWorkspaceProperty("StringList.Filetypes");
		if (tmp==null) {
			// The default is written as a global property, while both this check and
			// propertyChanged read the workspace property.
			papp.setGlobalProperty("StringList.Filetypes","html;htm;txt");
			propertyChanged();
		} else {
			propertyChanged();			
		}
	}

	public String getDescription()
	{
		return "This plugin enables you specify file-extensions, which "+
			"should be visible in the main windows' file tree. "+
			"You have to set the \"StringList.Filetypes\" property."+
			"The images to be displayed must be stored in the "+
			"images directory. The name of the images are "+
			"[extension].gif (simple), [ext]ro.gif (read only icon). "+
			"Example name [AnyJdir]\\images\\html.gif, [AnyJdir]\\images\\htmlro.gif";
	}

}
