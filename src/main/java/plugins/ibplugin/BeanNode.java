/*
 * List entry holding a bean key together with its image.
 */
package plugins.ibplugin;

import ZenviBex.ListItem;

import java.awt.Image;

class BeanNode extends ListItem {
	public BeanNode(Object key, Image c){
		super(key, c);
	}
}
