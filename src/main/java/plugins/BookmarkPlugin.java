/*
 * Lets the user keep named positions in text documents and return to them. actionRequested asks
 * for a description and adds a BookmarkItem holding the document's cX and cY values to a list
 * panel. The panel's selection drives the jump services, which wrap around the list and open the
 * selected file at the stored position. Bookmarks persist through a PropWriter stream:
 * loadProperty fills the items vector, addProperties hands it to the panel, and storeProperty
 * writes the panel's items back in the same field order. storeProperty, the services and the
 * action methods all rely on the panel that addProperties creates.
 */
package plugins;

import ZenviBex.Confirm;
import ZenviBex.IListItem;
import ZenviBex.JApplication;
import ZenviBex.JListPanel;
import ZenviBex.JWColor;
import ZenviBex.KeyFilter;

import Jxe.TextDocument;

import editapp.EditApp;

import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

import alvatix.DocumentPosition;
import alvatix.IJEApplicationStub;
import alvatix.JEBasicPlugin;
import alvatix.JEBasicService;

import synevia.tools.PropWriter;

/*PLUGINDESCRIPTION:
      This Plugin adds the capability to mark bookmarks in the editor and retrieve them
      later on.
:PLUGINDESCRIPTION*/

public class BookmarkPlugin extends JEBasicPlugin{
  static{
    // Runs once when the class loads and registers the bookmark image with the application under
    // the key "bookmark".
    JApplication.PutImage("bookmark","bookmark.gif");
  }
  //------------------------------------------------------------------------
  JListPanel lp;
  /**
   * Filled by loadProperty and passed to the panel through setList in addProperties.
   */
  Vector items=new Vector();
  //------------------------------------------------------------------------
  public String getGlobalMenuName(){ return "Bookmarks"; }
  //-----------------------------------------------------------------------
  public void storeProperty(PropWriter pManager) throws Exception{
    // The stream is keyed by this class's simple name, so getStream(this) in loadProperty finds
    // the same entry.
    DataOutputStream dOs=pManager.createStream(this);
    // Record layout is the count, then for each item x, y, absolute path and name. loadProperty
    // reads the fields in exactly this order.
    dOs.writeInt(lp.listSize());
    for(int i=0;i<lp.listSize();i++){
      BookmarkItem item=(BookmarkItem)lp.at(i);
      dOs.writeInt(item.posX);
      dOs.writeInt(item.posY);
      dOs.writeUTF(item.file.getAbsolutePath());
      dOs.writeUTF(item.name);
    }
  }
  //-----------------------------------------------------------------------
  public void loadProperty(PropWriter pManager) throws Exception{
    try{
      // If nothing was stored under this name, the stream is empty and readInt throws
      // EOFException. The catch below prints it and leaves items as they were.
      DataInputStream dIs=pManager.getStream(this);
      int size=dIs.readInt();
      // Clears earlier entries so that a repeated load does not duplicate bookmarks.
      if(items.size()!=0) items.setSize(0);
      for(int i=0;i<size;i++){
        int posx=dIs.readInt(); int posy=dIs.readInt();
        String fileName=dIs.readUTF();
        String name=dIs.readUTF();
        BookmarkItem item=new BookmarkItem(name,posx,posy,new File(fileName));
        items.addElement(item);
      }
    } catch(Exception ex){
      // A truncated stream also lands here, keeping the bookmarks read before the break.
      ex.printStackTrace();
    }
    System.out.println("BookmarkPlugin::loadprop");
  }
  //------------------------------------------------------------------------
  public void init(IJEApplicationStub app){
    super.init(app);
  }
  //------------------------------------------------------------------------
  public void addProperties(IJEApplicationStub app){
     System.out.println("BookmarkPlugin addProperties");
     lp=new JListPanel();
     app.addCustomPanel("Bookmarks",lp);
     lp.init();
     lp.setBackground(JWColor.For("listpanel.background"));
     // Pressing Delete in the list calls actionRemove on this plugin. The target method is given
     // by its name as a string.
     lp.addKeyListener(new KeyFilter(KeyEvent.VK_DELETE, this, "actionRemove"));

     // Double-clicking an entry jumps to it through actionJump, which is also named here by
     // string.
     lp.binderDoubleClick().addTarget(this,"actionJump");
     lp.setList(items,0.0,-1);
     app.addService(new JEBasicService("Bookmarks","Add",30){       // Bookmarks.Add
      public boolean canProcess(Object source, Object data){
        return source instanceof TextDocument;
      }
      public void doProcess(Object source, Object data){
        actionRequested(source);
      }
    });
    app.addService(new JEBasicService("Bookmarks","Jump to Previous",20){       // Bookmarks.Jump to Previous
      public boolean canProcess(Object source,Object data){
        // The jump services are offered only while the list holds at least one bookmark.
        if(lp.listSize()<=0) return false;
        return true;
      }
      public void doProcess(Object source, Object data){
        // With nothing selected, the walk starts from the first item, so Previous then moves to
        // the last one.
        ensureSelection();
        int selIdx=lp.getSelectionIndex();
        // The index can still be negative only if the list is empty at this point.
        if(selIdx<0) return;
        // Adding the size before subtracting keeps the value non-negative. From index 0 with 3
        // bookmarks, (0+3-1)%3 = 2 wraps to the last entry.
        selIdx=(selIdx+lp.listSize()-1)%lp.listSize();
        lp.setSelectionIndex(selIdx);
        // actionJump ignores its arguments and reads the panel's current selection.
        actionJump(null,null);
      }
    });
    app.addService(new JEBasicService("Bookmarks","Jump to Next",21){       // Bookmarks.Jump to Next
      public boolean canProcess(Object source,Object data){
        if(lp.listSize()<=0) return false;
        return true;
      }
      public void doProcess(Object source, Object data){
        ensureSelection();
        int selIdx=lp.getSelectionIndex();
        if(selIdx<0) return;
        // Wraps past the end: from index 2 with 3 bookmarks, (2+1)%3 = 0.
        selIdx=(selIdx+1)%lp.listSize();
        lp.setSelectionIndex(selIdx);
        actionJump(null,null);
      }
    });
    app.addService(new JEBasicService("Bookmarks","Jump to Current",22){       // Bookmarks.Jump to Current
      public boolean canProcess(Object source,Object data){
        if(lp.listSize()<=0) return false;
        return true;
      }
      public void doProcess(Object source, Object data){
        ensureSelection();
        int selIdx=lp.getSelectionIndex();
        if(selIdx<0) return;
        actionJump(null,null);
      }
    });
    app.addService(new JEBasicService("Bookmarks","Show All",18){       // Bookmarks.Show All
      public boolean canProcess(Object source,Object data){
        return true;
      }
      public void doProcess(Object source, Object data){
        // Brings the Bookmarks custom panel registered in addProperties to the front.
        app.showCard("Bookmarks");
      }
    });
  }
  //------------------------------------------------------------------------
  void ensureSelection(){                                                       // ensureSelection
    // Selects the first bookmark only when nothing is selected. An empty list keeps the negative
    // index, which the callers check.
    if(lp.getSelectionIndex()<0){
      if(lp.listSize()==0) return;
      lp.setSelectionIndex(0);
    }
  }
  //------------------------------------------------------------------------
  public Object actionJump(Object source, Object data){                         // actionJump
    // With no selection nothing is opened and the method just returns null.
    IListItem selected=lp.getSelectedItem();
    if(selected!=null){
      BookmarkItem item=(BookmarkItem)selected;
      // DocumentPosition receives y before x, the reverse of the order in the BookmarkItem
      // constructor.
      app.openEditorOrShow(new DocumentPosition(item.file.getAbsolutePath(),item.posY,item.posX,-1));
    }
    return null;
  }
  //------------------------------------------------------------------------
  public Object actionRemove(Object source, Object data){                       // actionRemove
    IListItem item=lp.getSelectedItem();
    // Removes only the selected bookmark and repaints. Without a selection, Delete does nothing.
    if(item!=null) lp.removeItemRepainting(item);
    return null;
  }
  //------------------------------------------------------------------------
  public String getDescription(){ return "This Plugin adds the capability to mark bookmarks in the editor and retrieve them"+"later on."; }
  //------------------------------------------------------------------------
  public void actionRequested(Object data){                                     // actionRequested
    if(data instanceof TextDocument){
      // The dialog is owned by the last activated window. A null result ends the method before any
      // bookmark is made.
      String s=Confirm.GetText(EditApp.App.lastActivated,null,"Enter description:", new String[]{"Please enter the description of the new BookMark:"});
      TextDocument doc= (TextDocument) data;
      if(s==null) return;
      // When the panel is visible, the new item is added with a repaint and selected as the last
      // entry. Otherwise it is only appended.
      if(lp.isShowing()){
        lp.addItemRepainting(new BookmarkItem(s,doc.cX(),doc.cY(),doc.getFile()));
        if(lp.listSize()>0) lp.setSelectionIndex(lp.listSize()-1);
      } else{
        lp.addItem(new BookmarkItem(s,doc.cX(),doc.cY(),doc.getFile()));
      }
    }
    // A null argument makes no bookmark and just shows the bookmark list.
    if(data==null)  app.showCard("Bookmarks");
  }
}
