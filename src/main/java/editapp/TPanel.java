/*
 * Gives classes in this package access to the components table inherited from JIBPanel.
 */
package editapp;

import DalbeRen.JUnsafeTable;

import ZenviBex.JIBPanel;

class TPanel extends JIBPanel {
    
    JUnsafeTable privateComp() {
	return components;
    }
}
