/*
 * Builds a two-level tree of templates from the "#templates/custom/" folder and creates a project
 * from the chosen one. Each group folder becomes an expandable node. Its children are that
 * folder's template subfolders, each wrapped by createItem with its images and description.
 * Selecting a template fills the preview panel, and OK copies its folder into the typed location
 * through the application's template engine.
 */
package editapp;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.IListItem;
import ZenviBex.JApplication;
import ZenviBex.ListItem;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

public class DlgNewFromTemplate extends AppWizPanel {
	public void init() {
		super.init();
		// Double-clicking an entry takes the same path as the OK button, so actionOk has to check
		// the button state itself.
		listPanel.binderDoubleClick().addTarget(this,"actionOk");
	}

	public boolean isOKEnabled() {
		if (super.isOKEnabled()==false) return false;
		// Group folders sit at depth 1; only the template leaves below them wrap a TPLDescr, so
		// anything shallower cannot be instantiated.
		if (listPanel.getSelectedItem().depth()<=1) return false;
		return true;
	}

	public void fillTemplateBox() {
		File tspace=new VFile("#templates/custom/");
		String[] dirs=tspace.list();
		for (int i=0;dirs!=null && i<dirs.length;i++) {
			File dir=new File(tspace,dirs[i]);
			if (dir.isDirectory()) {
				Vector itemV=fillTemplateBox(dir);
				IListItem items[]=new IListItem[itemV.size()];
				for (int k=0;k<items.length;k++) items[k]=(IListItem)itemV.elementAt(k);
				
				ListItem item=new ListItem(dir.getName(),JApplication.GetImage("lbox-ws"),items) {
					public Image getOpenImage() {
						return JApplication.GetImage("lbox-ws-open");
					}
				};

				listPanel.addItem(item);
			}
		}
		listPanel.expandAll();
	}

	public Vector fillTemplateBox(File in) {
		String[] tpls=in.list();
		Vector avail=new Vector();
		for (int i=0;tpls!=null && i<tpls.length;i++) {
			File file=new File(in,tpls[i]);
			if (file.isDirectory()) {
				avail.addElement(createItem(file));
			}
		}
		return avail;
	}

	public IListItem createItem(File f) {
		// The images are looked up by fixed names inside the template folder; Toolkit.getImage
		// reports nothing here if a file is absent.
		Image small=Toolkit.getDefaultToolkit().getImage(f.getAbsolutePath()+File.separator+"small.gif");
		Image big=Toolkit.getDefaultToolkit().getImage(f.getAbsolutePath()+File.separator+"big.gif");
		// Stays an empty array when descr.txt is missing or unreadable, because the exception is
		// only printed.
		String desc[]=new String[]{};
		try {
			FileInputStream fileIn=
				new FileInputStream(f.getAbsolutePath()+File.separator+"descr.txt");
			DataInputStream in=new DataInputStream(fileIn);
			String line;
			Vector lines=new Vector(15);
			while ((line=in.readLine())!=null) lines.addElement(line);
			desc=new String[lines.size()];
			for (int i=0;i<desc.length;i++) desc[i]=lines.elementAt(i).toString();
			fileIn.close();
		} catch (Exception x) {
			x.printStackTrace();
		}
		TPLDescr descr=new TPLDescr();
		descr.small=small;
		descr.big=big;
		descr.desc=desc;
		descr.display=f.getName();
		descr.f=f;
		ListItem item=new ListItem(descr) {
			public String displayString() {
				return ((TPLDescr)wrappedObject()).display;
			}
			public Image getImage() {
				return ((TPLDescr)wrappedObject()).small;
			}
		};
		return item;
	}

	public Object actionSelChange(Object sender,Object param) {
		ListItem item=(ListItem) listPanel.getSelectedItem();
		// Uses the same depth rule as isOKEnabled, so only template leaves are cast to TPLDescr.
		if (item!=null && item.depth()>=2) {
			TPLDescr descr=(TPLDescr)item.wrappedObject();
			wizPanel.setValues(descr.big,item.displayString(),descr.desc);
		} else {
			wizPanel.setValues(null,"no selection",new String[]{"Select a template in the ","Listbox to the left."});
		}
		wizPanel.repaint();
		okBtn.setEnabled(isOKEnabled());
		return null;
	}

	public Object actionOk(Object sender,Object param) {
		// Guards the double-click route, which reaches here even when no template is selected.
		if (okBtn.isEnabled()==false) return null;
		String dst=locationTxt.getText().trim();
		while (dst.endsWith(File.separator)) dst=dst.substring(0,dst.length()-1);
		try {
			new File(dst).mkdirs();
		} catch (Exception x) {
			x.printStackTrace();
			Confirm.UnModalMsg(EditApp.App.jolantheFrame,"Can't create",new String[]{"Unable to create the project's directory"});
		}
		ListItem item=(ListItem) listPanel.getSelectedItem();
		TPLDescr descr=(TPLDescr)item.wrappedObject();
		String src=descr.f.getAbsolutePath();
		EditApp.App.getTemplateEngine().instantiateTemplateDir(src,dst);
		((Window)getFrame()).dispose();
		return null;
	}
}
