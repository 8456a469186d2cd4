/*
 * List item for a jar file that holds child items and shows arrow icons for its closed and open
 * states.
 */
package plugins.ibplugin;

import DalbeRen.JArray;

import ZenviBex.IListItem;
import ZenviBex.JApplication;
import ZenviBex.ListItem;

import java.awt.Image;

	class JARFileNode extends ListItem {
		JArray contents = new JArray();
	
		public JARFileNode(Object obj, Image icon) {
			super(obj, icon);
		}
	
		/**
		 * Reports children only when the contents array is not empty.
		 */
		public boolean hasContent() {
			if (contents.size() <= 0)
				return false;
			return true;
		}
		public Image getImage() {
 			return JApplication.GetImage("lbox-arrow");
		}
	    public Image getOpenImage() {
 			return JApplication.GetImage("lbox-arrow-open");
		}
		/**
		 * Copies the child array into the inherited cont field, then returns the result of
		 * ListItem.contents().
		 */
		public IListItem[] contents() {
				cont = new IListItem[contents.size()];
				for (int f = 0; f < contents.size(); f++) {
					cont[f] = (IListItem) contents.at(f);
				}
			
			return super.contents();
			}
	}
