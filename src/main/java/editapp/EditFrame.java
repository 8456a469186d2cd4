/*
 * A text editor window for one file. init builds a button bar, an EditPanel and a status panel,
 * then routes editor notices, button actions and registered services to methods of this class.
 * Editor events arrive through notifyEditor, which dispatches to a notifyEditor_ method named
 * after the event. Cursor moves therefore update the line and column fields, the code-completion
 * popup and a ring buffer of visited lines that popCursor walks back through. Saving, closing and
 * window activation check read-only state, changes made on disk and build-scan settings, and
 * closing writes each marked declaration's current line back into its index entry.
 */
package editapp;

import DalbeRen.JArray;
import DalbeRen.JSet;
import DalbeRen.JUnsafeTable;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.ConfirmDiag;
import ZenviBex.IGenericTarget;
import ZenviBex.ISelectionProvider;
import ZenviBex.IValue;
import ZenviBex.JApplication;
import ZenviBex.JPanel;
import ZenviBex.JSplitLayout;
import ZenviBex.JWColor;
import ZenviBex.JWImagedBBar;
import ZenviBex.JWOptions;
import ZenviBex.ZenviBexUtil;
import ZenviBex.KeyFilter;
import ZenviBex.TextStatic;

import Jxe.AttributedTextLine;
import Jxe.DocumentStream;
import Jxe.EditPanel;
import Jxe.EditorExtension;
import Jxe.JXEOptions;
import Jxe.KeyHook;
import Jxe.TextDocument;

import TelneVia.ExtCommentSelection;
import TelneVia.ExtMarkBraces;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.JDialog;
import java.awt.JFrame;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;

import alvatix.DocumentPosition;
import alvatix.FileSetupEntry;
import alvatix.IJEIndexEntry;
import alvatix.IJEPlugin;
import alvatix.JEBasicService;

import synevia.tools.Platforms;
import synevia.tools.PropWriter;

/**
 * Implements KeyHook, so the EditPanel asks shouldProcessEvent before handling a key. That lets an
 * open completion popup take Enter, Tab and the arrow keys; init hands this frame to the panel
 * through setKeyHook.
 */
public class EditFrame extends JFrame  implements IGenericTarget, ISelectionProvider, KeyHook{
  /**
   * When true, insertCompletion offers to add an import for a completed class name in a .java
   * file; the field is static, so it applies to every frame.
   */
  public static boolean AUTOIMPORT=true;
  /**
   * The editor component. Every document operation here goes through its current TextDocument via
   * getDocument, so init must run before any other method.
   */
  public
  EditPanel editPanel;
  /**
   * Owns the line field, the column field and the status text; init looks these up by component
   * name after statePanel.init.
   */
  EditState statePanel;
  TextField line, col;
  TextStatic state;
  /**
   * setTitle enables or disables this bar's read-only-sensitive buttons by action name.
   */
  JWImagedBBar bbar;
  DlgLocalFind localFind;
  JDialog localFindDiag;
  JSplitLayout splitLayout;
  JDialog bbarDiag;
  /**
   * Set by actionPopup once the button bar has been shown in its own dialog; hidePop and
   * windowActivated then save and restore that dialog's bounds.
   */
  boolean bbarOutside=false;
  /**
   * Image lists shared by all frames. The first init passes null to JWImagedBBar and then stores
   * the bar's images here, so bars built later are given those images.
   */
  static JArray im=null;
  static JArray gr=null;
  /**
   * Menu description built in init. popCustom is copied into it as the last element at that
   * moment, so it must be set before init for it to appear.
   */
  Object pop[];
  Object popCustom[];

  /**
   * Maps plugin action names to IJEPlugin objects; addPluginIcons fills it in init, and
   * genericAction consults it when no editor extension matches.
   */
  JUnsafeTable pluginMap;



//--------- Static initialization that would be better to be in a plugin
//--------- not hardcoded here, and computed only one time
  KeyInputSensor sensor=new KeyInputSensor();
  static {
    // Registers each button image under an "edit-" key. init looks them up by prefixing the names
    // in its btnName array, so every name there needs an entry here.
    JApplication.PutImage("edit-load","buttons/open.gif");
    JApplication.PutImage("edit-sep","buttons/sep.gif");
    JApplication.PutImage("edit-save","buttons/save.gif");
    JApplication.PutImage("edit-saveAs","buttons/saveAs.gif");
    JApplication.PutImage("edit-updateIndex","indexer.gif");
    JApplication.PutImage("edit-find","buttons/findBtn.gif");
    JApplication.PutImage("edit-cut","buttons/cut.gif");
    JApplication.PutImage("edit-pop","buttons/popcursor.gif");
    JApplication.PutImage("edit-copy","buttons/copy.gif");
    JApplication.PutImage("edit-paste","buttons/paste.gif");
    JApplication.PutImage("edit-new","new.gif");
    JApplication.PutImage("edit-undo","buttons/undo.gif");
    JApplication.PutImage("edit-redo","buttons/redo.gif");
    JApplication.PutImage("edit-findDir","buttons/findDir.gif");
    JApplication.PutImage("edit-toggle","buttons/toggle.gif");
    JApplication.PutImage("edit-comment","comment.gif");
    JApplication.PutImage("edit-index","help.gif");
    JApplication.PutImage("edit-buildAndSave","buildAndSave.gif");
    JApplication.PutImage("edit-wlist","buttons/windowlist.gif");
  }
  /**
   * Guards initServices so the services are added to the shared registry only once per class load.
   */
  static boolean servicesInitialized=false;


