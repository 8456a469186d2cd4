/*
 * Class page of the new-class dialog, laid out from its named jib resource.
 */
package editapp;

import ZenviBex.JIBPanel;

class PClass extends JIBPanel {
    public String getJIBName() {
        return "newClassClass.jib";
    }
}
