/*
 * Makes a component into a design-time container for layoutable children. It keeps a
 * LayoutController and, when it is the top container, paints a dotted grid background. It draws
 * selection handles for its children and nested containers onto a glass component, and it adds,
 * removes, unwraps and clones children. Mouse events go to the controller when this container is
 * selected and not delegating, or is the top; otherwise they are shifted into the parent's
 * coordinates and handed up the getParentBop chain. The doDelegate flag, set on press and cleared
 * on release, keeps later moves, drags and the release going the same way as the press.
 */
package norberia.swing;

import de.synevia.runtime.GroupBeanTarget;
import de.synevia.runtime.SwingFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import norberia.LayoutController;
import norberia.LayoutableComponent;
import norberia.LayoutableContainer;

/**
 * A layoutable container. The forwarding of services to the wrapped component
 * is done via the BopComponent. Here we just make it a container, that is we
 * forward component operations of a layoutable container.
 *@see BopComponent
 */

public class BopContainer extends BopComponent 
                               implements LayoutableContainer, MouseListener, MouseMotionListener
{
  /**
   * Receives the design-time mouse calls and is set through setControllerBop; the mouse methods
   * and isActiveBop read it without a null check.
   */
  transient LayoutController controller; 
  /**
   * Marks the outermost container: it always handles mouse input itself, paints the grid, never
   * passes events upward, and reports a large minimum size.
   */
  public transient boolean isTop=false;

  public void updateSelectionBop( LayoutableComponent rem) {
  }

  /**
   * Links both ways: the controller's view is set to this container before the controller is
   * stored here.
   */
  public BopContainer( LayoutController controller) {
    this(); 
    controller.view=this;
    setControllerBop(controller);    
  }  

  public BopContainer() {
    // Sets the static design-time flag on SwingFactory on every construction; the null layout
    // means children keep the bounds given through setBoundsBop and setLocationBop.
    SwingFactory.IsDesignTime=true;
    setLayout(null);    
  }
  
  /**
   * Grid tile of 128x128 pixels, built on first use and reused by later paints; transient, so it
   * is not serialized.
   */
  transient Image defBack;
  public Image getBackImage() {
    if (defBack==null) {
      // The tile is filled with the background color, then given one black pixel every 16 pixels
      // in each direction, an 8x8 dot grid per tile.
      defBack=createImage(128,128);
      Graphics g=defBack.getGraphics();      
      g.setColor(getBackground());
      g.fillRect(0,0,128,128);
      g.setColor(Color.black);
      for (int x=0; x<128; x+=16) 
       for (int y=0; y<128; y+=16) 
        g.fillRect(x,y,1,1);   
    }
    return defBack;
  } 

  public void paint(Graphics g)
  {
      if (isTopBop()) {
        g.setColor(Color.black);

        Rectangle here=g.getClipRect();
        if (here==null) here=getBounds();
        // Rounds the clip origin down to a multiple of 128 so tiles line up with the container's
        // origin; for a clip at x=300 of width 100, bx=256 and tiles are drawn at 256 and 384.
        int bx=here.x-here.x%128;
        int by=here.y-here.y%128;
        for (int x=bx; x< here.x+here.width; x+=128)
          for (int y=by; y< here.y+here.height; y+=128)
            g.drawImage(getBackImage(),x,y,this);        
      }

      // Children and borders are painted over the grid by the normal paint.
      super.paint(g);    
  }

  public boolean isActiveBop() {
    return getControllerBop().isActiveController();      
  }
  
  /**
   * Works in this container's coordinates: for each child container it shifts g by the child's
   * origin, recurses, then shifts back, so nested handles land at their true places on the glass.
   * Hidden inner components get a plain black outline, and selected children get eight handles.
   */
  public void drawSelections( Component glass,Graphics g) {
    Color subc=Color.red.darker();
    for (int i=0; i<componentCountBop(); i++){
      LayoutableComponent rem=at(i);
      // Every child is cast to BopComponent here, so any other child type makes this throw.
      BopComponent rema=(BopComponent)rem; 
      Component inner=rema.getInner();
      if (inner!=null && !inner.isVisible()) {
        g.setColor(Color.black);
        Rectangle b=rema.getBounds();
        g.drawRect(b.x,b.y,b.width,b.height);
      }
      if (rem!=null&& rem.isSelectedBop()) {
        Rectangle b=rema.getBounds();
        int hs=LayoutController.DRAWHANDLESIZE;
        // Only the color depends on this test: a selected child container whose own controller is
        // active gets dark red handles, and other selected children get black ones.
        if (rema instanceof LayoutableContainer && ((LayoutableContainer)rema).getControllerBop().isActiveController())
          g.setColor(subc);
        else
          g.setColor(Color.black);
          // Handles are centred on the four corners and the four edge midpoints; with hs of 6 and
          // bounds (10,10,100,50), the top-left handle covers 7..12 in both x and y.
          g.fillRect(b.x-hs/2,b.y-hs/2,hs,hs);
          g.fillRect(b.x-hs/2,b.y+b.height-hs/2,hs,hs);
          g.fillRect(b.x+b.width-hs/2,b.y-hs/2,hs,hs);
          g.fillRect(b.x+b.width-hs/2,b.y+b.height-hs/2,hs,hs);
          g.fillRect(b.x+b.width/2-hs/2,b.y-hs/2,hs,hs);
          g.fillRect(b.x+b.width/2-hs/2,b.y+b.height-hs/2,hs,hs);
          g.fillRect(b.x-hs/2+b.width,b.y+b.height/2-hs/2,hs,hs);
          g.fillRect(b.x-hs/2,b.y+b.height/2-hs/2,hs,hs);
      }
      if (rem instanceof LayoutableContainer){         
         Rectangle b=((Component)rem).getBounds();
         g.translate(b.x,b.y);
         ((LayoutableContainer)rem).drawSelections(glass,g);
         g.translate(-b.x,-b.y);
      }
    }  
  }  

  public void setControllerBop( LayoutController contr){
    controller=contr;
  }
  
  /**
   * Shifts the child's bounds by the parent's screen location before removing it, so the glass
   * repaint covers the area it occupied. If that location cannot be read, for example while not
   * showing, the child is still removed and repaintGlass is called without a rectangle.
   */
  public void remLayComponentBop( LayoutableComponent rem){
    Rectangle b=new Rectangle();
    rem.getBoundsBop(b);
    try {
      Point ploc=getParent().getLocationOnScreen();
      b.x+=ploc.x;
      b.y+=ploc.y;
      remove((Component)rem);
      repaint();
      repaintGlass(b);
    } catch (Exception ex) {
      remove((Component)rem);    
      repaintGlass();
      ex.printStackTrace();
    }
  }
  
  /**
   * Last outline drawn by moveDragRectBop, in this container's coordinates; a zero size means no
   * outline is on screen.
   */
  transient Rectangle dragRect=new Rectangle();
      
  public void moveDragRectBop(final int x1, final int y1, final int x2, final int y2) {
    try
    {
     // Runs on the event thread. XOR mode makes a second drawing of the same rectangle erase it,
     // so the old outline is drawn again to clear it before the new one is stored and drawn.
     SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Graphics g=getGraphics();
        Rectangle bo=getBounds();
        g.setXORMode(Color.white);
        g.setColor(Color.black);
        if ((dragRect.width!=0)||(dragRect.height!=0)) {
          g.drawRect(dragRect.x, dragRect.y, dragRect.width, dragRect.height);
        }
        // Normalises the two corners, so (50,40)-(10,20) gives x=10, y=20, width 40, height 20.
        dragRect.x=Math.min(x1,x2);
        dragRect.y=Math.min(y1,y2);
        dragRect.width=Math.abs(x2-x1);
        dragRect.height=Math.abs(y2-y1);
        if ((dragRect.width!=0)||(dragRect.height!=0)) {
          g.drawRect(dragRect.x, dragRect.y, dragRect.width, dragRect.height);
        }
        g.dispose();
      } });

    } 
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  public void hideDragRectBop(){ 
    // Zero corners make an empty rectangle, so the old outline is erased and nothing new is drawn.
    moveDragRectBop(0,0,0, 0);
  }
  
  public LayoutController getControllerBop() {
    return controller;  
  }
  
  public int componentCountBop(){
    return getComponentCount();
  }
  
  public boolean canDropBop( LayoutableComponent adr) { 
    // Drops onto this container are always refused.
    return false;  
  }  
  
  public LayoutableComponent serialAt( int i) {
     return at(i);
  }
  
  public int serialCountBop(){
    return componentCountBop();     
  }
  
  /**
   * Casts the AWT child at index i, so every child must implement LayoutableComponent.
   */
  public LayoutableComponent at( int i) {     
    return (LayoutableComponent)getComponent(i);
  }
  
  /**
   * Appends at the end of the child list, which AWT paints behind the others; addLayComponentBop
   * instead inserts at index 0, the front.
   */
  public void addLayComponentBopZBack( int i, int j, LayoutableComponent adr) {
    add((Component)adr);    
    adr.setLocationBop( i, j);
  }
  
  public void addLayComponentBop( int i, int j, LayoutableComponent adr) {
    add((Component)adr,0);
    adr.setLocationBop( i, j);
   }
      
   static void translatePoint(Component comp, Component rel,Point p_on_comp) {
      LayoutController.translatePoint(comp,rel,p_on_comp);
   }
   
   /**
    * Adds the offset from rel to comp to the event's point, turning a point in comp's coordinates
    * into one in rel's. For comp at screen (110,60) and rel at (100,50), (5,5) becomes (15,15). If
    * either component is not on screen, the event is left unchanged.
    */
   static void translateEvent(Component comp, Component rel, MouseEvent m) {

      // only works while the components are showing on screen
      try {    
       Point a= comp.getLocationOnScreen();
       Point b= rel.getLocationOnScreen();    
       a.x-=b.x;
       a.y-=b.y;
       m.translatePoint(a.x,a.y);
      } 
      catch (IllegalComponentStateException ex) {
      }
  }
 
  public void mouseClicked( MouseEvent e) {   
  }
  
  public void mouseEntered( MouseEvent m){}
  public void mouseMoved( MouseEvent m) {
   
    // && binds before ||, so this reads as (selected and not delegating) or top.
    if (isSelectedBop() && ! doDelegate ||isTopBop()) {    
      controller.mouseMove(m.getX(), m.getY(),m.getModifiers());
    }  
    else {
      if (! isTopBop() ) {     
        Component parent=(Component)getParentBop();
        translateEvent(this,parent,m);
        ((MouseMotionListener)parent).mouseMoved(m);
      }
    }
  }
  public void mouseExited( MouseEvent m){}
  /**
   * Set by mousePressed when the press went to the parent; later moves, drags and the release then
   * follow it upward too, until mouseReleased clears it.
   */
  transient boolean doDelegate=false;
  public void mousePressed( MouseEvent m) {
    // Right-button presses are ignored here; the popup is opened from mouseReleased.
    if ((m.getModifiers() & InputEvent.BUTTON3_MASK) != 0) return;
    // A selected, active container keeps the press only inside a margin of HANDLESIZE on the left
    // and top and HANDLESIZE-2 on the right and bottom; presses in that border band, or on an
    // unselected container, go to the parent.
    if ((isSelectedBop()
         && (m.getX()>=LayoutController.HANDLESIZE)&&(m.getY()>=LayoutController.HANDLESIZE) 
         && (m.getX()<=getSize().width-LayoutController.HANDLESIZE+2)&&(m.getY()<=getSize().height-LayoutController.HANDLESIZE+2) 
         && isActiveBop())
        || isTopBop())
    {
     doDelegate=false;
     controller.mouseDown(  m.getX(), m.getY(), 
                            m.getClickCount(), 
                            m.getModifiers());                                                                   
    }
    else {
      if (!isTopBop())
      {
          doDelegate=true;
          
          Component parent=(Component)getParentBop();         
          
          translateEvent(this,parent,m);
          ((MouseListener)parent).mousePressed(m);                    
      }
    }  
  }
  
  public void mouseDragged( MouseEvent m) {
    if ((m.getModifiers() & InputEvent.BUTTON3_MASK) != 0) return;
    if (isSelectedBop()&&  ! doDelegate ||isTopBop()) {              
          controller.mouseDrag(  m.getX(),m.getY(), m.getModifiers());           
    }
    else {    
      if (! isTopBop() ) {         
        Component parent=(Component)getParentBop();
        translateEvent(this,parent,m);
        ((MouseMotionListener)parent).mouseDragged(m);
      }  
    }    
  }
  
  public void mouseReleased( MouseEvent m) {
    // Alt, right or middle button opens the menu through the parent's controller, or through this
    // one's for the top container. The point stays in this container's coordinates, and doDelegate
    // is not reset on this path.
    if (m.isAltDown() || ((m.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
                          || ((m.getModifiers() & InputEvent.BUTTON2_MASK) != 0))
    {
     Point p=new Point(m.getX(),m.getY());
     if (! isTopBop()){ 
          getParentBop().getControllerBop().menuAction(this,p.x,p.y);      
     }
     else 
          getControllerBop().menuAction(this,p.x,p.y);
      return;
    }
  
    if (isSelectedBop()&& ! doDelegate || isTopBop()) {        
      controller.mouseUp(m.getX(),m.getY(), m.getClickCount(), m.getModifiers());        
    }    
    else {
    if (! isTopBop()){       
        Component parent=(Component)getParentBop();
        translateEvent(this,parent,m);
        ((MouseListener)parent).mouseReleased(m);
    }  
    else  
      if (controller.hasBeenDragging()) {
        invalidate();
        getParent().invalidate();
        getParent().validate();
      }
    }
            
    // Every normal release ends delegation, so the next press decides the route again.
    doDelegate=false;
  }  
  
  /**
   * Builds a copy with its own new controller, a copy of the associated object, the same border,
   * and recursive clones of each child at their original bounds. If any child returns no clone,
   * the whole copy is abandoned and null is returned.
   */
  public LayoutableComponent createCloneBop() {
    BopContainer copy=new BopContainer(new LayoutController());
    copy.setAssocObject(assoc==null ? null : assoc.createCopy());
    copy.setBorder(getBorder());
    for (int i=0; i<componentCountBop(); i++) {
      BopComponent c=(BopComponent)at(i).createCloneBop();
      if (c==null) return null;
      copy.addLayComponentBop(0,0,c);
      Rectangle b=new Rectangle();
      at(i).getBoundsBop(b);
      c.setBoundsBop(b.x,b.y,b.width,b.height);
    }  
  
    Rectangle b=new Rectangle();
    getBoundsBop(b);
    copy.setBoundsBop(b.x,b.y,b.width,b.height);  
  
    return copy;
  }
 
  public void removeWrappers() {
  }
  
  /**
   * Dissolves this container: each child moves into the parent at the same on-screen place,
   * shifted by this container's location, and then this container is removed from the parent. The
   * top container is never unwrapped.
   */
  public void unWrapContent() {
    if (isTopBop()) return;
    LayoutableContainer parent=getParentBop();
    JComponent[] content=new JComponent[componentCountBop()];
    Rectangle b=new Rectangle();
    Point lo=new Point();
    getLocationBop( lo);
    
    // each pass moves the first child out to the parent, so the index stays 0
    int i=0;
    while (i<componentCountBop()) {
      
      content[i]=(JComponent)at(i);
      
      // Plain Swing children are first wrapped with BopComponent.New and take their AWT bounds;
      // layoutable ones report their bounds through getBoundsBop.
      if (! (content[i] instanceof LayoutableComponent)) {            
        b=content[i].getBounds();
        content[i]=BopComponent.New(content[i]);      
      }
      else {
        ((LayoutableComponent)content[i]).getBoundsBop(b);
      }   
        
      b.x+=lo.x;
      b.y+=lo.y;
      // Removing the child lowers the count, which is what ends the loop while i stays 0.
      remLayComponentBop((LayoutableComponent)content[i]);
      // Each child goes to index 0 of the parent, so the moved children end up in reverse order,
      // in front of the parent's existing ones.
      parent.addLayComponentBop(  b.x,b.y,(LayoutableComponent)content[i]);
      ((LayoutableComponent)content[i]).setBoundsBop( b.x,b.y,b.width,b.height);
    }
    
    parent.remLayComponentBop(this);    
 
}
  
  public boolean isTopBop() {  
    return isTop;
  }
  
  /**
   * Depth-first search: asks each entry from getBopComponents in turn and returns the first
   * non-null answer, or null if none matches.
   */
  public LayoutableComponent getBopComponentFor( Object host){
    Component[] cc=getBopComponents();
    
    for (int i=0; i<cc.length; i++){
      LayoutableComponent c=((BopComponent)cc[i]).getBopComponentFor(host);   
      if (c!=null) return c; 
    }
    return null;
  }

  public Image getImageFor( Class g) {return null;}
    
  public LayoutableComponent instantiate( String po) {       
    return null;      
  }  

    /**
     * Lists the bean properties of the wrapped inner component, leaving out those of Component and
     * its superclasses. Each row holds the display name, the current value read through the
     * getter, the short description and the type. Any failure prints the trace and returns null.
     */
    public Object[][] propertiesFor( LayoutableComponent pt){
    try {    
   PropertyDescriptor[] pds = Introspector.getBeanInfo(
                ((BopComponent)pt).getInner().getClass(),
                Component.class).getPropertyDescriptors();
     Object[][] po=new Object[pds.length][];
     
     Object[] args=new Object[0];
     
     for (int i=0; i<po.length; i++) {
      Method m=pds[i].getReadMethod();
      po[i]=new Object[4];
      po[i][0]=pds[i].getDisplayName();
      po[i][1]=m.invoke(((BopComponent)pt).getInner(),args);
      po[i][2]=pds[i].getShortDescription();            
      po[i][3]=pds[i].getPropertyType();
     }

     return po;
   }
    catch (Exception ex) {
        ex.printStackTrace();
    }
     return null;
    }
 
  public String applyProperty( LayoutableComponent bi, String pn, Object v) {
    return null;
  }

  /**
   * The top container reports 2024x2024 and nested ones 24x24; getPreferredSize returns the same.
   */
  public Dimension getMinimumSize() {
    if (isTopBop())
      return new Dimension(2024,2024);
    else      
      return new Dimension(24,24);
  } 
  public Dimension getPreferredSize() {
    return getMinimumSize();
  }
 
  /**
   * A single GroupBeanTarget built around this container serves both as the wrapped object and as
   * the property target.
   */
  Object target=new GroupBeanTarget(this);
  public Object getWrappedBop() {
    return target;
  }  
  public Object getPropertyTargetBop() {
    return target;
  }
  
}