  //--------- init provided Service objects, that depend on the the window,
  //--------- but cannot be registered statically
  public static void initServices(){
    // Each service's canProcess decides by argument type. Document-level services accept a
    // TextDocument; window-level ones accept an EditPanel and reach this frame through getFrame,
    // so those casts assume the panel sits in an EditFrame.
    if (servicesInitialized){
      return;
    }
    //--------- Cut current Selection
    JEBasicService cut=new JEBasicService("","Cut",99){
          public boolean canProcess(Object arg,Object seg){
            return arg instanceof TextDocument;
          }
          // Copies before cutting so the removed text is already on the clipboard.
          public void doProcess(Object arg,Object seg){
            ((TextDocument)arg).clipboardCopy();
            ((TextDocument)arg).cutSelection();
          }
        };
    EditApp.ServReg.addService(cut);
    //--------- Copy current Selection
    JEBasicService copy=new JEBasicService("","Copy",97){
          public boolean canProcess(Object arg,Object seg){
            return arg instanceof TextDocument;
          }
          public void doProcess(Object arg,Object seg){
            ((TextDocument)arg).clipboardCopy();
          }
        };
    EditApp.ServReg.addService(copy);
    //--------- Paste clipboard content
    JEBasicService paste=new JEBasicService("","Paste",96){
          public boolean canProcess(Object arg,Object seg){
            return arg instanceof TextDocument;
          }
          // Same two steps as menuEdit_paste: an empty insertAndMove, then the clipboard paste.
          public void doProcess(Object arg,Object seg){
            ((TextDocument)arg).insertAndMove("");
            ((TextDocument)arg).clipboardPaste();
          }
        };
    EditApp.ServReg.addService(paste);
    //--------- Open current Html File in Browser
    JEBasicService openHtmlService=new JEBasicService("Open","in HtmlBrowser",25){
          // Accepts only File arguments whose path, lower-cased, ends in .html or .htm, so
          // INDEX.HTM matches too.
          public boolean canProcess(Object arg,Object seg){
            if (arg instanceof java.io.File){
              String name=((java.io.File)arg).getAbsolutePath().toLowerCase();
              if (name.endsWith(".html")||name.endsWith(".htm")){
                return true;
              }
            }
            return false;
          }
          public void doProcess(Object arg,Object seg){
            if (arg instanceof java.io.File){
              ((EditApp)EditApp.App).openBrowserOn(((java.io.File)arg).getAbsolutePath());
            }
          }
        };
    EditApp.ServReg.addService(openHtmlService);
    //--------- toggle a Breakpoint
    JEBasicService breakPointService=new JEBasicService("Toggle","Breakpoint",60){
          public boolean canProcess(Object arg,Object seg){
            return arg instanceof TextDocument;
          }
          // Toggles the breakpoint on the document's current cursor line, cY.
          public void doProcess(Object arg,Object seg){
            ((EditApp)EditApp.App).toggleBreakpoint(((TextDocument)arg).cY(),(TextDocument)arg);
          }
        };
    EditApp.ServReg.addService(breakPointService);
    //--------- local Find
    JEBasicService findLocService=new JEBasicService("Find",
                                                     "local in File",60){
          public boolean canProcess(Object arg,Object seg){
            return arg instanceof EditPanel;
          }
          public void doProcess(Object arg,Object seg){
            ((EditFrame)((EditPanel)arg).getFrame()).localFind(null,null);
          }
        };

    EditApp.ServReg.addService(findLocService);
    //--------- pop last Pos
    JEBasicService popService=new JEBasicService("Goto",
                                                 "last line position",60){
          public boolean canProcess(Object arg,Object seg){
            return arg instanceof EditPanel;
          }
          public void doProcess(Object arg,Object seg){
            ((EditFrame)((EditPanel)arg).getFrame()).popCursor(null,null);
          }
        };

    EditApp.ServReg.addService(popService);


    JEBasicService saveService=new JEBasicService("File","save",60){
      public boolean canProcess(Object arg,Object seg){
        return arg instanceof EditPanel;
      }
      public void doProcess(Object arg,Object seg){
        ((EditFrame)((EditPanel)arg).getFrame()).save();
      }
    };
    EditApp.ServReg.addService(saveService);

    JEBasicService saveAsService=new JEBasicService("File","saveAs",59){
      public boolean canProcess(Object arg,Object seg){
        return arg instanceof EditPanel;
      }
      public void doProcess(Object arg,Object seg){
        ((EditFrame)((EditPanel)arg).getFrame()).action_saveAs(null,null);
      }
    };
    EditApp.ServReg.addService(saveAsService);

    JEBasicService loadService=new JEBasicService("File","load",58){
      public boolean canProcess(Object arg,Object seg){
        return arg instanceof EditPanel;
      }
      public void doProcess(Object arg,Object seg){
        ((EditFrame)((EditPanel)arg).getFrame()).load();
      }
    };
    EditApp.ServReg.addService(loadService);

    JEBasicService accessService=new JEBasicService("Generate","Accessors",40){
      public boolean canProcess(Object arg,Object seg){
        return arg instanceof TextDocument;
      }
      // Passes mode 1, the same value menuGenerate_accessors uses; the overridden-methods service
      // passes 0, as menuGenerate_overide does.
      public void doProcess(Object arg,Object seg){
        ((EditApp)EditApp.App).getGenerationPanel().setTargetDocument((TextDocument)arg,1);
      }
    };
    EditApp.ServReg.addService(accessService);

    JEBasicService overideService=new JEBasicService("Generate","overidden Methods",35){
      public boolean canProcess(Object arg,Object seg){
        return arg instanceof TextDocument;
      }
      public void doProcess(Object arg,Object seg){
        ((EditApp)EditApp.App).getGenerationPanel().setTargetDocument((TextDocument)arg,0);
      }
    };
    EditApp.ServReg.addService(overideService);

    JEBasicService interfaceService=new JEBasicService("Generate","Interface Implementation",45){
      public boolean canProcess(Object arg,Object seg){
        return arg instanceof TextDocument;
      }
      public void doProcess(Object arg,Object seg){
        ((EditApp)EditApp.App).getGenerationPanel().setTargetDocument((TextDocument)arg,3);
      }
    };
    EditApp.ServReg.addService(interfaceService);

    JEBasicService newClassService=new JEBasicService("Generate","New Class",30){
      public boolean canProcess(Object arg,Object seg){
        return arg instanceof EditPanel;
      }
      public void doProcess(Object arg,Object seg){
        ((EditFrame)((EditPanel)arg).getFrame()).menuGenerate_newClass(null,null);
      }
    };
    EditApp.ServReg.addService(newClassService);

    servicesInitialized=true;
  }
  

  /**
   * All setup happens in init; the constructor leaves every field at its default.
   */
  public EditFrame(){
  }

  /**
   * Builds the window in a fixed order: the button bar on top of a split layout, then the editor
   * with the status panel below it, then key listeners, the popup menu description and the local
   * find dialog. The status fields are fetched only after statePanel.init, and reInitMenu runs
   * last, once every part exists.
   */
  public void init(){
    super.init();
    setIconImage(JApplication.GetImage("frameicon"));
    setTitle();
    setLayout(new BorderLayout(2,2));
    setBackground(JWColor.For("background"));
    JPanel supp=new JPanel();
    add("Center",supp);
    //::--------- Buttonbar ----------
    bbar=new JWImagedBBar(im,gr,32,32);
    supp.setLayout(splitLayout=new JSplitLayout(36,true,true));
    supp.setBackground(JWColor.For("background"));
    // btnName, btnAction and tips are parallel arrays. Entry q gives the image key suffix, the
    // action name sent to this frame and the tooltip, so all three must keep the same length and
    // order. Separators use the "sep" image and the action "NULL".
    String btnName[]={"load","save","saveAs",
                      "sep","cut","copy","paste",
                      "sep","undo","redo","sep","find",
                      "findDir","sep","toggle","pop","wlist","sep"};
    String btnAction[]={"menuEdit_load","menuEdit_save","action_saveAs",
                        "NULL","menuEdit_cut","menuEdit_copy","menuEdit_paste",
                        "NULL","action_undo","action_redo","NULL","localFind",
                        "menuEdit_dir","NULL","toggleBreakpoint","popCursor",
                        "openWindowList","NULL"};
    String tips[]={"Open file","Save","Save As","",
                   "Cut","Copy","Paste","",
                   "Undo","Redo","","Find in File","Find in Dir","","Toggle Breakpoint",
                   "Pop last cursor position","Jump to recent file",""};
    supp.add("top",bbar);
    bbar.init();
    bbar.setBackground(JWColor.For("background"));
    // Created before addPluginIcons fills it with the plugin buttons' action names.
    pluginMap=new JUnsafeTable(10);
    bbar.setTarget(this);
    im=bbar.images; //  must reuse images
    gr=bbar.grayedImages;
    for (int q=0;q<btnName.length;q++){
      bbar.addButton(btnAction[q],tips[q],JApplication.GetImage("edit-"+btnName[q]));
    }
    // Disables every separator button at once, since each carries the shared action name NULL.
    bbar.setEnabled("NULL",false);
    EditApp.App.addPluginIcons(null,bbar,null,pluginMap);
    bbar.setFont(JWImagedBBar.BBarFont);
    editPanel=new EditPanel();
    // Key events from the editor also go to the actionSleep target of this frame's SourceBase
    // instance.
    editPanel.binderKeyEvent().addTarget(SourceBase.InstanceFor(this),"actionSleep");
    editPanel.setKeyHook(this);
    statePanel=new EditState();
    statePanel.init(getApplication());
    JPanel fg=new JPanel();
    supp.add("bottom",fg);
    fg.setLayout(new BorderLayout());
    fg.add("Center",editPanel);
    fg.add("South",statePanel);
    editPanel.init();
    editPanel.setPopUpGetter(EditApp.ServReg);
    editPanel.setBackground(JWColor.For("background"));
    // Every editor notice goes to notifyEditor, which dispatches by event name.
    editPanel.binder().addTarget(this,"notifyEditor");
    fg.addKeyListener(editPanel);
    supp.addKeyListener(editPanel);
    fg.init();
    supp.init();
    line=(TextField)statePanel.getComponent("lineFld");
    col=(TextField)statePanel.getComponent("colFld");
    state=(TextStatic)statePanel.getComponent("statusTxt");
    // Pressing Enter in the line or column field moves the cursor through actionMoveToLine or
    // actionMoveToCol.
    line.addKeyListener(new KeyFilter(KeyEvent.VK_ENTER,this,"actionMoveToLine"));
    col.addKeyListener(new KeyFilter(KeyEvent.VK_ENTER,this,"actionMoveToCol"));
    (getApplication()).binderApplication().addTarget(this,"actionApplication");
    // Menu descriptions hold a title, a method prefix and the target, then label and suffix pairs.
    // For instance, "Cut","cut" matches menuEdit_cut here, and "generate Accessors","accessors"
    // matches menuGenerate_accessors.
    Object reloadObj[]={"File","menuEdit",this,"load","load","save",
                        "save","save As","saveAs"};
    Object generateObj[]={"Code generation","menuGenerate",
                          this,"implement Interface","interface","generate Accessors",
                          "accessors",
                          "override","overide","new Class","newClass","javadoc comments","javaDoc"};
    // The editor context menu. "-","none" pairs stand between groups, and the nested arrays
    // reloadObj, generateObj and popCustom follow the flat entries.
    pop=new Object[]{"EditorMenu","menuEdit",this,
                     "Browse Word/Selection","browseSelection",
                     "Browse current Class","browseCurrentClass",
                     "Browse current File","browseCurrentFile",
                     "-","none",
                     "Toggle breakpoint","togglebreak",
                     "-","none",
                     "Cut","cut","Copy","copy","Paste","paste"
                     ,"-","none","Local Find",
                     "localFind","Find in File",
                     "file","Find in Directory","dir",
                     "-","none",
                     "Update SourceIndex","update",
                     "-","none",
                     reloadObj,
                     generateObj,
                     popCustom
    };
    localFindDiag=new JDialog(this);
    bbarDiag=new JDialog(this);
    localFindDiag.setLayout(new BorderLayout());
    localFindDiag.add("Center",localFind=new DlgLocalFind());
    ((JPanel)localFind).app=(getApplication());
    localFind.init(getApplication());
    localFindDiag.pack();
    // Only when JWOptions.AWT_MS reports true does the editor also listen for keys on the bar, the
    // status panel and the frame itself.
    if (JWOptions.AWT_MS()){
      bbar.addKeyListener(editPanel);
      statePanel.addKeyListener(editPanel);
      addKeyListener(editPanel);
    }
    reInitMenu();
    setName("hidEditFrame");
  }
  //--------- generate Content Assist Popup
  ConfirmDiag completionPopup;
  /**
   * Cursor column and line recorded when the completion popup opened; notifyEditor_moveCursor
   * compares the cursor against them to decide whether to keep the popup.
   */
  int complX;
  int complY;

