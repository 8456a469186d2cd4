/*
 * Draws a vertical list of IListItem rows, each dy pixels high, and turns mouse clicks into
 * selection changes, notifications and tree expand or collapse requests. Items sit in one Vector;
 * a tree is shown flattened, with expanded children placed right after their parent at greater
 * depth, so comparing neighbouring depths tells which nodes are open. Painting goes through
 * jwPaint, which turns the clip rectangle into a row range for paint(g,offs,r); paint may enlarge
 * dy and reports "listSize" through binderLowLevel. The ML listener maps pointer positions to rows
 * using offX and offY, then notifies the binders and the parent JListPanel.
 */
package ZenviBex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import synevia.tools.Platforms;

/** Lowest level item selection widget.*/
public class ListCanvas extends JCanvas implements IValue,JWScrollable
{
 /**
  * indent is the pixel step per depth level; maxWidth and maxIndent only grow while painting and
  * feed preferredSize.
  */
 public int indent=18,maxWidth,maxIndent;
 /**
  * When set, the next paint measures every item and resizes the enclosing frame once, then clears
  * the flag.
  */
 boolean fitOnFirstPaint=false;
 /**
  * sel is the selected row, -1 for none; dy is the row height in pixels, which paint can enlarge.
  */
 int sel=-1,dy;
 int oldSize;//list size
 Vector theList=new Vector();
 boolean updateLock;//if set, paint( ) returns immediately
 /**
  * Scroll offsets in pixels, added to mouse coordinates and subtracted by translating the Graphics
  * before painting.
  */
 int offX,offY;
 public boolean doDrawLines = true;
 public boolean allowSelection=true;

 /**
  * Sends the strings "selection", "doubleSelection" and "listSize"; binderMouseSel below receives
  * the row index under the pointer instead.
  */
 Binder binderLowLevel=new Binder(this);
 public Binder binderLowLevel(){return binderLowLevel;}

 Binder binderMouseSel=new Binder(this);
 public Binder binderMouseSel(){return binderMouseSel;}

 public static class ML extends MouseAdapter{
 private ListCanvas owner;

