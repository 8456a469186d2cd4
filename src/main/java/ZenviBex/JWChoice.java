/*
 * A drop-down choice control. The GenericButton shows the current item's label; a press opens a
 * Window holding a ButtonChoice list of the items. Picking an item, or the list losing focus, runs
 * actionSelectionChange. That closes the window, copies the list's selection, updates the label
 * and notifies clientBinder targets with the new index. Arrow keys step the selection and Enter
 * re-sends it without opening the list. init must run before items are added, because it creates
 * the list and wires these handlers.
 */
package ZenviBex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

public class JWChoice extends GenericButton
  implements IBuilderInstanceCreator
{
   ButtonChoice bc;
   /**
    * Index into bc.objects of the shown item; a negative value means none, and getSelectedObject
    * then returns null.
    */
   int selection;
   Window w;
   boolean isPopped;
   String text = "";

   public void initForBuilder()
   {
    setFont(new Font("SansSerif", Font.PLAIN, 11));
    init();
    addItem("one");
    addItem("two");
    addItem("three");
    addItem("four");
    addItem("Kameliensaft");
    addItem("five");
    addItem("eight");
    addItem("ten");
    addItem("zero");
   }

   /**
    * Repaints because jwPaint picks its visual and button style from hasFocus.
    */
   public void focusGained(FocusEvent evt)
   {
    super.focusGained(evt);
    repaint();
   }

   public void focusLost(FocusEvent evt)
   {
    super.focusLost(evt);
    repaint();
   }

   public boolean isFocusTraversable()
   {
    return true;
   }

   public void addTarget(Object h, String m)
   {
    clientBinder().addTarget(h,m);
   }

   Binder clientBinder = new Binder(this);
   
   public Binder clientBinder() { return clientBinder; }

   /**
    * Notified with this control on each press that passes the 300 ms check. This happens before
    * the empty-list check, so targets can still add items at that point.
    */
   Binder preOpenBinder = new Binder(this);
   
   // time the popup was last closed; presses shortly afterwards are ignored
   long hack;

   public Binder binderPreOpen() { return preOpenBinder; }


  public void init()
  {
   bc = new ButtonChoice();
   setText("");
   enableHighlighting(false);
   super.init();
   binderButtonDown().addTarget(this,"actionPress");
   bc.binder().addTarget(this,"actionSelectionChange");
   addKeyListener(new KeyFilter(KeyEvent.VK_UP,this,"actionSelUp"));
   addKeyListener(new KeyFilter('\n',this,"actionSelect"));
   addKeyListener(new KeyFilter(KeyEvent.VK_DOWN,this,"actionSelDo"));
   addKeyListener(new KeyFilter(KeyEvent.VK_LEFT,this,"actionSelUp"));
   addKeyListener(new KeyFilter(KeyEvent.VK_RIGHT,this,"actionSelDo"));
  }

   public Object getSelectedObject()
   {
    if (selection < 0) return null;
    return bc.objects.elementAt(selection);
   }

   public Object actionSelectionChange(Object sender, Object data)
   {
    // isPopped is cleared before hiding, so the focus loss that hiding causes does not run this
    // method a second time.
    isPopped = false;
    w.hide();
    setEnabled(true);
    // The close time is recorded so that actionPress ignores a press arriving within 300 ms of the
    // list closing.
    hack = System.currentTimeMillis();
    selection = bc.selection;
    // The list's own selection is set to -1 here; actionPress restores it from selection on the
    // next open.
    bc.setSelection(-1);
    if (selection >= 0)
	setText(bc.getSelectionLabelAt(selection));
    else
	setText("no Selection");
    clientBinder().notifyTargets(selection);
    requestFocus();
    return null;
   }


  public void jwPaint(Graphics g)
  {
    Dimension di = getSize();

    // The label visual fills the width minus 16 pixels. The rightmost 16 pixels hold the drop
    // button, drawn with a different style code while focused.
    if (hasFocus) {
       stateVisual[ACTIVE].paint(g,di.width - 16, di.height);
       ZenviBexUtil.DrawButton(g, 45, di.width - 16, 0, 16, di.height);
    }
    else {
       stateVisual[currImg].paint(g,di.width - 16, di.height);
       ZenviBexUtil.DrawButton(g, 41, di.width - 16, 0, 16, di.height);
    }
  }
   
  public void  rebuild()
   {
    bc.buttonWidth = 0;
    bc.build(size().width);
   }

  public Object actionPress(Object sender, Object data)
   {
    Dimension    di;
    
    if (System.currentTimeMillis() - hack < 300) return null;
    binderPreOpen().notifyTargets(this);
    if (bc.objects.size() <= 0) return null;
    di = getSize();
    // The window and its listeners are built once, on the first press that finds items; later
    // presses reuse them.
    if (w == null) {
	w = new Window((Frame) getFrame());
	w.setLayout(new BorderLayout());
	bc.setFont(getFont());
	w.add("Center",bc);
	bc.build(Math.max(w.size().width,di.width));
	WindowShifter ws = new WindowShifter(w, bc.buttonHeight);
	bc.addFocusListener(new FocusAdapter()
            {
                 public void focusGained(FocusEvent ev) {
		     isPopped = true;
		 }
                 public void focusLost(FocusEvent ev) 
		 {
		    if (isPopped) actionSelectionChange(ev,this);
		 }
            });
	bc.addMouseMotionListener(ws);
    }
    w.pack();
    bc.setBackground(getBackground());
    bc.setSelection(selection);
    bc.buttonWidth = size().width;
    bc.buttonWidth = bc.computeMaxWidth();
    Point p = getLocationOnScreen();
    // Centres the popup horizontally on the control and raises it by selection rows, so the
    // current item lies over the control. For example, selection 3 with 15-pixel rows raises it 45
    // pixels. If the window would pass the screen bottom, it is moved up to end at the bottom
    // edge.
    int ax = p.x - (w.size().width - di.width)/2;
    int ay = p.y - selection*bc.buttonHeight;
    if (getToolkit().getScreenSize().height < ay + w.getSize().height)
         ay = getToolkit().getScreenSize().height - w.getSize().height;
    w.setLocation(ax, ay);
    w.pack();
    w.setSize(bc.buttonWidth,bc.preferredSize().height);
    w.show();
    bc.requestFocus();
    // The control stays disabled while the list is open; actionSelectionChange enables it again.
    setEnabled(false);
    return null;
   }

   public void setText(String str)
   {
    text = str;
    resetVisuals();
    stateVisual[INACTIVE] = new ButtonDecorator(this,
		    new ColoredTextRect(this,str,JWColor.For("background")));
    enableHighlighting(false);
    initVisuals();
    repaint();
   }

   public String getText() {
       return text;
   }

   public void addItem(Object it)
   {
    bc.objects.addElement(it);
   }

   public void removeAll()
   {
    bc.removeAll();
    selection = 0;
   }

   public void clear()
   {
    removeAll();
    repaint();
   }

  static public void main(String argv[])
   {
    try { JApplication.DocBase = new URL("file:/g:/j11/classes11/zenvibex");
	  JApplication.TK = Toolkit.getDefaultToolkit();
    }
    catch (Exception e)
     { }
      JWChoice vi = new JWChoice();
      vi.initForBuilder();
      Frame f = new Frame();
      f.add(vi);
      f.pack();
      f.show();
   }

  /**
   * Indices outside the item range leave the selection unchanged; this includes -1 from
   * setSelectedObject with an unknown object. The label comes from the item's toString, not from
   * the list's label.
   */
  public void setSelection(int i)
   {
    if (i >= 0 && i < bc.objects.size()) {
	selection = i;
	setText(bc.objects.elementAt(i).toString());
    }
   }

  public void setSelectedObject(Object data)
   {
    setSelection(bc.objects.indexOf(data));
   }

  /**
   * Steps back one item, stopping at the first, and notifies the current index even when it did
   * not move.
   */
  public Object actionSelUp(Object sender, Object data)
   {
    if (selection > 0) setSelection(selection - 1);
    clientBinder().notifyTargets(selection);
    return null;
   }

  public Object actionSelDo(Object sender, Object data)
   {
    if (selection < bc.objects.size() - 1) setSelection(selection + 1);
    clientBinder().notifyTargets(selection);
    return null;
   }

  public Object actionSelect(Object sender, Object data)
   {
    clientBinder().notifyTargets(selection);
    return null;
   }
}