  /**
   * Reads the popup's userData, an Object[] whose first element is the JArray behind the list, and
   * returns the element at index only if it is an IndexEntry. No popup, index 0, an index past the
   * end, or a plain string row all give null.
   */
  IndexEntry getIndexEntryForPopupSelection(int index){
    if (completionPopup==null){
      return null;
    }
    JArray col=(JArray)(((Object[])completionPopup.userData)[0]);
    if (index>0&&index<col.size()&&
        (col.at(index) instanceof IndexEntry)){
      return (IndexEntry)(col.at(index));
    } else {
      return null;
    }
  }

  //--------- insert the completion selected in the confirmDialog object
  public void insertCompletion(Object source,ConfirmDiag diag){
    // With a dialog, the selected row chooses the entry, and a negative selection returns without
    // inserting anything. With a null dialog, source itself is inserted. An IndexEntry inserts its
    // declared name and any other entry its string form; either replaces the word being completed.
    System.out.println("insertCompletion( "+source+","+diag);
    int selectIndex=-1;
    Object selectObj=null;
    Object userData=null;
    TextDocument src=getDocument();
    String    fileName=src.getFile().getAbsolutePath();
    String    completion;

    completion="";
    if (diag!=null){
      selectIndex=diag.list.getSelectionIndex();
      if (selectIndex<0){
        return;
      }
      Object userObj[]=(Object[])diag.userData;
      JArray col=(JArray)(userObj[0]);
      if (userObj[1]!=null){
        completion=userObj[1].toString();
      }
      selectObj=col.at(selectIndex);
    } else {
      JArray col=new JArray(3);
      col.add(source);
      selectIndex=0;
      selectObj=source;
    }
    if (selectObj instanceof IndexEntry){
      IndexEntry ent=(IndexEntry)selectObj;
      selectObj=((FieldDescription)ent.decl()).name;
      if (ZenviBexUtil.IsAgentShowing()){
        EditApp.App.jol.jdocPopper.startJDoc(ent,EditApp.App.jol.fileList);
      }
      // Scans right from the cursor past blanks and identifier characters. If the next character
      // is '(' the call already has its parenthesis and none is added. Completing a method at the
      // end of "list.ad" finds no '(' and appends "(", or "()" when the entry's name ends in "()".
      AttributedTextLine ln=src.lineAt(src.cY());
      int q=src.cX();
      boolean follow=false;
      while((q<ln.size())&&
            (ln.charAt(q)<=' '||Character.isJavaIdentifierPart(ln.charAt(q)))){
        q++;
      }
      if (q<ln.size()){
        if (ln.charAt(q)=='('){
          follow=true;
        }
      }
      if (!follow&&ent.isMethod()){
        if (ent.getName().trim().endsWith("()")){
          selectObj=selectObj+"()";
        } else {
          selectObj=selectObj+"(";
        }
      }
      setStatus(ent.decl().toExactString());
    } else {
      // Plain entries that name a known class still get their javadoc started while the agent is
      // showing.
      selectObj=selectObj.toString();
      if(SourceBase.This().isClass(selectObj.toString())){
        IndexEntry cls=SourceBase.This().possibleClassDefFor(selectObj.toString(),null);
        if (cls!=null&&ZenviBexUtil.IsAgentShowing()){
          EditApp.App.jol.jdocPopper.startJDoc(cls,EditApp.App.jol.fileList);
        }
      }
      setStatus(selectObj.toString());
    }
    System.out.println("process Completion:"+selectObj+"_");
    System.out.println("compword:"+completion+"_");
    src.selectCompletionWord();
    src.insertAndMove(selectObj.toString());
    // Auto-import runs only for .java files and names the application knows as classes. The class
    // is looked up relative to this file first, then anywhere. A package name starting with the
    // file separator is skipped, and the user is asked only when the package is missing from the
    // file's import set. A NullPointerException in this lookup is printed and ends the import
    // step.
    if (AUTOIMPORT&&EditApp.App.isClass(selectObj.toString())&&
        (getDocument().getFile().getName().endsWith(".java"))){
      IJEIndexEntry ent=EditApp.App.possibleClassDefFor(selectObj.toString(),fileName);
      if (ent==null){
        ent=EditApp.App.possibleClassDefFor(selectObj.toString(),null);
      }
      if (ent!=null){
        String impots=ent.getPackageName();
        if (!impots.startsWith(File.separator)){
          try {
            JSet imps=FileRegistry.This.get(fileName).imports();
            if (!imps.contains(impots)&&"Add".equals(Confirm.DoModal(this,null,"Import "+impots+".* ?",
                                                                     new String[]{"AnyJ detected, that you use a class, which is not imported in this file.",
                                                                                  "Should AnyJ automatically add this package to your import statements ?"},
                                                                     new String[]{"Add","Don't"}))){
              imps.add(impots);
              EditApp.App.addImport(this,impots);
            }
          }catch (NullPointerException ex) {ex.printStackTrace();}
        }
      }
    }
    // Every path that gets this far closes the popup; only the early return for no selection
    // leaves it open.
    closeCompletionPopup();
  }

