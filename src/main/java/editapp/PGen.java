/*
 * Source generation page of the new-class dialog, laid out from its jib resource.
 */
package editapp;

import ZenviBex.JIBPanel;

class PGen extends JIBPanel {
	public String getJIBName() {
		return "newClassGenerate.jib";
	}
}
