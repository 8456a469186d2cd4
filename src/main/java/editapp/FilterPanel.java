/*
 * A panel of toggle buttons, laid out from Filter.jib, that turns member visibility choices into a
 * modifier bit mask stored in Jolanthe.filter. All seven buttons start pressed, and each toggle
 * calls actionFilter. init calls it once, so the filter starts at zero. The text field is cleared
 * and made read-only, so it changes only through setText.
 */
package editapp;

import ZenviBex.GenericButton;
import ZenviBex.IClassCreator;
import ZenviBex.JIBPanel;
import ZenviBex.JWColor;

import java.awt.TextField;

class FilterPanel extends JIBPanel {

  GenericButton privateChk;
  GenericButton publicChk;
  GenericButton protectedChk;
  GenericButton staticChk;
  GenericButton instanceChk;
  GenericButton methodChk;
  GenericButton fieldChk;
  
  TextField txtFld;

    protected String getJIBName() {
        return "Filter.jib";
    }

    public FilterPanel(IClassCreator callerObj) {
        super(callerObj);
    }

    /**
     * Components are looked up by name only after super.init has run.
     */
    public void init() {
        super.init();
        
        publicChk = (GenericButton) getComponent("publicChk");
        privateChk = (GenericButton) getComponent("privateChk");
        protectedChk = (GenericButton) getComponent("protectedChk");
        staticChk = (GenericButton) getComponent("staticChk");
        instanceChk = (GenericButton) getComponent("instanceChk");
        fieldChk = (GenericButton) getComponent("fieldChk");
        methodChk = (GenericButton) getComponent("methodChk");
        txtFld = (TextField)getComponent("txtFld");
        txtFld.setText("");
        txtFld.setEditable(false);
        
        fieldChk.setPressed(true);
        methodChk.setPressed(true);
        
        publicChk.setPressed(true);
        protectedChk.setPressed(true);
        privateChk.setPressed(true);
        staticChk.setPressed(true);
        instanceChk.setPressed(true);

        setBackground(JWColor.For("background"));
        GenericButton[] boxes = {publicChk, privateChk, protectedChk, staticChk, instanceChk, fieldChk, methodChk};
        for (int i = 0; i < boxes.length; i++)
            boxes[i].addTarget(this, "actionFilter");
        actionFilter(null, null);
    }

    /** member lists built from now on (class browser, class table) use the boxes */
    public Object actionFilter(Object sender, Object value) {
        Jolanthe.filter = getModifierFilter();
        return null;
    }

    /** modifier bits of all categories that are switched off */
    public int getModifierFilter() {
        // A released button adds its bit: public 1, private 2, protected 256, static 128, field
        // 2048, method 1024, instance 512; releasing private and static gives 2 | 128 = 130, and
        // all pressed gives 0.
        int mod=
          (publicChk.isPressed()?0:1)|
          (privateChk.isPressed()?0:2)|
          (protectedChk.isPressed()?0:256)|
          (staticChk.isPressed()?0:128)|
          (fieldChk.isPressed()?0:2048)|
          (methodChk.isPressed()?0:1024)|
          (instanceChk.isPressed()?0:512);
        return mod;
    }


    public void setText(String t) {
        txtFld.setText(t);
    }
}
