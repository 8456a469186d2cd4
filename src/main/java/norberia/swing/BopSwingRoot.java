/*
 * Hosts the editing surface: a JRootPane whose content pane holds the top BopContainer, a glass
 * pane that paints selections and receives all mouse input, and a popup menu of edit actions. The
 * glass pane's MMA listener finds the innermost container under the pointer through
 * locateContainer, moves the event into that container's coordinates and calls its mouse method.
 * After a press, drags and the release go to the same component through the static lastDown. Menu
 * items notify the binder's targets with an action name, and actionMenu, registered on the binder,
 * shows the popup.
 */
package norberia.swing;

import ZenviBex.Binder;
import ZenviBex.IValue;
import ZenviBex.ObjectValue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;

import norberia.LayoutController;
import norberia.LayoutableContainer;

/*
 * A java.awt.Panel holding a JRootPane whose content pane contains a special
 * BopContainer as the outermost LayoutableComponent, with the interactive
 * components inside. A glass pane draws the selections and forwards mouse
 * events to the containers; a popup menu offers the edit actions.
 */

public class BopSwingRoot extends Panel {
  /**
   * Reached through the top container's controller, so bopRoot and its controller must already be
   * set.
   */
  public Binder binder() {
    return bopRoot.getControllerBop().binder();
  }

  public void setRootPane( JRootPane pane) {
    rootPane=pane;
  }

  public JRootPane getRootPane() {
    return rootPane;
  }

  public void setBopRoot( BopContainer container){
    bopRoot=container;
  }
  
  public BopContainer getBopRoot(){
    return bopRoot;
  }

  /**
   * Descends from cont to the deepest child container holding the event point, moving the event
   * into that container's coordinates at each level; it returns cont when no child container holds
   * the point. Only the first matching child at each level is followed.
   */
  public LayoutableContainer locateContainer( LayoutableContainer cont, MouseEvent m){
    Point p=new Point();
    for (int i=0; i<cont.componentCountBop(); i++) {
      BopComponent c=(BopComponent)cont.at(i);
      if (c instanceof LayoutableContainer){
        p.x=m.getX();
        p.y=m.getY();
        BopContainer.translatePoint((Component)cont,(Component)c,p);
        if (c.contains(p.x,p.y)) {
          // translatePoint only adds, so the point is first moved back to 0,0 and then to the
          // translated values.
          m.translatePoint(-m.getX(),-m.getY());
          m.translatePoint(p.x,p.y);
          return locateContainer((LayoutableContainer)cont.at(i),m);
        }
      }
    } 
    return cont;

  }

  static class MMA extends MouseAdapter implements MouseMotionListener{
    private BopSwingRoot outer;

    public void mouseDragged(MouseEvent m) {
      // While a press is active, drags go to the pressed component even after the pointer leaves
      // it, with the event converted from the top container's coordinates to that component's.
      if (lastDown!=null) {
        BopContainer.translateEvent(outer.bopRoot,lastDown,m);
        lastDown.mouseDragged(m);
        m.consume();
        return;
      }
      BopComponent loc=(BopComponent)outer.locateContainer(outer.bopRoot,m);

      loc.mouseDragged(m);
      m.consume();
    }

    public void mouseMoved(MouseEvent m) {
      BopComponent loc=(BopComponent)outer.locateContainer(outer.bopRoot,m);
      loc.mouseMoved(m);
      m.consume();

    }
    public void mouseClicked(MouseEvent m) {}

    public void mouseReleased(MouseEvent m) {
      if (lastDown!=null) {
        BopContainer.translateEvent(outer.bopRoot,lastDown,m);
        lastDown.mouseReleased(m);
        m.consume();
        // Clearing lastDown ends the capture, so later events are located again.
        lastDown=null;
        return;
      }
      lastDown=null;
      BopComponent loc=(BopComponent)outer.locateContainer(outer.bopRoot,m);
      loc.mouseReleased(m);
      m.consume();
    }

    public void mouseEntered(MouseEvent m) {
      BopComponent loc=(BopComponent)outer.locateContainer(outer.bopRoot,m);
      loc.mouseEntered(m);
      m.consume();
    }

    public void mouseExited(MouseEvent m) {
      BopComponent loc=(BopComponent)outer.locateContainer(outer.bopRoot,m);
      loc.mouseExited(m);
      m.consume();
    }

    public void mousePressed(MouseEvent m) {

      BopComponent loc=(BopComponent)outer.locateContainer(outer.bopRoot,m);
      loc.mousePressed(m);
      m.consume();
      // Remembered so that drags and the release stay with the component that took the press.
      lastDown=loc;
    }
    MMA(BopSwingRoot a) {
      outer=a;
    }

  }

  static class Glass extends JComponent {
    private BopSwingRoot outer;

