/*
 * Browses a tree of IListItem contents as columns: three JListPanels show a window of consecutive
 * levels, and a JWScrollButtons bar shows the selected items. lists holds each level's item Vector
 * and path each level's selected index, both of equal length, with the last path entry -1 for the
 * newest list. actOffset is the level in the leftmost panel. actionListSelect and actionHeaderSel
 * change this state and fillBoxes redraws bar and panels from it.
 */
package editapp;

import ZenviBex.BasicListItem;
import ZenviBex.IListItem;
import ZenviBex.JApplication;
import ZenviBex.JIBFrame;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWScrollButtons;
import ZenviBex.ListItem;

import java.awt.Toolkit;
import java.net.URL;
import java.util.Vector;

// 3 listen mit path in listen und jlistbox zeigen jede liste eine mit ausschnitt und scrollwidget
// von links nach rechts immer einen item gestrichen.

// damit vector jeweils die anderen enthält darunter kann man problemlos überall hinkommen

public class JWListBrowser extends JIBPanel
 {       
     JWScrollButtons buttonBar;
     JListPanel[] listPanel;
     int numList = 3;

     /**
      * Per level, the selected index into the matching lists entry, or -1 when nothing is
      * selected.
      */
     Vector path;
     Vector lists;
     int actOffset;

     public void init()
       {
        listPanel = new JListPanel[numList];

        (buttonBar = (JWScrollButtons) getComponent("buttonBar")).remAll();

        listPanel[2] = (JListPanel) getComponent("listPanel2"); 
        listPanel[1] = (JListPanel) getComponent("listPanel1"); 
        listPanel[0] = (JListPanel) getComponent("listPanel0"); 
        for (int lP = 0; lP<numList; lP++)
        {
         listPanel[lP].noHorz();
         listPanel[lP].clear(); listPanel[lP].binder().addTarget(this,"actionListSelect");
         listPanel[lP].setTree(false);
        }
        actOffset=0;

        path = new Vector();
        lists = new Vector();
        // Starts with one unselected level; the caller supplies the matching first Vector in
        // lists, as main shows.
        path.addElement(new Integer(-1));
        
            // its defining that buttonBar.binderSelection() and not buttonBar.binder() is assigned, otherwise there is the scrollButtons()
            // reaction to buttons. Here i only want a reaction when one item in the scrollButtons bar is clicked
        buttonBar.binderSelection().addTarget(this,"actionHeaderSel");

        freeMem();
       }
     public Object actionHeaderSel( Object receiver, Object scrollButtons )
      {
       int index=buttonBar.getSelectionIndex();
       if (index!=-1)
        {
         // Clicking bar button n makes level n the leftmost column; the bar itself is not
         // scrolled.
         actOffset=index;
         fillBoxes(actOffset, false );
        }
       return null;
      }
     protected void fillBoxes( int offset, boolean finalize )
      {
       buttonBar.remAll();
       // Leaves out the last level, which has no selection yet.
       for (int i=0; i<path.size()-1; i++)
        {
         int n=((Integer) path.elementAt(i)).intValue();
         Vector entry = (Vector) lists.elementAt(i);
         BasicListItem item = (BasicListItem) entry.elementAt(n);
         buttonBar.addButton(item.displayString(), entry.elementAt(n));
        }
       if (finalize) { buttonBar.forceComponentRepaint(); buttonBar.checkComponentValues(); buttonBar.scrollXTo(100000.0); }
       // Panels beyond the last level are emptied only if they still show items (the bare else
       // belongs to the inner if). Others are reset only when their Vector is not the level's own,
       // compared by identity.
       for (int i=actOffset; i<actOffset+numList; i++)
         if (i>=lists.size())
           if (listPanel[i-actOffset].listSize()>0) 
            listPanel[i-actOffset].setList(new Vector(0),0.0, -1);
          else;
          else if (listPanel[i-actOffset].getList() != lists.elementAt(i))
                listPanel[i-actOffset].setList((Vector) lists.elementAt(i),0.0,((Integer) path.elementAt(i)).intValue());
      }
     public Object actionListSelect( Object receiver, Object source )
      {
       JListPanel lp=null; int listIndex = -1;
       // listIndex+actOffset is then the level that was clicked.
       for (int i=0; i<numList; i++) if (listPanel[i]==source) { lp=listPanel[i]; listIndex=i; }
       IListItem item = lp.getSelectedItem();
       if (item!=null)
        {
         IListItem content[]=item.contents(); Vector v;
         v = new Vector(content.length);
             
         for (int i=0; i<content.length; i++) v.addElement(content[i]);

         // Truncation drops all deeper levels; e.g. with actOffset 0, a click at index 2 in panel
         // 1 shrinks both Vectors to 2, sets path[1]=2, then grows both to 3.
         lists.setSize(listIndex+actOffset+1); path.setSize(listIndex+actOffset+1);
         path.setElementAt( new Integer(lp.getSelectionIndex()), listIndex+actOffset);
         path.addElement( new Integer(-1));
         lists.addElement(v);
             
         // A selection with children in the rightmost panel moves the window one level right, so
         // the new list shows.
         if (listIndex==numList-1 && content.length>0 ) actOffset++;
        }
       else { lists.setSize(listIndex+actOffset+1); path.setSize(listIndex+actOffset+1); path.setElementAt(new Integer(-1), listIndex+actOffset); }
       fillBoxes(actOffset,true);
       return null;
      }
     public String getJIBName() { return "Browser.jib"; }
     /**
      * Demo whose root item has itself as every child, so the browser can be descended endlessly.
      */
     public static void main( String[] arg )
      {         
        try {
             JApplication.DocBase = new URL("file:/g:/j11/projects/edit/");
             JApplication.TK = Toolkit.getDefaultToolkit();
             JApplication.JIBPrefix = "jibs/";
            } catch (Exception e) {}


        JIBFrame fr = new JIBFrame();
        JWListBrowser lb= new JWListBrowser();
        fr.setApplication(new EditApp()); fr.initWithPanel(lb);

        ListItem lm;

        lb.listPanel[0].addItemRepainting( lm = new ListItem("root") );
        lm.contents( new ListItem[] {lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm,lm});

        // Adds panel 0's list as level 0, matching the -1 entry init put in path.
        lb.lists.addElement(lb.listPanel[0].getList());

        fr.pack(); fr.resize(640,400);
        fr.show();
      }
 }
