/*
 * List item that wraps an object but displays the separate string s.
 */
package plugins.ibplugin;

import ZenviBex.ListItem;

class MyItem extends ListItem {
		String s;
		public MyItem(String s, Object obj) {
			super(obj);
			this.s = s;
		}
		public String displayString() {
			return s;
		}
	}
