/*
 * Runs a two-page dialog in a CardLayout: page One offers Continue and Cancel, and page Two offers
 * Back, Recall and Done. init builds both pages, finds their buttons by name and routes each
 * button to one action method. Each action may switch pages or hide the enclosing frame, and then
 * notifies the binder's targets with a string naming the action. Page One is loaded from
 * "resizer.jib" and page Two from "resizer1.jib".
 */
package plugins.ibplugin;

import ZenviBex.Binder;
import ZenviBex.IClassCreator;
import ZenviBex.JIBPanel;
import ZenviBex.JPanel;
import ZenviBex.JWTextButton;

import java.awt.CardLayout;

public class ResizingAgent extends JPanel {
    public ResizingAgent(IClassCreator cc) {
        init(cc);
    }
    
    /**
     * Both pages must be created and initialized before their buttons can be looked up. Card "One"
     * is added first, so CardLayout shows it initially.
     */
    public void init(IClassCreator cc) {
        super.init();
        setLayout(new CardLayout());

        r1 = new Resizer1(this, cc);
        r1.init();
        r2 = new Resizer2(this, cc);
        r2.init();

        add("One", r1);
        add("Two", r2);

        contBtn   = (JWTextButton)r1.getComponent("contBtn");
        cancelBtn = (JWTextButton)r1.getComponent("cancelBtn");

        backBtn   = (JWTextButton)r2.getComponent("backBtn");
        recallBtn = (JWTextButton)r2.getComponent("recallBtn");
        doneBtn   = (JWTextButton)r2.getComponent("doneBtn");

        // Each string must match the name of a public action method below, or the button is routed
        // to nothing here.
        contBtn.addTarget  (this, "actionContinue");
        backBtn.addTarget  (this, "actionBack"    );
        recallBtn.addTarget(this, "actionRecall"  );
        cancelBtn.addTarget(this, "actionCancel"  );
        doneBtn.addTarget  (this, "actionDone"    );
    }

    /**
     * The page switches before targets are notified, so listeners see page Two already showing.
     */
    public Object actionContinue(Object from, Object arg) {
        ((CardLayout)getLayout()).show(this, "Two");
        repaint();
        binder().notifyTargets("Continue");
        return null;
    }

    public Object actionBack(Object from, Object arg) {
        ((CardLayout)getLayout()).show(this, "One");
        repaint();
        binder().notifyTargets("Back");
        return null;
    }

    /**
     * Changes no page and hides nothing; the only effect is the notification.
     */
    public Object actionRecall(Object from, Object arg) {
        binder().notifyTargets("Recall");
        return null;
    }

    /**
     * Cancel hides the frame but keeps the current card, so a reshown frame may still be on page
     * Two.
     */
    public Object actionCancel(Object from, Object arg) {
        getFrame().hide();
        binder().notifyTargets("Cancel");
        return null;
    }

    /**
     * Resets to page One before hiding, so the next showing starts on the first page.
     */
    public Object actionDone(Object from, Object arg) {
        ((CardLayout)getLayout()).show(this, "One");
        repaint();
        getFrame().hide();
        binder().notifyTargets("Done");
        return null;
    }

    public boolean wantsFocusTraversal() { return false; }

    static class Resizer1 extends JIBPanel {
        public Resizer1(ResizingAgent a, IClassCreator cc) {
            super(cc);
            this.owner = a;
            this.owner = a;
        }
        protected String getJIBName() {
            return "resizer.jib";
        }
        private ResizingAgent owner;
    }
    static class Resizer2 extends JIBPanel {
        public Resizer2(ResizingAgent a, IClassCreator cc) {
            super(cc);
            this.owner = a;
            this.owner = a;
        }
        protected String getJIBName() {
            return "resizer1.jib";
        }
        private ResizingAgent owner;
    }
    JPanel	      r1, r2;

    JWTextButton  contBtn;
    JWTextButton  backBtn;
    JWTextButton  recallBtn;
    JWTextButton  cancelBtn;
    JWTextButton  doneBtn;

    /**
     * Field initializers run before the constructor body calls init, so the binder already exists
     * whenever an action fires.
     */
    Binder        binder = new Binder(this);
    public Binder binder () { return this.binder; }
}
