/*
 * Loads the replace layout and exposes its text field and its replace and next buttons to the
 * owning code; init empties the text field once the layout components have been fetched.
 */
package editapp;

import ZenviBex.IClassCreator;
import ZenviBex.JIBPanel;
import ZenviBex.JWTextButton;

import java.awt.TextField;

class FindReplace extends JIBPanel{
    TextField txtFld;
    public JWTextButton replaceBtn,nextBtn;

    protected String getJIBName(){return "Replace.jib";}
    public FindReplace(IClassCreator cr){super(cr);}
    public void init(){
        super.init();
        txtFld=(TextField)getComponent("txtFld");
        replaceBtn=(JWTextButton)getComponent("replaceBtn");
        nextBtn=(JWTextButton)getComponent("nextBtn");
        txtFld.setText("");
    }
}