  //-------- check if event should be passed to editor in
  public boolean shouldProcessEvent(KeyEvent evt){
    // Returning false consumes the key before the editor sees it. With no popup, every key passes.
    // Ctrl, Alt or Meta combinations close the popup and pass, and Escape closes it and still
    // passes. Enter and Tab insert the selection and are consumed. Up, Down, Page Up and Page Down
    // go to the popup list and are consumed, and all other keys pass.
    if (completionPopup==null){
      return true;
    }
    if (evt.isControlDown()||evt.isAltDown()||evt.isMetaDown()){
      closeCompletionPopup();
      return true;
    }
    if (evt.getKeyCode()==KeyEvent.VK_ESCAPE){
      closeCompletionPopup();
    } else if (evt.getKeyCode()==KeyEvent.VK_ENTER||
               evt.getKeyCode()==KeyEvent.VK_TAB){
      insertCompletion(null,completionPopup);
      return false;
    } else if (evt.getKeyCode()==KeyEvent.VK_UP||
               evt.getKeyCode()==KeyEvent.VK_DOWN||
               evt.getKeyCode()==KeyEvent.VK_PAGE_UP||
               evt.getKeyCode()==KeyEvent.VK_PAGE_DOWN){
      completionPopup.list.listCanvas().dispatchEvent(evt);
      return false;
    }
    return true;
  }

  /**
   * Ctrl+Space asks the application for completion; every other typed key goes to the
   * KeyInputSensor along with the current document.
   */
  public void keyTyped(KeyEvent evt){
    if (evt.isControlDown()&&evt.getKeyCode()==KeyEvent.VK_SPACE){
      requestCompletion(this,evt);
      return;
    }
    sensor.keyTyped(evt,getDocument(),this);
  }

  //--------- set current Completionpopup
  public void setCompletionPopup(ConfirmDiag pop){
    // Only one popup is open at a time, so an existing one is disposed first. Mouse selection and
    // selection changes in the list are wired to this frame, and the cursor position is stored as
    // the popup's anchor. On Windows the frame is shown again after focus returns to the editor.
    if (completionPopup!=null){
      closeCompletionPopup();
    }
    completionPopup=pop;
    pop.list.listCanvas().binderMouseSel().addTarget(this,"actionCompletionMouseSel");
    pop.list.binder().addTarget(this,"actionCompletionSelectionChanged");
    complX=getDocument().cX();
    complY=getDocument().cY();
    editPanel.requestFocus();
    if (Platforms.IsWindows()){
      show();
    }
  }


  //--------- handle popup selection
  public Object actionCompletionSelectionChanged(Object source,Object parameter){
    // Resolves the highlighted row to an index entry, falling back to a class lookup by the row's
    // text. Only while the agent is showing does it put the declaration in the status bar and
    // start its javadoc.
    int selectIndex=completionPopup.list.getSelectionIndex();
    String selectObj=String.valueOf(completionPopup.list.getSelectedObject());
    if (selectIndex>=0){
      IndexEntry selIndex=getIndexEntryForPopupSelection(selectIndex);
      if (selIndex==null&&SourceBase.This().isClass(selectObj.toString())){
        selIndex=SourceBase.This().possibleClassDefFor(selectObj.toString(),null);
      }
      if (selIndex!=null){
        if (ZenviBexUtil.IsAgentShowing()){
          setStatus(selIndex.decl().toExactString());
          if (ZenviBexUtil.IsAgentShowing()){
            EditApp.App.jol.jdocPopper.startJDoc(selIndex,completionPopup.list);
          }
        }
      }
    }
    return null; 
  }

  /**
   * A mouse selection in the list inserts at once, just as Enter or Tab does through
   * shouldProcessEvent.
   */
  public Object actionCompletionMouseSel(Object source,Object parameter){
    insertCompletion(null,completionPopup);
    return null;
  }


  /**
   * Maps menu action names to editor extensions; genericAction checks it before the plugin map.
   */
  JUnsafeTable extensionMap=new JUnsafeTable(40);

  public void reInitMenu(){
  }

  /**
   * Takes the name from the ActionEvent's command when the source is one, and otherwise from the
   * action string. An editor extension registered under that name runs first; otherwise a plugin
   * of that name receives the document. Names matching neither are ignored.
   */
  public Object genericAction(String action,Object source, Object parameter){
    JApplication.Pln(action+" "+source+" "+parameter);
    Object result=null;
    String menuExt;
    if (source instanceof ActionEvent){
      menuExt=((ActionEvent)source).getActionCommand();
    } else {
      menuExt=action;
    }
    EditorExtension ext=(EditorExtension)extensionMap.get(menuExt);
    JApplication.Pln("menuExt == "+menuExt);
    if (ext!=null){
      ext.action(getDocument(),null);
    } else {
      JApplication.Pln("EditFrame plugin:"+menuExt);
      IJEPlugin plg=(IJEPlugin)pluginMap.get(menuExt);
      if (plg!=null){
        plg.actionRequested(getDocument());
      }
    }
    return null;
  }
  public boolean accepts(String action,Object source,Object target){
        return action.startsWith("menuExt");
  }

  /**
   * Applies the font of style table entry 0 to the whole editor panel.
   */
  public void refreshFonts(){
    editPanel.setFont(JXEOptions.StyleTable[0].font);
  }


  public Object action_undo(Object source,Object parameter){
    getDocument().undo();
    return null;
  }
  
  public Object action_redo(Object source,Object parameter){
    getDocument().redo();
    return null;
  }

  /**
   * The toolbar button and the saveAs service both end in menuEdit_saveAs.
   */
  public Object action_saveAs(Object source,Object parameter){
    return menuEdit_saveAs(source,parameter);
  }
  
  public Object [] getDataSelection(){
    return editPanel.getDataSelection();
  }
  
  /**
   * Any exception from saveAs is shown in a non-modal message instead of being thrown.
   */
  public Object menuEdit_saveAs(Object source,Object parameter){
    try {
      getDocument().saveAs();
    } catch (Exception e){
      Confirm.UnModalMsg(this,"Can't write",new String[]{"Writing the file failed"+e.getMessage()});
    }
    return null;
  }
  public Object action_comment(Object source,Object parameter){
    new ExtCommentSelection().action(getDocument(),null);
    return null;
  }
  public Object action_markbrace(Object source,Object parameter){
    new ExtMarkBraces().action(getDocument(),null);
    return null;
  }
  /**
   * Javadoc generation edits the document directly, so the document is repainted afterwards.
   */
  public Object menuGenerate_javaDoc(Object source,Object parameter){
    CodeGenerator.GenerateJavaDoc(getDocument());
    getDocument().repaint();
    return null;
  }
  public Object menuGenerate_overide(Object source,Object parameter){
    ((EditApp)getApplication()).getGenerationPanel().setTargetDocument(getDocument(),0);
    return null;
  }
  /**
   * The new class is based on the current file's path and on getCurrentClass, which takes the
   * class name from the file name.
   */
  public Object menuGenerate_newClass(Object source,Object parameter){
    ((EditApp)getApplication()).subClass(getCurrentFile().getAbsolutePath(),getCurrentClass());
    return null;
  }
  public Object menuGenerate_accessors(Object source,Object parameter){
    ((EditApp)getApplication()).getGenerationPanel().setTargetDocument(getDocument(),1);
    return null;
  }

  void buildMenu(){
  }

  /**
   * Writes the cursor column and line as two ints into this frame's stream after the superclass
   * stores its state under "EditFrame"; loadProperty must read them back in the same order.
   */
  public void storeProperty(PropWriter prop)throws Exception{
    DataOutputStream str=prop.createStream(this);
    super.storeProperty(prop.copy("EditFrame"));
    str.writeInt(getDocument().cX());
    str.writeInt(getDocument().cY());
  }

  /**
   * Reads column then line, matching storeProperty, and caps the column at 60: a stored column of
   * 85 is restored as 60, while the line is used as stored.
   */
  public void loadProperty(PropWriter prop)throws Exception{
    DataInputStream str=prop.getStream(this);
    super.loadProperty(prop.copy("EditFrame"));
    int cX=(int)Math.min(str.readInt(),60);
    int cY=str.readInt();
    getDocument().moveCursorAbs(cX,cY);
  }

  /**
   * Returns focus to the editor only when JWOptions.DO_REQUEST_FOCUS is set.
   */
  public Object actionTab(Object source,Object obj){
    if (JWOptions.DO_REQUEST_FOCUS){
      editPanel.requestFocus();
    }
    return null;
  }

