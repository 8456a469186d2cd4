/*
 * Hosts a card panel with one GenOveride panel under the tab "generate Methods" and passes
 * setTargetDocument calls to it by type. OVERIDE, ACCESSOR and INTERFACE each pick a GenOveride
 * setter, and any other value does nothing. init has to run first, because it creates genOveride.
 */
package editapp;

import ZenviBex.JCardPanel;
import ZenviBex.JIBPanel;

import Jxe.TextDocument;

public class GenerationPanel extends JIBPanel{
    JIBPanel genOveride;
    JCardPanel cardPanel;
    public static final int OVERIDE=0;
    public static final int ACCESSOR=1;
    public static final int DELEGATE=2;
    public static final int INTERFACE=3;
    public String getJIBName(){return "CardPanel.jib";}
    public void init(){
        super.init();
        cardPanel=(JCardPanel) getComponent("cardPanel");
        cardPanel.remAll();
        genOveride=new GenOveride();

        cardPanel.addClient("generate Methods",genOveride);
        genOveride.init(getApplication());
		this.freeMem();
    }

    public void setTargetDocument(TextDocument dc,int type){
        setTargetDocument(dc,type,null);
    }
    /**
     * ie is used only for INTERFACE; the two-argument overload passes null.
     */
    public void setTargetDocument(TextDocument dc,int type,IndexEntry ie){
        switch(type){
        case OVERIDE:((GenOveride)genOveride).setModelOveride(dc);break;
        case ACCESSOR:((GenOveride)genOveride).setModelAccessor(dc);break;
        case INTERFACE:((GenOveride)genOveride).setModelInterface(dc,ie);break;
        }
    }
}