    Point off;
    /**
     * Offset of the top container from the root pane on screen; both must be showing for
     * getLocationOnScreen to succeed.
     */
    public void calcOffset() {
     Point a=outer.rootPane.getLocationOnScreen();
     Point b=outer.bopRoot.getLocationOnScreen();
     off.x=b.x-a.x;
     off.y=b.y-a.y;
    }

    public void paint(Graphics g) {
      calcOffset();
      drawSelection(g);
    };

    public void drawSelection(Graphics g) {
      calcOffset();
      // Shifts g so that selections, computed in the top container's coordinates, land in the
      // right place on the glass pane.
      g.translate(off.x,off.y); 
      g.setColor(Color.black);                
      outer.bopRoot.drawSelections(outer.rootPane.getGlassPane(),g);
    }

    Glass(BopSwingRoot a) {
      super();
      outer=a;
      off=new Point();
    }
  }

  JRootPane rootPane=new JRootPane();
  BopContainer bopRoot;
  JPopupMenu pop;

  /**
   * Builds a new top container and controller, links them both ways, and puts the root pane inside
   * this Panel.
   */
  public BopSwingRoot(){
    setLayout(new BorderLayout());
    add("Center",rootPane);
    bopRoot=new BopContainer();
    bopRoot.isTop=true;

    rootPane.getContentPane().setLayout(new BorderLayout());
    rootPane.getContentPane().add("Center",bopRoot);

    LayoutController controller=new LayoutController();
    bopRoot.setControllerBop(controller);
    controller.view=bopRoot;
    bopRoot.getControllerBop().binder().addTarget(
      this,"actionMenu");
    initMenu();
    rootPane.setGlassPane(new Glass(this));
    rootPane.getGlassPane().setVisible(true);


    MMA mma=new MMA(this);

    rootPane.getGlassPane().addMouseListener(mma);
    rootPane.getGlassPane().addMouseMotionListener(mma);
  }

  /**
   * Static, so a single pressed component is shared by every BopSwingRoot.
   */
  static BopComponent lastDown=null;

  /** Builds the root pane inside the given panel, wrapping the panel as the top container.
   */
  public BopSwingRoot( JPanel init) {
    rootPane.setDoubleBuffered(true);
    // Here the given panel is wrapped by BopComponent.New and its controller is used as is; the
    // root pane goes into that panel, not into this Panel.
    bopRoot=(BopContainer)BopComponent.New(init);
    bopRoot.isTop=true;
    rootPane.getContentPane().setLayout(new BorderLayout());
    rootPane.getContentPane().add("Center",bopRoot);
    bopRoot.getControllerBop().binder().addTarget(
      this,"actionMenu");

    init.setLayout(new BorderLayout());
    init.add("Center",rootPane);

    rootPane.setGlassPane(new Glass(this));    
    rootPane.getGlassPane().setVisible(true);
    initMenu();

    MMA mma=new MMA(this);

    rootPane.getGlassPane().addMouseListener(mma);
    rootPane.getGlassPane().addMouseMotionListener(mma);
  }

  void initMenu() {
   // Switches later JPopupMenus to heavyweight popups so the menu can show over the AWT Panel;
   // this default is global.
   JPopupMenu.setDefaultLightWeightPopupEnabled(false);
   JPopupMenu pop=new JPopupMenu("dummy");
   addMenu(pop,"Cut","cut");
   addMenu(pop,"Copy","copy");
   addMenu(pop,"Paste","paste");
   addMenu(pop,"Align To Grid","align");
   addMenu(pop,"To Front","tofront");
   addMenu(pop,"To Back","toback");
   this.pop=pop;
  }

  void addMenu(JPopupMenu pop,String entry,String action) {
   JMenuItem i=new JMenuItem(entry);
   final String ac=action;
   i.addActionListener(
   new ActionListener() {
       public void actionPerformed(ActionEvent e) {
          // Each item sends its action name, such as "cut", to the binder's targets.
          binder().notifyTargets(ac);
       }
     });
     pop.add(i);
   }

   /** Shows the popup menu for a value holding the tuple (component, point).
    */

   public Object actionMenu( Object tuple, Object off) {
     // Expects an ObjectValue whose value is an Object[] with the component at index 0 and a Point
     // at index 1, and opens the popup at that point in the component's coordinates. Any other
     // input is ignored, and null is always returned.
     if (tuple instanceof ObjectValue) {
      Object item=((IValue)tuple).value();
      System.out.println("actionMenu "+item+" "+off);

      if (item instanceof Object[] && (((Object[])item)[1] instanceof Point)) {
          Point p=(Point)(((Object[])item)[1]);
          System.out.println(p);
          pop.show((Component)((Object[])item)[0],p.x,p.y);
          System.out.println("**** Damned buggy SwingPopup opened in nonlightweigt mode *****");
      }
     }
     return null;
   }

  public void update(Graphics g) {
     // Skips the default background clear before painting.
     paint(g);
   }

  public static void main( String[] args){

  }

}
