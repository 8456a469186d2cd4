/*
 * Tree node for one jar file whose children are found lazily. hasContent always answers true so
 * the node can be expanded, and each call to contents analyses the jar again through JarLoader.
 * The analysis callback wraps each bean it reports as a BeanNode with the bean's 16x16 colour
 * icon, while errors are shown in modal dialogs over the options frame. After analysis the jar is
 * added to the project through the component panel, and the collected nodes are copied into the
 * inherited cont array.
 */
package plugins.ibplugin;

import DalbeRen.JArray;

import ZenviBex.Confirm;
import ZenviBex.IListItem;
import ZenviBex.JApplication;
import ZenviBex.ListItem;

import java.awt.Frame;
import java.awt.Image;
import java.beans.BeanInfo;

import synevia.beans.DoOnBean;
import synevia.beans.JarInfo;
import synevia.beans.JarLoader;

import plugins.IBPlugin;

	class JARNode extends ListItem {
	public JARNode(String jarFile, Image image) {
			super(jarFile, image);
		}
		public Image getImage() 
				{
	 				return JApplication.GetImage( "lbox-arrow");
				}
		 public Image getOpenImage() {
					return JApplication.GetImage("lbox-arrow-open");
				}
			public boolean hasContent() {
			return true;
		}
		public String getJarFile() {
			return wrappedObject().toString();
		}
		public IListItem[] contents() {
			
			// Collects bean nodes from the callback; it is final so that the anonymous class can
			// add to it.
			final JArray beans = new JArray(20);
			
			try {
				// The wait cursor covers the whole jar analysis and is restored once it ends.
				if (IBPlugin.options != null)
					IBPlugin.options.cursorWait();
				JarLoader.loadJarDoOnBean(getJarFile(), new DoOnBean() {
					public void action(JarInfo jarInfo, BeanInfo beanInfo, String beanName) {
						beans.add(new BeanNode(beanName, beanInfo.getIcon(BeanInfo.ICON_COLOR_16x16)));
					}
					public void error(String message) {
						Confirm.ModalMsg((Frame) IBPlugin.options.getFrame(), "Error during jar analysis", new String[] {
							"The following error message was reported:",
							message });
					}
					public void error(String message, Exception exception) {
						Confirm.ModalMsg(
							(Frame) IBPlugin.options.getFrame(),
							"Error during jar analysis",
							new String[] {
								"The following error message was reported:",
								message,
								new StringBuffer(String.valueOf(exception.getClass().getName())).append(":").toString(),
								exception.getMessage()});
					}
				});
			} catch (Exception exc) {
				if (IBPlugin.options != null)
					IBPlugin.options.cursorDefault();
				Confirm.ModalMsg(
					(Frame) IBPlugin.options.getFrame(),
					"Error during jar analysis",
					new String[] { "The exception was thrown:", exc.getClass().getName(), exc.getMessage()});
				exc.printStackTrace();
			}
			if (IBPlugin.options != null)
				IBPlugin.options.cursorDefault();
			// Runs after both successful and failed analysis, so an expanded jar is always
			// registered with the project.
			IBPlugin.options.compPanel.addJarToProject(getJarFile());
			cont = new IListItem[beans.size()];
			for (int d = 0; d < cont.length; d++) {
				cont[d] = (IListItem) beans.at(d);
			}
			return super.contents();
		}
	}