  /**
   * Refreshes line marks when the index is rebuilt or reset, or when an updateBrowseInfo notice
   * names this frame's file; updateBrowseInfo sends exactly that Object[] pair. An
   * ExtensionMenuChange notice rebuilds the menu.
   */
  public Object actionApplication(Object src,Object obj){
    if (src instanceof IValue){
      if (((IValue)src).stringValue().equals("rebuildIndex")||
          ((IValue)src).stringValue().equals("sourcebase reset")||
          ((((IValue)src).value()) instanceof Object[])&&
          ((Object[])((IValue)src).value())[0].equals("updateBrowseInfo")&&
          ((Object[])((IValue)src).value())[1].equals(getCurrentFile().getAbsolutePath())){
        updateTracker();
      }
    }
    if (src instanceof IValue&&
        ((IValue)src).stringValue().equals("ExtensionMenuChange")){
      reInitMenu();
    }
    return null;
  }

  /**
   * Clears the reload guard and the remembered cursor position, so the next move event rewrites
   * both status fields, then resets the document. windowClosing calls this after hide.
   */
  public void reset(){
    reloadIsOpen=false;
    oldCol=0;
    oldLine=0;
    getDocument().reset();
  }

  /**
   * Popup menus added to the frame are attached to the editor panel instead.
   */
  public void add(PopupMenu p){
    editPanel.add(p);
  }

  public Object notifyEditor_trackerChanged(Object source, Object parameter){
    getDocument().getTracker();
    return null;
  }

  /**
   * Parses the 1-based line typed in the line field and clamps it to 1..document size before
   * converting it to a 0-based index. In a 120-line document, typing 500 moves to index 119 and
   * typing 0 to index 0. Non-numeric text is ignored, and the column is kept.
   */
  public Object actionMoveToLine(Object src,Object par){
    int li;
    try {
      li=Integer.parseInt(line.getText());
    }catch (Exception ex){
      return null;
    }
    li=Math.max(1,Math.min(li,(getDocument().size())));
    getDocument().moveCursorAbs((int)(getDocument().cX()),(int)(li-1));
    editPanel.requestFocus();
    return null;
  }

  /**
   * The typed column is 1-based, and 0 or negatives become column 0; no upper bound is applied
   * here. Unlike actionMoveToLine, focus stays in the field.
   */
  public Object actionMoveToCol(Object src,Object par){
    int li;
    try {
      li=Integer.parseInt(col.getText());
    }catch (Exception ex){
      return null;
    }
    getDocument().moveCursorAbs((int)(Math.max(0,li-1)),(int)getDocument().cY());
    return null;
  }

  public Object menuEdit_localFind(Object source,Object parameter){
    localFind(source,parameter);
    return null;
  }
  public Object menuEdit_cut(Object source,Object parameter){
    getDocument().cutSelection();
    return null;
  }
  public Object menuEdit_copy(Object source,Object parameter){
    getDocument().clipboardCopy();
    return null;
  }

  public Object menuEdit_paste(Object source,Object parameter){
    getDocument().insertAndMove("");
    getDocument().clipboardPaste();
    return null;
  }

  /**
   * Opens a find panel on the current file, seeded with the word at the cursor.
   */
  public Object menuEdit_file(Object source,Object parameter){
    ((EditApp)getApplication()).openNewFindPanel(getCurrentFile(),getDocument().currentWordAsString());
    return null;
  }

  public Object menuEdit_dir(Object source,Object parameter){
    return findInDir(source,parameter);
  }

  public Object menuEdit_togglebreak(Object source,Object parameter){
      ((EditApp)getApplication()).toggleBreakpoint(getDocument().cY(),getDocument());
    return null;
  }

  /**
   * Takes a 1-based column, while line is passed to the document unchanged; a column of 0 or less
   * becomes 0. A selection ending at colEnd-1 on lineEnd is made only when lineEnd is positive.
   * The position is then centred and focus moves to the editor.
   */
  public void showPos(int column,int line,int colEnd,int lineEnd){
    getDocument().moveCursorNoScroll(column>0?column-1:0,line);
    if (lineEnd>0){
      getDocument().setSelection(getDocument().cX(),getDocument().cY(),colEnd-1,lineEnd);
    }
    getDocument().centerPosition();
    editPanel.forceComponentRepaint();
    setStatus("Press Ctrl-Space for Completion");
    editPanel.requestFocus();
  }

  /**
   * A position whose start equals its end at column 0 gets colEnd 120, so when lineEnd is positive
   * the selection covers that line up to column 119. The DocumentPosition passed in is changed in
   * place.
   */
  public void showPos(DocumentPosition pos){
    if (pos.line==pos.lineEnd&&pos.col==pos.colEnd&&pos.col==0){
      pos.colEnd=120;
    }
    showPos(pos.col,pos.line,pos.colEnd,pos.lineEnd);
  }

  public void moveCollatingTo(IndexEntry entry){
    DocumentPosition dep=entry.decl().docPos();
    TextDocument doc=getDocument();
    for (int q=0;q<doc.size();q++){
      AttributedTextLine tl=doc.lineAt(q);
      if (tl.mark!=null&&
          (((IndexEntry)tl.mark).displayString().equals(entry.displayString()))){
        showPos(dep.col,q,dep.colEnd,q+dep.lineEnd-dep.line);
        return;
      }
    }
    showPos(dep.col,dep.line,dep.colEnd,dep.lineEnd);
  }

  public Object menuEdit_save(Object source,Object parameter){
    save();
    return null;
  }

