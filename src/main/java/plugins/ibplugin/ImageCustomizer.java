/*
 * Image property editor shown as a customizer panel. setPropertyNames fills the key choice with
 * the offered property names and fills the image list from the source's images directory.
 * actionImageChange previews the picked file, and actionSetImage writes it back to the source
 * through applyProperty. initIn passes the creator to init(icc), and init() fetches the widgets of
 * ibimage.jib and wires both actions to this panel.
 */
package plugins.ibplugin;

import BriteZo.VFile;

import ZenviBex.IClassCreator;
import ZenviBex.ImageCanvas;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JPanel;
import ZenviBex.JWTextButton;
import ZenviBex.ListItem;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.io.File;

import javax.swing.Icon;

public class ImageCustomizer extends JIBPanel implements ICustomizer {

	/**
	 * The image canvas is created here and placed in customPanel to preview the current list
	 * selection.
	 */
	public void init() {
		imageKey = (Choice)getComponent("imageKey");
		image = (JListPanel)getComponent("image");
		dirTxt = (Label)getComponent("dirTxt");
		customPanel = (JPanel)getComponent("customPanel");
		imageBtn = (JWTextButton)getComponent("imageBtn");
		imgCanv = new ImageCanvas();
		customPanel.setLayout(new BorderLayout());
		customPanel.add("Center", imgCanv);
		imageBtn.addTarget(this, "actionSetImage");
		image.addTarget(this, "actionImageChange");
	}
	
	public String getJIBName() {
		return "ibimage.jib";
	}

	IPropertyKnower source;
	Choice imageKey;JListPanel image;Label	dirTxt;JPanel customPanel;JWTextButton imageBtn;ImageCanvas imgCanv;
	/**
	 * Listing size and base path of the last image-list build, used to skip rebuilding on later
	 * calls.
	 */
	int prevImgSize;
	String prevBase="";
	
	public void initIn(IClassCreator icc, Panel parent) {
		init(icc);					
	}
	public Class getTargetClass() {
		return Icon.class;
	}
	/**
	 * The value applied is the wrapper of the image currently shown in the canvas, so the preview
	 * must match the selection; "no image" or no selection applies null.
	 */
	public Object actionSetImage(Object src, Object evnt) {
		String selItem = image.getSelectedString();
		if (selItem != null && !selItem.equals("no image")) {
			Object value = source.getImageWrapper(imgCanv.getImg());
			source.applyProperty(imageKey.getSelectedItem(), value, image.getSelectedString());
		} else {
			source.applyProperty(imageKey.getSelectedItem(), null, image.getSelectedString());
		}
		return null;
	}
	/**
	 * Loads the selected file through the source and shows it in the preview canvas.
	 */
	public Object actionImageChange(Object src, Object evnt) {
		String name = image.getSelectedString();
		Image img = source.getImage(name);
		imgCanv.setImg(img);
		imgCanv.repaint();
		return null;
	}
	public void setPropertyNames(String[] list, IPropertyKnower source) {
		// An empty or null list disables the panel and keeps the previous source.
		if (list == null || list.length == 0) {
			setEnabled(false);
			return;
		}
		setEnabled(true);
		this.source = source;		
		String sel = imageKey.getSelectedItem();
		boolean didFound =false;
		imageKey.removeAll();
		for (int i = 0; i < list.length; i++) {
			if (list[i] == null)
				continue;
			imageKey.addItem(list[i]);
			if (list[i].equals(sel))
				didFound = true;
		}
		// The previously chosen key is kept if it is still offered; otherwise "icon" is selected.
		if (sel != null && didFound)
			imageKey.select(sel);
		else	imageKey.select("icon");
		
		try {
			dirTxt.setText(source.getBaseDirPath());
			String oldName=image.getSelectedString();			
			System.out.println("IMAGEDIR:"+source.getBaseDirPath()+File.separator+"images");
			// Images come from base/images, falling back to the images folder of the "#actproject"
			// path when that directory is missing or empty.
			String[] images = (new File(source.getBaseDirPath()+File.separator+"images")).list();
			if (images==null || images.length==0)
			{
			System.out.println("IMAGEDIR FALLBACK:"+VFile.ResolveName("#actproject")+File.separator+"images");
				images=(new File(VFile.ResolveName("#actproject")+File.separator+"images")).list();
			}
			// The list is rebuilt only when the listing grew or the base path changed; "no image"
			// always comes first, then .gif and .jpg files in lower or upper case.
			if (images.length>prevImgSize || !prevBase.equals(source.getBaseDirPath()))
			{
				image.clear();
				image.addItem(new ListItem("no image", 0));
				if (images == null || images.length == 0)
					throw new Exception();
				for (int i = 0; i < images.length; i++) {
					if (images[i].endsWith(".gif") || images[i].endsWith(".GIF") || images[i].endsWith(".jpg") || images[i].endsWith(".JPG")) {
						image.addItem(new ListItem(images[i], 0));
					}
				}
				if (oldName!=null)
				image.selectNearestString(oldName);
				image.setEnabled(true);
				image.repaint();
				prevImgSize=images.length;
				prevBase=source.getBaseDirPath();
			}
		} catch (Exception exc) {
			// Missing images end here: the list is reset and the cache is cleared so the next call
			// tries again.
			exc.printStackTrace();
			image.clear();
			image.addItem(new ListItem("no image", 0));
			image.addLine("no images availeable");
			prevImgSize=0;
			prevBase="";
			image.setEnabled(true);
		}						
	}
}