  public	void	mousePressed(MouseEvent e){
	if(Platforms.IsLinux())
	{ Container f=owner.getFrame();
	   if(f instanceof Frame)((Window)f).toFront();
	}
	// Alt or a middle or right button counts as a popup gesture: the row under the pointer is
	// selected and notified, and mouseDown stays unset so the release takes the popup branch.
	if ((e.isAltDown() || (e.getModifiers() & (e.BUTTON2_MASK|e.BUTTON3_MASK))!=0))//popup handling
	{
	 int x=e.getX()+owner.offX,y=e.getY();
	 owner.getItemFrom(x,y);
	 Dimension d=owner.getSize();
	 if (x>0 && x<d.width+owner.offX && y>=0 && y<=d.height)
	 {
	  int i=owner.getIndexFrom(x,y);
	  owner.setSelection(i);
	  owner.binderLowLevel().notifyTargets("selection");
	  owner.binderMouseSel().notifyTargets(i);
	 }
   return;
	}//endif
	// Marks a press that began as a normal click; mouseReleased acts on a normal click only while
	// this is set.
	owner.mouseDown=true;
	owner.requestFocus();JWMenuBar.ResetMenu();
  }
  public	void	mouseClicked(MouseEvent e){}
  public	void	mouseReleased(MouseEvent e){
 	if (!e.isAltDown() && (e.getModifiers() & (e.BUTTON2_MASK|e.BUTTON3_MASK))==0)//normal clicks
 	{///
  if (owner.mouseDown && !e.isPopupTrigger() && owner.allowSelection)
  {
   owner.mouseDown=false;
   int x=e.getX()+owner.offX,y=e.getY();
   IListItem lii=owner.getItemFrom(x,y);
   // The hit zone starts 12 pixels left of the item's indent, covering the expand box, and ends
   // hotZoneX past it; with indent 18 and depth 2 it runs from x 24 to 36 plus hotZoneX.
   if (lii!=null && x>owner.indent*lii.depth()-12 && x<owner.indent*lii.depth()+lii.hotZoneX(owner))
   {
    int i=owner.getIndexFrom(x,y);
    // Second clicks of a double click on an item are ignored, so one click selects or toggles only
    // once.
    if (i>=0 && i<owner.listSize() && e.getClickCount()<2 )
    {
     // Right of the indent is the label, which selects and notifies the parent panel's
     // binderIconClick; left of it is the expand box, which toggles the node.
     if (x>owner.indent*lii.depth())//hit on label
     {
      owner.setSelection(i);
      owner.binderLowLevel().notifyTargets("selection");
    	((JListPanel)owner.getParent()).binderIconClick().notifyTargets(i);
     }//endif
     else//hit on icon
     {
    	((JListPanel)owner.getParent()).switchNodeAt(i);
     }//endif
    }//endif
   }
   else//no object
   {Dimension d=owner.getSize(); int i=owner.getIndexFrom(x,y);
	// Outside an item's hot zone the row under the pointer is still selected, even past the list
	// end, and a double click also sends "doubleSelection".
	if (x>0 && x<d.width+owner.offX && y>=0 && y<=d.height)
   {
	owner.setSelection(i);
    owner.binderLowLevel().notifyTargets("selection");
    if (e.getClickCount()==2) owner.binderLowLevel().notifyTargets("doubleSelection");
	owner.binderMouseSel().notifyTargets(i);
   }//endif
   }//endif
  }//
  else owner.mouseDown=false;
   }///
 	else//popup handling
 	{
 	 int x=e.getX()+owner.offX,y=e.getY();
 	 owner.getItemFrom(x,y);
 	 Dimension d=owner.getSize();
 	 if (x>0 && x<d.width+owner.offX && y>=0 && y<=d.height)
 	 {
 	  int i=owner.getIndexFrom(x,y);
 	  owner.setSelection(i);
 	  owner.binderLowLevel().notifyTargets("selection");
 	  owner.binderMouseSel().notifyTargets(i);
 	 }//endif
 	 owner.openMenu(e.getComponent(),e.getX()-20,e.getY());
 	 e.consume();
 	}//endif
  }
 public ML(ListCanvas l){super();owner=l;}
 }//ML

public void init()
{
	super.init();
	dy=10;sel=-1;offY=0;offX=0;setLayout(null);
	addMouseListener(new ML(this));
}//init

boolean tree=true;
int oldListSize;
boolean mouseDown;
public void setTree(boolean b){tree=b;}

public Object actionOpenMenu(Object sender,Object argument)
{
 int i=getSelectionIndex();
 // Places the menu one row below the top of the selected row; with dy 10, offY 0 and selection 3
 // it opens at y 40.
 if (i>=0) openMenu(this,10,i*dy-offY+dy);
 return null;
}//

public void focusGained(FocusEvent ve)
{
 super.focusGained(ve);if (getSelectionIndex()>=0) repaintStartingAt(getSelectionIndex(),1);
}//

public void focusLost(FocusEvent ve)
{
 super.focusLost(ve);if (getSelectionIndex()>=0) repaintStartingAt(getSelectionIndex(),1);
}//

///IValue
public Object value(){if (sel>=0 && sel<listSize()) return at(sel);return null;}
public int intValue(){return sel;}
public double doubleValue(){return (double)sel;}
public String stringValue(){return new Integer(sel).toString();}

/** Locks or unlocks the update functionality*/
public void lockUpdate(boolean lock){updateLock=lock;}

public int getSelectionIndex(){return intValue();}
/**
 * Converts the pixel scroll offset to rows; getVisibleRange adds one for a partial row, so height
 * 95 with dy 10 gives 10.
 */
public int getOffset(){return offY/dy;}
public int getVisibleRange(){return size().height/dy+1;}
public IListItem getSelectedItem(){return (IListItem)value();}
public void setSelectionIndex(int i){setSelection(i);}
public void addItem(IListItem li){theList.addElement(li);}
public void addItemAt(int at,IListItem li){theList.insertElementAt(li,at);}
public void removeItem(IListItem li){ theList.removeElement(li);}
public void removeAt(int i){theList.removeElementAt(i);}
public IListItem at(int i){return (IListItem)theList.elementAt(i);}
public int lastIndexOf(IListItem li){ return theList.lastIndexOf(li);}
public int indexOf(IListItem li){ return theList.indexOf(li);}
/**
 * Keeps the given Vector itself, so later changes to it show up in the canvas; offset and
 * selection are capped at the list size.
 */
public void setList(Vector a,double offset,int selected)
{
 theList=a;
 setYOffset(Math.min(offset,listSize()));
 setSelection(Math.min(selected,listSize()));
 repaint();
}//
public Vector getList(){return theList;}
public int listSize(){return theList.size();}
public Enumeration elements(){return theList.elements();}
public void setLineHeight(int yy){dy=yy;}
public int getLineHeight(){return dy;}
public IListItem getItemFrom(int x,int y)
{
 int i=getIndexFrom(x,y);
 if (i>=0 && i<listSize()) return (IListItem)at(i);return null;
}//

/**
 * Only y matters: with offY 25 and dy 10, y 7 gives row 3.
 */
public int getIndexFrom(int x,int y)
{int i=(y+offY)/dy;return i;}//

public void forceVisible(int i,boolean visible){}

public void checkForNewSize()
{
 // "listSize" is sent only when the count changed since the previous check.
 if (oldListSize!=listSize()) binderLowLevel().notifyTargets("listSize");
 oldListSize=listSize();
}//checkForNewSize

public void repaintStartingAt(int i){repaintStartingAt(i,listSize());}

public void repaintStartingAt(int i,int j)
{
 // Paints straight away through getGraphics; the clip covers j rows from the top of row i, at most
 // the canvas height, then cut to the canvas bounds, so i 2, j 1, dy 10 and offY 0 give y 20 to
 // 30.
 Graphics g=getGraphics();Dimension d=size();
 if (g!=null)
 {
  g.setClip(0 ,i*dy-offY,d.width,Math.min(d.height,j*dy) );
  g.clipRect(0,0,d.width,d.height);
  jwPaint(g);
  g.dispose();
 }//endif
}//repaintStartingAt

public Color getBackground()
{
 if (isEnabled()) return super.getBackground();
 return super.getBackground().darker();
}//

protected void paint(Graphics g,int offs,int r)
{
 if (updateLock) return;
 Dimension d=size();
 // last is one past the final row drawn, capped at the rows that fit plus the scrolled rows plus
 // 2; with height 100, dy 10 and offY 30 the cap is 15, and offs moves back to row 2 to catch
 // partly visible rows.
 int last=Math.min(offs+r,d.height/dy+offY/dy+2);
 offs=Math.max(offY/dy-1,offs);
 checkForNewSize();
 g.translate(-offX,-offY);
 int newdy=dy,oldmw=maxWidth;
 if (offs<listSize())
 {
  g.setFont(getFont());
  for (int i=offs;i<last;i++)
  {
   g.setColor(getBackground());
   g.fillRect(offX,i*dy,d.width,dy);
   if (i>=0 && i<listSize())
   {
    // Flat lists indent every row as depth 1.
    int d0=(tree)?at(i).depth():1;
    maxIndent=Math.max(d0,maxIndent);
    maxWidth=Math.max(maxWidth,at(i).widthIn(this));
    newdy=Math.max(at(i).heightIn(this)+2,newdy);
    // Each item paints with its origin at its row top, 4 pixels plus indent per depth level from
    // the left.
    g.translate(4+indent*d0,i*dy);
    at(i).paint(g,this,i==sel,isContentVisible(i));
    g.translate(-4-indent*d0,-i*dy);
   }
  }//endfor
 }//endif
 else
 {
  g.setColor(getBackground());
  g.fillRect(offX,offs*dy,d.width,(offs+r)*dy);
 }//endif
 if (doDrawLines) drawLines(g,offs,0,last);
 //--empirical correction
 g.setClip(0,listSize()*dy,d.width,d.height);
 g.setColor(getBackground());
 g.fillRect(0,listSize()*dy,d.width,d.height);
  //--
 if (newdy>dy)
 {
  dy=newdy;
  binderLowLevel().notifyTargets("listSize");
  repaint();
 }//endif
 if (maxWidth>oldmw)
 {
  binderLowLevel().notifyTargets("listSize");
 }//endif
 //fit the frame to the list contents once
 if (fitOnFirstPaint)
 {
  for (int i=0;i<listSize();i++)
  {
   int d0=(tree)?at(i).depth():1;
   maxIndent=Math.max(d0,maxIndent);
   maxWidth=Math.max(maxWidth,at(i).widthIn(this));
   newdy=Math.max(at(i).heightIn(this)+2,newdy);
  }//
  dy=newdy;
  Dimension d1=preferredSize();
  Point p=getFrame().getLocation();
  // Width is preferred width plus 24, at most 300; height is preferred height plus 8, kept between
  // 100 and 220 and above the screen bottom, with 24 pixels reserved off Linux.
  Rectangle r1=new Rectangle(p.x,p.y,d1.width+24,Math.max(100,Math.min(220,d1.height+8)));
  Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
  if (!Platforms.IsLinux())scr.height-=24;
  r1.height=Math.min(scr.height-r1.y-2,r1.height);r1.width=Math.min(300,r1.width);
  getFrame().setBounds(r1);
  if (Platforms.IsLinux() || Platforms.IsSunVM())
  {
	getFrame().invalidate();  getParent().setSize(r1.width,r1.height); getParent().invalidate();
	getFrame().validate();    	repaint();	Toolkit.getDefaultToolkit().sync();
  }
  fitOnFirstPaint=false;
 }//endif
}//

public void jwPaint(Graphics g)
{
  Rectangle r=g.getClipRect();if (r==null){Dimension d=size();r=new Rectangle(0,0,d.width,d.height);}
  // Turns the clip top into the first row and its height into a row count with two rows of margin.
  paint(g,(offY+r.y)/dy,(r.height)/dy+2);
}//

/**
 * Draws connector lines for the rows at depth+1 starting at row i, recursing into deeper runs, and
 * returns the first row that is shallower or listSize; top-level drawing stops once i passes j.
 */
public int drawLines(Graphics g,int i,int depth,int j)
{
 if (i<0) i=1;int llS=listSize();if (i>=llS) return llS;int ii=i*dy;
 IListItem li= at(i);int l=li.depth();depth++;
 while (i<listSize())
 {
  if (l==depth)
  {
   g.setColor(Color.gray); int h=0;
   // A node with children leaves a gap of dy/4 above and below the joint for its expand box; the
   // vertical line restarts below that gap.
   if (li.hasContent()) h=dy/4;
   g.drawLine((depth-1)*indent+12,ii,(depth-1)*indent+12,i*dy+(dy-1)/2-h);
   ii=(i*dy+(dy-1)/2-h)+2*h;
   g.drawLine(h+(depth-1)*indent+12,i*dy+(dy-1)/2,(depth-1)*indent+12+indent-10,i*dy+(dy-1)/2);
   if (h>0)
   {
    g.setColor(Color.black);
    // The box sits dy/4 left of the line, (dy-1)/2 pixels square, and shows a plus when the node
    // is closed and a minus when it is open.
    int x=(depth-1)*indent+12-dy/4,y=i*dy+dy/4,sx=(dy-1)/2,sy=(dy-1)/2;
    if (!isContentVisible(i))
    {
     g.drawRect(x,y,sx,sy);
     g.drawLine(x+2,y+sy/2,x+sx-2,y+sy/2);g.drawLine(x+sx/2,y+2,x+sx/2,y+sy-2);
    }//endif
    else
    {
     g.drawRect(x,y,sx,sy);
     g.drawLine(x+2,y+sy/2,x+sx-2,y+sy/2);
    }////endif
   }//endif
  }//
  else
  {
   if (l>depth) i=drawLines(g,i,depth,j)-1;
  }//endif

  i++;if (l<=1 && i>j) return listSize();
  if (i>=listSize()) return listSize();
  li=at(i);l=li.depth();
  if (l<=depth-1) return i;
 }//endwhile
 return  listSize();
}//drawLines

void openMenu(final Component comp,final int x,final int y)
{
 JListPanel jp=(JListPanel)getParent();
 // A menu from the panel's popup getter is added to this canvas before showing; show runs on a new
 // thread, so openMenu returns first.
 if (jp.getPopUpGetter()!=null) add(jp.getPopUpGetter().getMenu(jp,jp.getSelectedObject()));
 if (menu != null)
 {
  if (menu.getParent()==null)
   add(menu);
  ((Window)getFrame()).toFront();

  Thread t=new Thread(new Runnable(){
   public void run (){
	 menu.show(comp,x,y);
   }//
   });t.start();

 } //if
}//

//canvas

void setSelection(int i)
{
 // Only the previous and the new row are repainted; an index outside the list is repainted as -1,
 // whose clip falls above the canvas.
 if (i==sel) return;
 int isel=sel;//
 sel=i;
 if (i<0 || i>=listSize()) i=-1;
 repaintStartingAt(isel,1);
 repaintStartingAt(i,1);
}//

void setYOffset(double o){}
public void expandNode(IListItem li){expandNodeAt(lastIndexOf(li));}
public void collapseNode(IListItem li){collapseNodeAt(lastIndexOf(li));}

public boolean isContentVisible(int nodeAt)
{
 IListItem li=at(nodeAt);
 // A node counts as open when the next row is deeper; the last row never counts as open.
 if (nodeAt==listSize()-1 || li.depth()>=at(nodeAt+1).depth()) return false;
 return true;
}//

public boolean hasContentAt(int nodeAt)
{
 IListItem li=at(nodeAt);
 if (li.contents().length==0) return false;
 return true;
}//

///tree items manipulation
/** Expand a node. The node is expanded by putting all its children into the list.*/
public int expandNodeAt(int nodeAt)
{
 // Children are inserted in order right after the node and their count returned; 0 means a flat
 // list or an already open node.
 if (!tree) return 0;
 IListItem li=at(nodeAt);
 if (isContentVisible(nodeAt)) return 0;
 IListItem[] c= at(nodeAt).contents();
 for (int i=0;i<c.length;i++)	theList.insertElementAt(c[i],nodeAt+i+1);
 return c.length;
}//expandNodeAt

/**Collapse a node at an index. Collapsing a node means to remove all its children.*/
public int collapseNodeAt(int nodeAt)
{
 if (!tree) return 0;
 int count=0;
 if (isContentVisible(nodeAt))
 {
  // Removes every following row deeper than the node, grandchildren included; for depths 1,2,3,2,1
  // collapsing the first removes 3 rows.
  int deps=at(nodeAt).depth();IListItem li=at(nodeAt+1);
  while (nodeAt+1<listSize() && li.depth()>deps)
  {
   removeAt(nodeAt+1);count++;
   if (nodeAt+1<listSize()) li=at(nodeAt+1);
  }//
 }//endif
 return count;
}//collapseNodeAt

public void setOffsetX(int x){offX=x;}
public void setOffsetY(int y){offY=y;}

public Dimension preferredSize()
{
 // Width is the widest item plus the indent of the deepest level plus 8; height is the row count
 // times dy.
 return new Dimension (maxWidth+maxIndent*indent+8,listSize()*dy);
}//

public boolean isFocusTraversable(){return true;}

}//ListCanvas