  /**
   * Read-only documents are never saved. The cursor is stored first; then checkModified may reload
   * the file, or stop the save when the user chose the diff view. A modified .java file whose
   * setup entry is missing or not checking for changes gets an offer of an entry for its directory
   * with scanning and checks on. That entry is a copy of the existing one when it covers the same
   * directory, otherwise a new hidden one. Errors in that step are printed, and the save still
   * goes ahead.
   */
  public void save(){
    if (getDocument().isReadOnly()){
      return;
    }
    try{
      ((EditApp)EditApp.App).storeCursor(getDocument());
      if (!checkModified()){
        return;
      }
      if (getDocument().getFile().getAbsolutePath().endsWith(".java")){
        try {
          if (getDocument().isModified()){
            FileSetupEntry fs=((EditApp)EditApp.App).getOptionsFor(getDocument().getFile().getAbsolutePath());
            if (fs==null||!fs.checkForChanges){
              FileSetupEntry rep=null;
              if (fs!=null&&fs.path.equals(VFile.ExtractDir(getDocument().getFile().getAbsolutePath()))){
                rep=fs.createCopy();
              } else {
                rep=new FileSetupEntry();
                rep.path=VFile.ExtractDir(getDocument().getFile().getAbsolutePath());
                rep.isVisible=false;
                rep.doScan=true;
              }
              rep.checkForChanges=true;
              rep.doScan=true;
              if ("Yes".equals(Confirm.DoModal(this,null,"Not dependency checked",
                              new String [] {"The file you are about to save is not","marked as being scanned for changes, when",
                                             "a build (F7/CTRL F7) is made.",
                                             "This means this file will not get recompiled, although",
                                             "you changed it.","",
                                             "Should the package of this File be checked for",
                                             "changes at build time ?"},new String[] {"Yes","No"}))){
                ((EditApp)EditApp.App).addFileSetupEntry(rep,false,true);
              }
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      getDocument().save();
    } catch (Exception e){
      e.printStackTrace();
      Confirm.UnModalMsg(this,"Can't write",new String[]{"Writing the file failed:"+e.getMessage()});
    }
  }

  /**
   * Reloads through TextDocument.load; the load(File) overload instead reads the stream here and
   * resets the cursor.
   */
  public void load(){
    getDocument().load();
  }

  public Object menuEdit_load(Object source,Object parameter){
    load();
    return null;
  }

  /**
   * The class name is the file name without its extension, for example Foo for Foo.java.
   */
  String getCurrentClass(){
    return VFile.NameWithoutExtension(getCurrentFile().getName());
  }

  public Object menuEdit_browseCurrent(Object source,Object parameter){
    return menuEdit_browseCurrentClass(source,parameter);
  }
  public Object menuEdit_browseCurrentClass(Object source,Object parameter){
    IndexEntry entry=SourceBase.InstanceFor(this).possibleClassDefFor(getCurrentClass(),
                                            getCurrentFile().getAbsolutePath());
    if (entry!=null){
      ((EditApp)getApplication()).browse(entry);
    }
    return null;
  }
  public Object menuEdit_browseCurrentFile(Object source,Object parameter){
    if (getDocument()!=null){
      ((EditApp)getApplication()).browse(getCurrentFile());
    }
    return null;
  }

  public Object menuEdit_browseSelection(Object source,Object parameter){
    browseSelection(source,parameter);
    return null;
  }
  public Object menuEdit_update(Object source,Object parameter){
    updateBrowseInfo(source,parameter);
    return null;
  }
  public Object notifyEditor_mustNotSave(Object source,Object parameter){
    setStatus("Document not changed - not saving");
    return null;
  }
  /**
   * setTitle recomputes the title from isModified, so the changed marker disappears after a save.
   */
  public Object notifyEditor_save(Object source, Object parameter){
    setTitle();
    setStatus("saved "+getCurrentFile());
    return null;
  }
  public void markDocument(){
    JArray defs=SourceBase.InstanceFor(this).definitionsInFile(getCurrentFile().getAbsolutePath());
    TextDocument doc=getDocument();
    for (int q=0;q<doc.size();q++){
      doc.lineAt(q).mark=null;
    }
    for (int q=0;q<defs.size();q++){
      IndexEntry ent=(IndexEntry)defs.at(q);
      if (ent.docPos().line-1<doc.size()&&
          ent.docPos().line-1>=0){
        doc.lineAt(ent.docPos().line-1).mark=ent;
      }
    }
  }

  /**
   * Only refreshes line marks; it runs after loads, index updates and matching application
   * notices.
   */
  void updateTracker(){
    markDocument();
  }

  /**
   * After a load, the line marks are rebuilt from the index for the new file.
   */
  public Object notifyEditor_load(Object source, Object parameter){
    setTitle();
    setStatus("loaded "+getCurrentFile());
    updateTracker();
    return null;
  }

  /**
   * Last cursor column and line written to the status fields. They are 0-based, and the fields
   * show one more.
   */
  int oldCol;
  int oldLine;
  /**
   * Ring buffer of visited line numbers. positionCount is the slot of the newest entry and wraps
   * modulo PosStackSize, which must equal this array's length.
   */
  int positionStack[]=new int[200];
  int positionCount;
  static int PosStackSize=200;
  /**
   * Line of the previous move event; a move of exactly one line from it is not recorded.
   */
  int lastAdd;
  /**
   * Set by popCursor so that the move it causes is not pushed onto the stack.
   */
  boolean ignoreNextMoveEvent=false;

  public void closeCompletionPopup(){
    if (completionPopup!=null){
      completionPopup.dispose();
      completionPopup=null;
    }
  }

  /**
   * First maintains the completion popup. It closes when the cursor leaves the anchor line, moves
   * more than one column left of the anchor, or follows a non-identifier character; otherwise the
   * list selects the entry nearest the word typed. With the anchor at column 10, column 9 keeps
   * the popup and column 8 closes it.
   */
  public Object notifyEditor_moveCursor(Object source, Object parameter){
    if (completionPopup!=null){
      if (getDocument().cY()!=complY||
          getDocument().cX()<complX-1||
          (getDocument().cX()>0&&
           !Character.isJavaIdentifierPart(getDocument().charAt(getDocument().cX()-1,getDocument().cY())))){
        closeCompletionPopup();
      } else {
        String sel=getDocument().completionWordAsString();
        completionPopup.list.selectNearestString(sel);
      }
    }
    TextDocument doc=getDocument();
    if (Math.abs(lastAdd-doc.cY())!=1){
      if ((positionStack[(positionCount+PosStackSize-1)%PosStackSize]!=doc.cY()||
           positionStack[positionCount]!=doc.cY())&&
          !ignoreNextMoveEvent){
        if (positionStack[(positionCount+PosStackSize-1)%PosStackSize]==positionStack[positionCount]||
            positionStack[positionCount]==doc.cY()){
          positionCount=(positionCount+1)%PosStackSize;
        }
        positionStack[positionCount]=doc.cY();
      } else {
        ignoreNextMoveEvent=false;
      }
    } else {
      ignoreNextMoveEvent=false;
    }
    // The status fields are rewritten only when a value changed, and show 1-based numbers.
    lastAdd=doc.cY();
    if (oldCol!=doc.cX()){
      oldCol=doc.cX();
      col.setText(String.valueOf(oldCol+1));
    }
    if (oldLine!=doc.cY()){
      oldLine=doc.cY();
      line.setText(String.valueOf(oldLine+1));
    }
    return null;
  }

  /**
   * Dispatches by name: an event whose string value is "save" runs notifyEditor_save, "moveCursor"
   * runs notifyEditor_moveCursor, and so on.
   */
  public Object notifyEditor(Object source, Object parameter){
    return JApplication.PerformAction(this,"notifyEditor_"+((IValue)source).stringValue(),source,parameter);
  }


  /**
   * A null file reloads the current file; otherwise the document is pointed at the new file before
   * reading. Read errors are only logged. The cursor still goes to the start, the selection is
   * cleared, and the application reapplies breakpoints to the document.
   */
  public void load(File file){
    File whichFile;
    if (file==null){
      whichFile=getCurrentFile();
    } else {
      whichFile=file;
      editPanel.getDocument().setFile(whichFile);
    }
    if (whichFile!=null){
      setStatus("loading "+whichFile.getAbsolutePath()+"..");
      FileInputStream fis=null;
      try{
        fis=new FileInputStream(whichFile);
        DataInputStream dis=new DataInputStream(fis);
        editPanel.getDocument().readFromStream(dis);
          fis.close();
      } catch (Exception except){
        JApplication.Pln(except.toString());
      }
      // Closes again outside the read's try, so the stream is also released when reading failed;
      // errors here, including a stream that was never opened, are ignored.
      try {
        fis.close();
      } catch (Exception noops){
      }
    }
    editPanel.getDocument().setFile(whichFile);
    editPanel.getDocument().moveCursorAbs(0,0);
    editPanel.getDocument().unsetSelection();
    setTitle();
    setStatus("loading "+whichFile.getAbsolutePath()+".. OK");
    ((EditApp)getApplication()).addBreakPointsTo(getDocument());
  }

  public TextDocument getDocument(){
    return editPanel.getDocument();
  }

  public File getCurrentFile(){
    return getDocument().getFile();
  }

  public void setStatus(String message){
    statePanel.label.setText(message);
  }

  /**
   * Clears cursor tracking and allocates a fresh position stack, so popCursor finds no lines
   * recorded before the hide. The find and button bar dialogs are hidden along with the frame.
   */
  public void hide(){
    oldCol=0;
    oldLine=0;
    positionStack=new int[PosStackSize];
    positionCount=0;
    ignoreNextMoveEvent=false;
    localFindDiag.hide();
    bbarDiag.hide();
    super.hide();
  }

  /**
   * source is an Object[] whose element 1 names the plugin; a missing plugin is reported in a
   * non-modal message.
   */
  public Object pluginAction(Object source,Object parameter){
    String plgName=(String)((Object[])source)[1];
    IJEPlugin plugin=((EditApp)EditApp.App).getPluginNamed(plgName);
    if (plugin==null){
      Confirm.UnModalMsg(this,"Missing plugin",new String[]{"Unable to find plugin named "+plgName});
    } else {
      plugin.actionRequested(getDocument());
    }
    return null;
  }

  /**
   * Focuses the line field with its text selected, so typing replaces it and Enter then runs
   * actionMoveToLine.
   */
  public Object gotoLineNumber(Object source, Object parameter){
    statePanel.lineFld.requestFocus();
    statePanel.lineFld.selectAll();
    return null;
  }

  /**
   * The find dialog is centred only on its first showing; later showings keep wherever it was
   * left.
   */
  boolean firstFind=false;
  public Object localFind(Object source, Object parameter){
    if (!firstFind){
      localFindDiag.center();
      firstFind=true;
    }
    localFindDiag.setCanClose(true);
    localFindDiag.show();
    // On Linux the toolkit is synced, flushing pending drawing before the search is set up.
    if (Platforms.IsLinux()){
      Toolkit.getDefaultToolkit().sync();
    }
    // The search starts from the word at the cursor.
    localFind.initSearch(getDocument(),getDocument().currentWordAsString());
    return null;
  }
  /**
   * Static, so the saved bounds of the button bar dialog are shared by all frames.
   */
  static Rectangle bbarBounds=new Rectangle();
  public void showPopup(){
    splitLayout.popUp(bbarDiag);
    bbar.setBounds(bbarBounds);
  }
  /**
   * setTitle disables these buttons while the document is read-only.
   */
  static String readOnly_actions[]=new String[]{"menuEdit_save","menuEdit_cut","menuEdit_paste","action_undo","action_redo"};
  public Object actionPopup(Object source,Object parameter){
    EditApp.App.openEditorBBar();
    bbarDiag.show();
    bbarOutside=true;
    return null;
  }

  /**
   * Saves the detached bar's bounds and parks the dialog off-screen at -400,-400 rather than
   * hiding it; windowActivated puts it back at the saved bounds.
   */
  public void hidePop(){
    if (bbarOutside){
      bbarBounds=bbarDiag.getBounds();
      bbarDiag.setLocation(-400,-400);
    }
  }

  /**
   * Adds the four deltas to x, y, width and height, then lays out and repaints. Each move and
   * resize action below steps by 32 pixels; for example, moveWindowLeft shifts the frame 32 pixels
   * left.
   */
  void efMove(int l,int c,int d,int e){
    Rectangle bnds=getBounds();
    bnds.x+=l;
    bnds.y+=c;
    bnds.width+=d;
    bnds.height+=e;
    setBounds(bnds);
    invalidate();
    validate();
    repaint();
  }

  public Object browseAllMethods(Object src,Object p){
    String classn=getDocument().currentWordAsString();
    ((EditApp)EditApp.App).browseClass(classn,getCurrentFile().getAbsolutePath());
    return null;
  }
  public Object moveWindowLeft(Object source,Object param){
    efMove(-32,0,0,0);
    return null;
  }

  public Object moveWindowRight(Object source,Object param){
    efMove(32,0,0,0);
    return null;
  }

  public Object moveWindowDown(Object source,Object param){
    efMove(0,32,0,0);
    return null;
  }

  public Object moveWindowUp(Object source,Object param){
    efMove(0,-32,0,0);
    return null;
  }

  public Object increaseWindowWidth(Object source,Object param){
    efMove(0,0,32,0);
    return null;
  }
  public Object decreaseWindowWidth(Object source,Object param){
    efMove(0,0,-32,0);
    return null;
  }
  public Object increaseWindowHeight(Object source,Object param){
    efMove(0,0,0,32);
    return null;
  }
  public Object decreaseWindowHeight(Object source,Object param){
    efMove(0,0,0,-32);
    return null;
  }

  long lastPopup=0;

  /**
   * Walks the position ring backwards to a recently visited line. The first loop steps down until
   * it holds a line that differs from the cursor line and is stored in two adjacent slots. The
   * second loop steps further down past slots within 15 lines of it. Both loops share one counter
   * capped at PosStackSize, so a full circle stops the search. The cursor jumps only if the line
   * lies inside the document.
   */
  public Object popCursor(Object source,Object parameter){
    EditFrame popper=this;
    popper.ignoreNextMoveEvent=true;
    int count=0,delta=0;
    do {
      delta=popper.positionStack[popper.positionCount];
      popper.positionCount=(popper.positionCount+PosStackSize-1)%PosStackSize;
      count++;
    } while ((delta==popper.getDocument().cY()||
              popper.positionStack[popper.positionCount]!=delta)&&
             count<PosStackSize);
    System.out.println("erste loop ok");
    do {
      popper.positionCount=(popper.positionCount+PosStackSize-1)%PosStackSize;
      count++;
    } while (Math.abs(popper.positionStack[popper.positionCount]-delta)<15&&count<PosStackSize);
    System.out.println("zweite loop ok");
    if (!(delta>=popper.getDocument().size())&&!(delta<0)){
      System.out.println("und nu setzen");
      popper.getDocument().unsetSelection();
      popper.getDocument().moveCursorNoScroll(popper.getDocument().cX(),delta);
      popper.getDocument().centerPosition();
    }
    return null;
  }

  public Object openWindowList(Object source,Object param){
    ((EditApp)EditApp.App).chooseRecent(true,this);
    return null;
  }

  public Object findNext(Object source,Object param){
    localFind.findAndSelectForward(getDocument());
    return null;
  }

  public Object findPrev(Object source,Object param){
    localFind.findAndSelectBackward(getDocument());
    return null;
  }

  /**
   * Goes through windowClosing with a non-null event, so a modified document still asks whether to
   * save.
   */
  public Object closeCurrentWindow(Object source,Object param){
    windowClosing(new WindowEvent(this,0));
    return null;
  }

  /**
   * In files other than .java, the class named by the word at the cursor is tried against each
   * import that DocumentStream.ScanImports finds. Next comes the scan's main package, or the
   * file's last directory when the scan returns none, stopping at the first hit. In .java files
   * the index lookup relative to this file is used. When no class is found, the word is opened in
   * the index view.
   */
  public Object browseSelection(Object source,Object parameter){
    String className=getDocument().currentWordAsString();
    IndexEntry ent;
    ent=null;
    File openFile=getCurrentFile();
    if (!openFile.getAbsolutePath().endsWith(".java")){
      JArray imports=new JArray(10);
      String mainFile=DocumentStream.ScanImports(getDocument(),imports);
      if (mainFile==null){
        mainFile=VFile.LastDir(openFile.getAbsolutePath());
      }
      imports.add(mainFile);
      int i=0;
      while (i<imports.size()&&ent==null){
        ent=SourceBase.InstanceFor(this).classDefFor(className,imports.at(i).toString());
        i++;
      }
    } else {
      ent=SourceBase.InstanceFor(this).possibleClassDefFor(className,getCurrentFile().getAbsolutePath());
    }
    if (ent!=null){
      ((EditApp)getApplication()).browse(ent);
    } else {
      findInIndex(source,parameter);
    }
    return null;
  }

  public Object gotoNextFunction(Object source,Object parameter){
    return null;
  }
  public Object gotoPrevFunction(Object source,Object parameter){
    return null;
  }

  public void setInitOffsets(int x,int y){
    editPanel.setInitOffsets(x,y);
  }

  /**
   * Re-indexes this file under a wait cursor. The finally block restores the cursor, refreshes the
   * line marks and notifies application listeners even if indexing throws. Every frame whose
   * current file has this path refreshes its marks again through actionApplication.
   */
  public Object updateBrowseInfo(Object source,Object parameter){
    getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      setStatus("updating BrowseInfo for "+getCurrentFile().getAbsolutePath());
      SourceBase.InstanceFor(this).update(getDocument().getFile().getAbsolutePath());
      setStatus("updated "+getCurrentFile().getAbsolutePath());
    } finally {
      getFrame().setCursor(Cursor.getDefaultCursor());
      Object obj[]={"updateBrowseInfo",getCurrentFile().getAbsolutePath()};
      updateTracker();
      (getApplication()).binderApplication().notifyTargets(obj);
    }
    return null;
  }

  public Object documentModified(Object source, Object parameter){
    setTitle();
    return null;
  }

  public Object toggleBreakpoint(Object source, Object parameter){
    return menuEdit_togglebreak(source,parameter);
  }

  public Object requestCompletion(Object target, Object parameter){
    ((EditApp)getApplication()).requestCompletionIn(this);
    return null;
  }

  /**
   * Searches the directory that holds the document's file for the word at the cursor.
   */
  public Object findInDir(Object source,Object parameter){
    ((EditApp)getApplication()).openNewFindPanel(new File(JApplication.SplitDirFromFile(getDocument().getFile())),
                                               getDocument().currentWordAsString());
    return null;
  }

  /**
   * Unlike the other find actions, this one takes the document from source, which must be a
   * TextDocument.
   */
  public Object findInFile(Object source,Object parameter){
    ((EditApp)getApplication()).openNewFindPanel(((TextDocument)source).getFile(),((TextDocument)source).currentWordAsString());
    return null;
  }

  public Object findInIndex(Object source,Object parameter){
    ((EditApp)getApplication()).openIndexView(getDocument().currentWordAsString());
    return null;
  }

  public Object buildAndSave(Object target, Object parameter){
    ((EditApp)getApplication()).buildAndSave();
    return null;
  }
  /**
   * Builds the title from the file's name and directory, then appends the reason for read-only
   * state. That reason is a lock by another owner, the workspace setting when the file itself is
   * writable, or plain read-only; "(changed)" follows for unsaved edits. Without a panel, document
   * or file the title reads "no File" and the buttons are left alone. Otherwise readOnly_actions
   * are enabled only for writable documents.
   */
  public void setTitle(){
    if (editPanel==null||
        getDocument()==null||
        getCurrentFile()==null){
      setTitle("no File");
      return;
    } else {
      String name=getCurrentFile().getAbsolutePath();
      String plus=VFile.NameWithExtension(name)+" - "+VFile.ExtractDir(name);
      if (getDocument().isReadOnly()){
        if (!((EditApp)EditApp.App).isCurrentUserOwnerOf(getDocument().getFile())){
          plus+=" (READONLY) locked by "+((EditApp)EditApp.App).getAccessControl().getOwnerOf(getDocument().getFile());
        } else if (getDocument().getFile().canWrite()){
          plus+=" (READONLY) by workspace setting";
        } else {
          plus+=" (READONLY)";
        }
      }
      if (getDocument().isModified()){
        plus+=" (changed)";
      }
      for (int q=0;q<readOnly_actions.length;q++){
        bbar.setEnabled(readOnly_actions[q],!getDocument().isReadOnly());
      }
      setTitle(plus);
    }
  }

  /**
   * Inverse of markDocument: for each marked line, it writes that line's 1-based number back into
   * the entry's declaration position, keeping its span, and calls rewriteZIP. A declaration
   * spanning 40 to 42 whose mark sits on index 49 becomes 50 to 52.
   */
  void rewritePositions(){
    TextDocument doc=getDocument();
    for (int q=0;q<doc.size();q++){
      IndexEntry ent=(IndexEntry)doc.lineAt(q).mark;
      if (ent!=null){
        DocumentPosition dep=ent.decl().docPos();
        int delta=dep.lineEnd-dep.line;
        dep.line=q+1;
        dep.lineEnd=q+delta+1;
        ent.rewriteZIP();
      }
    }
  }

  public boolean canReuse(){ 
    return false;
  }

  /**
   * Closes the completion popup first. A modified document asks Save, Don't Save or Cancel; Cancel
   * or any other answer leaves the window open. The window also stays open when the document is
   * still modified after saving, for example when it is read-only or the diff view was chosen.
   * Line positions are written back only after a successful save or when nothing was modified. A
   * null event with a modified document does nothing.
   */
  public void windowClosing(WindowEvent evt){
    closeCompletionPopup();
    if (getDocument().isModified()){
      String options[]={"Save","Don't Save","Cancel"};
      String answer="";
      if (evt!=null){
        answer=Confirm.DoModal(this,null,"Save changes ?",
                                  new String[] {"The file has been modified.",
                                                "Do you really want to loose all changes",
                                                "made since last save ?"},
                                  options);
        if (answer.equals("Don't Save")||answer.equals("Save")||evt==null){
          if (!answer.equals("Don't Save")){
            try {
              save();
              if (getDocument().isModified()){
                return;
              }
            } catch (Exception e){
              e.printStackTrace();
              Confirm.UnModalMsg(this,"Can't write",new String[]{"Writing the file failed:"+e.getMessage()});
              return;
            }
            rewritePositions();
          }
          ((EditApp)EditApp.App).notifyFileClosed(getDocument().getFile());
          ((EditApp)EditApp.App).storeCursor(getDocument());
          hide();
          reset();
          ((EditApp)getApplication()).dropFrame(this);
        }
      }
    } else {
      rewritePositions();
      ((EditApp)EditApp.App).notifyFileClosed(getDocument().getFile());
      ((EditApp)EditApp.App).storeCursor(getDocument());
      hide();
      reset();
      ((EditApp)getApplication()).dropFrame(this);
    }
  }

  /**
   * True while the external-change dialog is showing, so a checkModified call arriving meanwhile,
   * such as from a window activation, does not open a second dialog.
   */
  boolean reloadIsOpen=false;

  /**
   * Compares the file's time on disk with the time recorded at load. On a mismatch the user can
   * reload, keep the editor's version, or diff the whole document against the disk copy. Choosing
   * the diff returns false, which stops save. The recorded time is updated on every call, so a
   * kept version is not asked about again until the file changes on disk again.
   */
  public boolean checkModified(){
    boolean ok=true;
    if (getDocument().getFile().lastModified()!=getDocument().getAccessTimeWhenLoaded()&&
        !reloadIsOpen){
      reloadIsOpen=true;
      String res=Confirm.DoModal(this,null,"Change conflict",
                                 new String[]{"The current File has been modified externally."},
                                 new String[]{"Reload","Keep current version","Show Diff (NO SAVE)"});
      reloadIsOpen=false;
      if ("Reload".equals(res)){
        getDocument().load(getDocument().getFile());
      } else if ("Show Diff (NO SAVE)".equals(res)){
        EditApp.App.openSimpleFileDiff("Change conflict","Your version","Version residing on disk",
                                       getDocument().createCopy(0,getDocument().size(),0,
                                                                getDocument().lineAt(getDocument().size()-1).size()),
                                       new TextDocument(getDocument().getFile()));
        ok=false;
      }
    }
    getDocument().updateAccessTime();
    return ok;
  }

  /**
   * The document is writable only when the current user owns the file, its setup entry, if any, is
   * not read-only, and the file system allows writing. setTitle then refreshes the title and
   * buttons.
   */
  public void checkReadOnly(){
    FileSetupEntry fs=((EditApp)EditApp.App).getOptionsFor(getDocument().getFile().getAbsolutePath());
    boolean canWrite=getDocument().getFile().canWrite();
    if ((((EditApp)EditApp.App).isCurrentUserOwnerOf(getDocument().getFile()))&&
        (fs==null||!fs.readOnly)&&canWrite){
      getDocument().setReadOnly(false);
      setTitle();
    } else {
      getDocument().setReadOnly(true);
      setTitle();
    }
  }

  /**
   * Static, so it holds the time of the latest activation of any frame.
   */
  static long timeStamp=0;
  /**
   * Restores the detached bar dialog, then re-checks read-only state and external changes each
   * time the window gains focus.
   */
  public void windowActivated(WindowEvent evt){
    ((EditApp)EditApp.App).editorActivated(this);
    if (bbarOutside){
      bbarDiag.setBounds(bbarBounds);
    }
    super.windowActivated(evt);
    timeStamp=System.currentTimeMillis();
    checkReadOnly();
    checkModified();
  }
  /**
   * On Linux an open completion popup is closed when the frame loses focus; on every platform the
   * cursor is stored.
   */
  public void windowDeactivated(WindowEvent evt){
    if (Platforms.IsReallyLinux()){
      closeCompletionPopup();
    }
    super.windowDeactivated(evt);
    ((EditApp)EditApp.App).storeCursor(getDocument());
  }
}
