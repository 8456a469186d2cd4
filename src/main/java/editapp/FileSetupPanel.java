/*
 * Edits the workspace's list of source directories and archives, each a FileSetupEntry carrying a
 * path plus scan, visibility, read-only, class-scan and change-check flags. The list panel works
 * on copies of the applied vector dirs. writeTo stores checkbox edits into the selected copy
 * (currSel) before the selection changes. Only an apply adopts the panel's list as dirs, compares
 * it with the previous state, rebuilds the upper-case path map and broadcasts change events.
 * Lookups such as getOptionsFor and getPossiblePackageFor read the applied entries, and
 * loadProperty/storeProperty persist dirs as a count followed by the entries; init must run first,
 * since every other method uses the components it fetches.
 */
package editapp;

import DalbeRen.DirIterator;
import DalbeRen.JArray;
import DalbeRen.JIterationFunc;
import DalbeRen.JUnsafeTable;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.DirSelector;
import ZenviBex.GenericButton;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JWColor;
import ZenviBex.JWTextButton;
import ZenviBex.ZenviBexUtil;
import ZenviBex.KeyFilter;
import ZenviBex.ListItem;

import Jxe.DocumentStream;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Hashtable;
import java.util.Vector;

import alvatix.FileSetupEntry;

import synevia.tools.PropWriter;

public class FileSetupPanel extends JIBPanel
{
   /**
    * Applied entries. The list panel holds separate copies made by readDirs until an apply adopts
    * them, while lookups, the path getters and storeProperty read this vector.
    */
   Vector             dirs        = new Vector();
   /**
    * Entry whose flags and path the checkboxes and fileTxt currently show. writeTo(currSel) must
    * run before it is replaced, or the pending checkbox edits are lost; null when nothing is
    * selected.
    */
   FileSetupEntry     currSel;
   JListPanel          listPanel;
   TextField          fileTxt;
   JWTextButton        applyBtn;
   JWTextButton        buildBtn;
   JWTextButton        removeBtn;
   JWTextButton        changeBtn;
   JWTextButton        helpBtn;
   JWTextButton        toolBtn;
   JWTextButton        addBtn;
   JWTextButton        upBtn;
   JWTextButton        downBtn;
   JWTextButton        sortBtn;
   JWTextButton        addSelectBtn;
   GenericButton        scanChk;
   GenericButton        readOnlyChk;
   GenericButton        scanClassChk;
   GenericButton        visibleChk;
   GenericButton        checkChk;
   /**
    * Order for the next actionSort. It starts false, so the first sort uses the inverse string
    * order, and each call flips it.
    */
   boolean         direction;
   
   /**
    * Fetches the named components into the fields and registers this panel's action methods as
    * their targets. fileTxt is made non-editable, so a path only gets there through the directory
    * chooser or a list selection.
    */
   public void init()
   {
      listPanel=    (JListPanel)getComponent("listPanel");
      fileTxt=       (TextField)getComponent("fileTxt");
      toolBtn=       (JWTextButton)getComponent("toolBtn");
      upBtn=         (JWTextButton)getComponent("upBtn");
      downBtn=       (JWTextButton)getComponent("downBtn");
      sortBtn=       (JWTextButton)getComponent("sortBtn");
      buildBtn=      (JWTextButton)getComponent("buildBtn");
      helpBtn=       (JWTextButton)getComponent("helpBtn");
      changeBtn=     (JWTextButton)getComponent("changeBtn");
      removeBtn=     (JWTextButton)getComponent("removeBtn");
      addBtn=        (JWTextButton)getComponent("addBtn");
      applyBtn=      (JWTextButton)getComponent("applyBtn");
      scanChk=       (GenericButton)getComponent("scanChk");
      scanClassChk=  (GenericButton)getComponent("scanClassChk");
      visibleChk=    (GenericButton)getComponent("visibleChk");
      checkChk=      (GenericButton)getComponent("checkChk");
      readOnlyChk=   (GenericButton)getComponent("readOnlyChk");
      addSelectBtn=  (JWTextButton)getComponent("addSelectBtn");
      
      addSelectBtn.addTarget(this,"actionChooseDirAndAdd");
 
      fileTxt.setText("");
      upBtn.addTarget(this,"actionUp");
      downBtn.addTarget(this,"actionDown");
      sortBtn.addTarget(this,"actionSort");
      
      removeBtn.addTarget(this,"actionRemoveDir");
      // Two key filters on the list lead to the same actions as removeBtn and addSelectBtn.
      listPanel.addKeyListener(new KeyFilter(127,this,"actionRemoveDir"));
      addBtn.addTarget(this,"actionAddDir");
      listPanel.addKeyListener(new KeyFilter(155,this,"actionChooseDirAndAdd"));
      applyBtn.addTarget(this,"actionApply");
      changeBtn.addTarget(this,"actionCancel");
      buildBtn.addTarget(this,"actionOpenSourceIndexer");
      listPanel.addTarget(this,"actionListSel");
      // Nothing is pending yet; Apply and Cancel light up only after an edit.
      setApplyEnabled(false);
      setBackground(JWColor.For("background"));
      
      scanChk.addTarget(this,        "actionChkChanged");
      readOnlyChk.addTarget(this,    "actionChkChanged");
      scanClassChk.addTarget(this,   "actionChkChanged");
      visibleChk.addTarget(this,     "actionChkChanged");
      checkChk.addTarget(this,       "actionChkChanged");
      toolBtn.addTarget(this,        "actionToolSetup");
      listPanel.setPopUpGetter(EditApp.ServReg);
      listPanel.clear();
      addBtn.setVisible(false);
      fileTxt.setEditable(false);
      removeBtn.setEnabled(false);
      freeMem();
   }

  
   /**
    * Tries scanned entries first and falls back to all visible entries, through the three-argument
    * form.
    */
   String getPossiblePackageFor(File dir,File pack/*this file is not taken*/)
   {
      return getPossiblePackageFor(dir,pack,true);
   }
   
   /**
    * Returns null when dir is not a directory, a package read from a sibling source when one
    * exists, a dotted path relative to a matching visible entry, or an empty string when nothing
    * matches. With scan true, only entries that are scanned count.
    */
   String getPossiblePackageFor(File dir,File pack/*this file is not taken*/,boolean scan)
   {
      if(dir.isDirectory()==false) return null;
      String files[]= dir.list();
      // Only a directory listing more than one name is searched. The first .java file other than
      // pack supplies the package declared in its source, and that result is returned even if the
      // scan yields null, without consulting the entries.
      if(files!=null && files.length>1)
      {
         for(int i=0;i<files.length;i++)
         {
            if(files[i].endsWith(".java") && new File(dir,files[i]).equals(pack)==false)
            {
               String str=DocumentStream.ScanPackage(new File(dir.getAbsolutePath()+File.separator+files[i]));
               return str;
            }
         }
      }
      // Compared in upper case, so the prefix test below ignores case.
      String absolute=dir.getAbsolutePath().toUpperCase();
      
      for(int i=0;i<dirs.size();i++)
      {
         FileSetupEntry ent=(FileSetupEntry)dirs.elementAt(i);
         if(ent.isVisible && (scan==false || ent.doScan))
         {
            String  entryPath=ent.path.toUpperCase();
            // The boundary test stops /work/src from matching /work/srcx. The prefix must be the
            // whole path, end in a separator, or be followed by one.
            if(absolute.startsWith(entryPath) && (absolute.length()==entryPath.length() || entryPath.endsWith(File.separator) || absolute.startsWith(File.separator,entryPath.length())))//Mögliches Verzeichniss
            {
               // Example with entry /work/src and dir /work/src/com//foo/: the rest /com//foo/
               // loses its leading and trailing separators to give com//foo, doubled separators
               // merge to com/foo, and the separators become dots, giving com.foo.
               String pathGuess= dir.getAbsolutePath().substring(ent.path.length());
               while(pathGuess.length()>0 && pathGuess.startsWith(File.separator)) pathGuess=pathGuess.substring(1);
               while(pathGuess.length()>0 && pathGuess.endsWith(File.separator)) pathGuess=pathGuess.substring(0,pathGuess.length()-1);
               
               pathGuess=VFile.StripDoubleSeps(pathGuess,File.separatorChar).toString();
               pathGuess=pathGuess.replace(File.separatorChar,'.');
               return pathGuess;
            }
         }
      }
      if(scan==true) 
         return getPossiblePackageFor(dir,pack,false); // retry including entries that are not scanned
      // When no entry matches, even among unscanned ones, the result is an empty string, distinct
      // from the null returned for a non-directory.
      return "";
   }
   

   
   /**
    * Apply and Cancel (changeBtn is wired to actionCancel) are always switched together; enabled
    * means the panel holds unapplied edits.
    */
   void setApplyEnabled(boolean enabled)
   {
      applyBtn.setEnabled(enabled);
      changeBtn.setEnabled(enabled);
   }
   
   public Object actionToolSetup(Object o1,Object o2)
   {
      ToolActionSetup.EditTools((Frame)getFrame());
      return null;
   }
   
   /**
    * Sorts the list panel's working vector, not the applied dirs, and toggles direction, so
    * repeated clicks alternate between the two orders. The selection is cleared first, and Apply
    * is enabled because the new order only reaches dirs on apply.
    */
   public Object actionSort(Object o1,Object o2)
   {
      listPanel.setSelectionIndex(-1);
      Vector dirs=listPanel.getList();
      if(direction==true)  JArray.QuickSort(new JArray(dirs),JArray.StringSortFunc());  
      else                 JArray.QuickSort(new JArray(dirs),JArray.StringSortFuncInverse());
      direction=!direction;
      listPanel.repaint();
      setApplyEnabled(true);
      return null;
   }
   
   public Object actionUp(Object o1,Object o2)
   {
      if(listPanel.getSelectedObject()!=null)
      {
         // Stores pending checkbox edits, then loads the fields so they show the entry being moved.
         if(currSel!=null) writeTo(currSel);
         readFrom((FileSetupEntry)listPanel.getSelectedObject());
         listPanel.moveSelUp();
         setApplyEnabled(true);
      }
      return null;
   }
   /**
    * Same steps as actionUp, with the row moved one place down.
    */
   public Object actionDown(Object o1,Object o2)
   {
      if(listPanel.getSelectedObject()!=null)
      {
         if(currSel!=null) writeTo(currSel);
         readFrom((FileSetupEntry)listPanel.getSelectedObject());
         listPanel.moveSelDown();
         setApplyEnabled(true);
      }
      return null;
   }
   
   /**
    * Replaces the applied list and keeps the first entry for each path string, using the table as
    * a seen-set. It then refills the panel and applies with processNewEntries false, so
    * processAdded and the auto-scan are skipped.
    */
   public void setAndClearProjectDirs(Vector dirs)
   {
      JUnsafeTable t=new JUnsafeTable(31);
      this.dirs=new Vector(dirs.size()+4);
      
      for(int i=0;i<dirs.size();i++) // ignoriere alles was doppelt
      {
         if(t.get(((FileSetupEntry)dirs.elementAt(i)).path)==null) 
         {
            this.dirs.addElement(dirs.elementAt(i));
            t.put(((FileSetupEntry)dirs.elementAt(i)).path,Boolean.TRUE);
         }
      }
      readDirs();
      applyDirChanges(false);
   }
   
   /**
    * Fills the list panel with copies of every applied entry, in order, so panel edits stay
    * separate from dirs until writeDirs.
    */
   void readDirs()
   {
      Vector cntListPanel=new Vector(dirs.size());
      for(int i=0;i<dirs.size();i++)
      cntListPanel.addElement(((FileSetupEntry)dirs.elementAt(i)).createCopy());
      listPanel.setList(cntListPanel,0.0d,-1);
   }
   
   /**
    * Adopts the panel's own vector as the applied list, then gives the panel fresh copies so later
    * edits again stay apart from dirs.
    */
   void writeDirs()
   {
      dirs=listPanel.getList();
      readDirs();
   }
   
   public Object actionChooseDirAndAdd(Object o1,Object o2)
   {
      String dir=fileTxt.getText().trim();
      // Clears the selection and notifies the list's targets before the dialog opens, so the
      // selection handler runs with no entry selected.
      listPanel.setSelectionIndex(-1);
      listPanel.notifyTargets();
      // The chooser starts at the path shown in fileTxt and also offers .zip and .jar files, so an
      // archive can be added as an entry.
      File f=DirSelector.SelectDirModal((Frame)getFrame(),EditApp.App,null,"Please select a Directory",null,dir,".zip;.jar");
      if(f!=null)
      {
         fileTxt.setText(f.getAbsolutePath());
         FileSetupEntry ent=new FileSetupEntry();
         ent.path=f.getAbsolutePath();
         // Added with doScan true and apply false: the scan questions are asked, but the entry
         // only joins dirs at the next apply.
         addFileSetupEntry(ent,true,false);
         setApplyEnabled(true);
         listPanel.binder().notifyTargets(listPanel);
         selectOptionsFor(ent.path);
      }
      return null;
   }
   
   /**
    * Checkbox edits count as pending only while a row is selected, since writeTo stores them into
    * the selected entry alone.
    */
   public Object actionChkChanged(Object o1,Object o2)
   {
      if(listPanel.getSelectionIndex()>=0)
      {
         setApplyEnabled(true);
      }
      return null;
   }
   
   
   /**
    * Stores the edits pending on the previous entry, then shows the newly selected one and enables
    * or disables the controls to match. With no selection, every checkbox and the move and remove
    * buttons are disabled.
    */
   public Object actionListSel(Object o1,Object o2)
   {
      if(currSel!=null) writeTo(currSel);
      currSel=(FileSetupEntry)listPanel.getSelectedItem();
      GenericButton comps[]={scanChk,readOnlyChk,scanClassChk,visibleChk,checkChk};
      if(currSel!=null)
      {
         readFrom(currSel);
         int i=listPanel.getSelectionIndex();
         // The first row cannot move up and the last cannot move down; with a single row, both
         // stay disabled.
         upBtn.setEnabled(i>0);
         downBtn.setEnabled(i<listPanel.listSize()-1);
         // Writing straight back brings the path to the OS capitalization and repaints the row if
         // that changed it.
         writeTo(currSel);
                  
         for(i=0;i<comps.length;i++) comps[i].setEnabled(true);
         removeBtn.setEnabled(true);
      }
      else
      {
         upBtn.setEnabled(false);
         downBtn.setEnabled(false);

         for(int i=0;i<comps.length;i++) comps[i].setEnabled(false);     
         removeBtn.setEnabled(false);
      }
      return null;
   }
   
   /**
    * Discards panel edits by refilling it with copies of the applied entries. It then reselects
    * the applied entry that covers the path still shown in fileTxt.
    */
   public Object actionCancel(Object o1,Object o2)
   {
      readDirs();
      setApplyEnabled(false);
      selectOptionsFor(fileTxt.getText());
      return null;
   }
      
   public Object actionRemoveDir(Object o1,Object o2)
   {
      if(listPanel.getSelectedObject()!=null)
      {
         // After removal, the list panel's new selection, if any, becomes currSel and is shown.
         listPanel.removeItemRepainting(listPanel.getSelectedItem());
         currSel=(FileSetupEntry)listPanel.getSelectedObject();
         if(currSel!=null)
         {
            readFrom(currSel);
         }
         setApplyEnabled(true);
      }
      return null;
   }
   
   /**
    * Removes an applied entry by case-insensitive path and applies at once. When the workspace
    * options are not applied, it shows a message and returns false; it also returns false when no
    * row matches.
    */
   public boolean remFileSetupEntry(String s)
   {
      if(EditApp.App.isWorkspaceOptionsApplied()==false)
      {
         Confirm.ModalMsg((Frame)getFrame(),
                          "Workspace Changes are not applied",
                          new String[]{"Could not add/remove Directory to the workspace",
                                       "Since the Options=>Workspace Dialogue is not applied"});
         return false;
      }
      int i=listPanel.findStringIgnoreCase(s);
      if(i>=0)
      {
         // The index found in the panel is used on dirs. Their order matches because applied
         // options mean the panel holds copies of dirs in the same order.
         dirs.removeElementAt(i);
         readDirs();
         // Cleared so the apply does not store checkbox state into an entry of the discarded panel
         // list.
         currSel=null;
         actionApply(null,null);
         return true;
      }
      return false;
   }
   
   /**
    * Adds ent itself, not a copy, to the panel, selects it, optionally asks how to scan it, then
    * applies or marks the change pending. The unapplied-workspace check blocks only calls with
    * apply true.
    */
   public void addFileSetupEntry(FileSetupEntry ent,boolean doScan,boolean apply)
   {
      if(EditApp.App.isWorkspaceOptionsApplied()==false && apply==true)
      {
         Confirm.ModalMsg((Frame)getFrame(),
                          "Workspace Changes are not applied",
                          new String[]{"Could not add/remove Directory to the workspace",
                                       "Since the Options=>Workspace Dialogue is not applied"});
         return ;
      }
      // Remembers whether the agent was showing and hides it during the dialogs. It is shown again
      // at the end only if it was showing before.
      boolean jolanthe=ZenviBexUtil.IsAgentShowing();
      ZenviBexUtil.ShowAgent(false);
      
      listPanel.addItemRepainting(ent);
      int index= listPanel.findStringIgnoreCase(ent.path);
      if(index>=0)
      {
         listPanel.setSelectionIndex(index);
         listPanel.notifyTargets();
      }
      // A directory to be scanned gets up to three questions. A null result counts as the first
      // button, so the defaults are scan, scan sources and recompile.
      if(doScan && ent.path.endsWith(".jar")==false && ent.path.endsWith(".zip")==false)
      {
         String result=Confirm.DoModal(EditApp.App.jolantheFrame,null,
                                       "Scan Files ?"
                                     ,new String[]
                                      {
                                         "Should the files residing in "+ent.path,
                                         "be scanned to enable ",
                                         "Intelli*ense & Class Browsing on them,",
                                         "or do you just want to view them",
                                         "in the file tree ?"
                                       }
                                      ,new String[]{"Scan them","Just View, do not scan"});
         // Each directory that reaches these questions is made writable and visible, whatever the
         // answers.
         ent.readOnly=false;
         ent.isVisible=true;
         if(result==null || result.equals("Scan them")) 
         {
            ent.doScan=true;
            result=Confirm.DoModal(EditApp.App.jolantheFrame,null,
                    "Scan .java or .class files ?" ,new String[]
                                      {
                                         "Should AnyJ scan .class or ",
                                         ".java files in "+ent.path+"?"
                                       ,"It is recommended to scan .java sources",       
                                       "when they are available."
                                       },
                                     new String[]{"Scan Java Sources","Scan .class files"});
            if(result==null || result.equals("Scan Java Sources")) 
            {
               ent.scanClasses=false;
               result=Confirm.DoModal(EditApp.App.jolantheFrame,null,
                    "Include for build ?" ,new String[]
                                      {
                                         "Should AnyJ recompile the files in",
                                         ent.path+" if necessary, when ",
                                         "\"build changed\" (F7) or \"rebuild all\" (Ctrl F7)",
                                         "is performed ?"
                                       },
                                     new String[]{"Recompile if necessary","Don't search for changes"}); 
               if(result==null ||  result.equals("Recompile if necessary"))
               {
                   ent.checkForChanges=true;
               }
               else ent.checkForChanges=false;
             }
            else 
            {
               // Scanning .class files leaves checkForChanges as the entry already had it.
               ent.scanClasses=true;
            }
         }
         else ent.doScan=false;
      }
      else if(doScan)
      {
         ent.doScan=true;
         ent.isVisible=true;
      }
      // The dialogs above changed ent's flags after it was selected. Clearing currSel keeps a
      // later writeTo(currSel) from overwriting them with checkbox states read before the dialogs.
      currSel=null;
      if(apply) actionApply(null,null);
      else this.setApplyEnabled(true);
      
      if(jolanthe)ZenviBexUtil.ShowAgent(true);
   }
   
   /**
    * Lists, as ListItems of File, scanned entries for which SourceBase holds no definitions. A
    * directory is judged by one sample file, and a directory without any matching file is never
    * reported.
    */
   public Vector getUnscannedDirsFuzzy()
   {
      Vector dirs=this.dirs;
      
      Vector unscanable=new Vector(7);
      for(int i=0;i<dirs.size();i++)
      {
         FileSetupEntry entry=(FileSetupEntry)dirs.elementAt(i);
         if(entry.doScan)
         {
           if(entry.path.endsWith(".jar")  || entry.path.endsWith(".zip"))
           {
              // An archive counts as unscanned when SourceBase holds no definitions for the
              // archive path itself.
              if(SourceBase.This().definitionsInFile(entry.path).size()==0)
              {
                 unscanable.addElement(new ListItem(new File(entry.path)));
              }
           }
            else if(entry.scanClasses)
            {
               File f= new File(entry.path); //directory
               
               // Only the first .class file found is checked; the source branch below does the
               // same with .java.
               f=findFirstFileEnding(f,".class");
               if(f!=null && SourceBase.This().definitionsInFile(f.getAbsolutePath()).size()==0)
               {
                  unscanable.addElement(new ListItem(new File(entry.path)));
               }
           }
           else
           {
               File f= new File(entry.path); //directory
               f=findFirstFileEnding(f,".java");
               if(f!=null && SourceBase.This().definitionsInFile(f.getAbsolutePath()).size()==0)
               {
                  unscanable.addElement(new ListItem(new File(entry.path)));
               }
           } 
         }
      }
      return unscanable;
   }
   

   /**
    * scanChk and visibleChk are inverted: pressed means doScan or isVisible is false, while the
    * other checkboxes map directly. writeTo applies the same mapping back, so readFrom followed by
    * writeTo leaves the flags unchanged.
    */
   public void readFrom(FileSetupEntry ent)
   {
      scanChk.setPressed(!ent.doScan);
      visibleChk.setPressed(!ent.isVisible);
      checkChk.setPressed(ent.checkForChanges);
      readOnlyChk.setPressed(ent.readOnly);
      fileTxt.setText(ent.path);
      scanClassChk.setPressed(ent.scanClasses);
   }
   
   public void writeTo(FileSetupEntry ent)
   {
      ent.doScan=!scanChk.isPressed();
      ent.readOnly=      readOnlyChk.isPressed();
      ent.scanClasses=scanClassChk.isPressed();
      // The path is taken from fileTxt in the OS capitalization. If that differs from the shown
      // text, the list repaints so the row shows the new form.
      ent.path=VFile.GetOSCapitalization(fileTxt.getText());
      ent.isVisible=!visibleChk.isPressed();
      ent.checkForChanges=checkChk.isPressed();
      if(ent.path.equals(fileTxt.getText())==false) listPanel.repaint();
   } 
   
   /**
    * Broadcasts a named event to the application's targets; apply and loadProperty send both this
    * and the visibility event.
    */
   void notifyScanableSourceChanged()
   {
      getApplication().binderApplication().notifyTargets("ScanSourceChanged");
   }
   
   void notifyVisibleSourceChanged()
   {
       getApplication().binderApplication().notifyTargets("VisibleSourceChanged");
   }
   
   public Object actionOpenSourceIndexer(Object o1,Object o2)
   {
      ((EditApp)getApplication()).indexerFrame.show();
      return null;
   }
   
   /**
    * Returns the entries of b that have doScan set and were either absent from a (matched by exact
    * path) or not scanned there. Example: a={X unscanned}, b={X scanned, Y scanned, Z unscanned}
    * gives X and Y.
    */
   Vector compareSettings(Vector a,Vector b)
   {
      Hashtable h=new Hashtable(31);
      Hashtable h1=new Hashtable(31);
      Vector delent=new Vector(31);
      Vector newent=new Vector(31);

      for(int i=0;i<a.size();i++)
      {
         FileSetupEntry entry=(FileSetupEntry)a.elementAt(i);
         h.put(entry.path,entry);
      }

      for(int i=0;i<b.size();i++)
      {
         FileSetupEntry newOne=(FileSetupEntry)b.elementAt(i);
         h1.put(newOne.path,newOne);
         FileSetupEntry entry=(FileSetupEntry)h.get(newOne.path);
         if(entry==null)
         {
            if(newOne.doScan) 
            {
               newent.addElement(newOne);
               System.out.println("added * "+newOne.path);
            }
         }
         else
         {
            if(newOne.doScan==true && ((FileSetupEntry)h.get(newOne.path)).doScan==false)
            {
               newent.addElement(newOne);
            }
         }
      }

      for(int i=0;i<a.size();i++)
      {
         FileSetupEntry entry=(FileSetupEntry)a.elementAt(i);
         if(h1.get(entry.path)==null)
         {
            delent.addElement(entry);
            System.out.println("removed * "+entry.path);
         }
      }
      return newent;
   }
   
   /**
    * Walks startDir, with the filter passing only names ending in ending, and returns the first
    * file whose absolute path ends in ending, or null if none.
    */
   public File findFirstFileEnding(File startDir,final String ending)
   {
      // A one-element array lets the anonymous callback record the match, since it may only use
      // final locals.
      final File[] file={null};
      DirIterator.Iterate(startDir,new JIterationFunc()
                                     {
                                       public boolean func(Object o)
                                       {
                                          File f=(File)o;
                                          if(f.getAbsolutePath().endsWith(ending))
                                          {
                                             file[0]=f;
                                             return true;
                                          }
                                          return false;
                                       }
                                     },true,
                                     new FilenameFilter()
                                     {
                                       public boolean accept(File f,String s)
                                       {
                                          return s.endsWith(ending);
                                       }
                                     });
      return file[0];
   }
    
   public void checkNewEntriesSettings(FileSetupEntry entry)
   {
      // Archives are forced to scanned, read-only, no class scanning and no change check,
      // overriding whatever the entry carried.
      if(entry.path.endsWith(".jar") || entry.path.endsWith(".zip"))
      {
         entry.scanClasses=false;
         entry.doScan=true;
         entry.readOnly=true;
         entry.checkForChanges=false;
         return;
      }
      
      final int[] issrc={0};
      //0 = null; 1= src; 2= binary;
      DirIterator.Iterate(new File(entry.path),new JIterationFunc()
                                               {
                                               public boolean func(Object o)
                                               {
                                                   String s=((File)o).getAbsolutePath();
                                                   if(s.endsWith(".java"))
                                                   {
                                                      issrc[0]|=1;
                                                      return true;
                                                   }
                                                   if((issrc[0]&2)==0 &&  s.endsWith(".class")) issrc[0]|=2;
                                                   return false;
                                               }
                                               },true,
                                               new FilenameFilter()
                                               {
                                               public boolean accept(File file,String s)
                                               {
                                                  return true; //accept all
                                               }
                                               });
      if((issrc[0]&1)==1 && entry.scanClasses==true)
      {
      }
      if((issrc[0]&1)==1  && entry.doScan==false)
      {
      }
      if(issrc[0]==2 && !entry.scanClasses)
      {
      }
      if(issrc[0]==2 &&  entry.doScan==false)
      {
      }
   }
   
   /**
    * Normalizes the flags of each newly scanned entry and collects its path as a ListItem for the
    * asynchronous scan.
    */
   public void processAdded(Vector list)
   {
      Vector l2=new Vector(list.size()+4);
      for(int i=0;i<list.size();i++)
      {
         FileSetupEntry ent=(FileSetupEntry)list.elementAt(i);  
         checkNewEntriesSettings(ent);
         l2.addElement(new ListItem(new File(ent.path)));
      }
      // "true".equals treats a missing property as false; the property is read again on each call.
      if("true".equals(EditApp.App.getWorkspaceProperty("Boolean.AutoScan"))) 
         EditApp.App.scanAsynchronous(l2,true);
   }
   
   /**
    * Adopts the panel's edits as the applied list and pushes the change to the rest of the
    * application. With processNewEntries true, newly scanned entries go to processAdded.
    */
   public Object applyDirChanges(boolean processNewEntries)
   {
      // Snapshot taken before the panel's list is adopted, so compareSettings sees the state from
      // before this apply.
      Vector oldDirs=new Vector(dirs.size()+5);
      for(int i=0;i<dirs.size();i++) oldDirs.addElement(((FileSetupEntry)dirs.elementAt(i)).createCopy());
      if(currSel!=null) writeTo(currSel);
      // The wait cursor covers the whole apply, and the finally block restores it even if a step
      // throws.
      getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try
      {
         EditApp.currentProject.compileExtern=true;
         writeDirs();
         Vector newEntries=compareSettings(oldDirs,dirs);
         notifyScanableSourceChanged();
         notifyVisibleSourceChanged();
         SourceBase.InstanceFor(this).filteredIndex=null;
         // Rebuilt before the rebuildIndex event, so handlers calling getOptionsFor find the new
         // entries.
         rebuildEntryMap();
         EditApp.App.binderApplication().notifyTargets("rebuildIndex");
         if(processNewEntries) processAdded(newEntries);
      }
      finally
      {
         getFrame().setCursor(Cursor.getDefaultCursor());      
      }
      setApplyEnabled(false);
      // Reselects the row matching fileTxt and rereads it, refreshing currSel and the button
      // states from the freshly copied list.
      listPanel.setSelectedString(fileTxt.getText());
      actionListSel(null,null);
      return null;
   }
   
   /**
    * Apply button target, also used by remFileSetupEntry and addFileSetupEntry. It always calls
    * applyDirChanges(true), so newly scanned entries may start an auto-scan.
    */
   public Object actionApply(Object o1,Object o2)
   {
      Vector oldDirs=null;
      if(o1!=null || o2!=null)
      {
         oldDirs=new Vector(dirs.size()+5);
         for(int i=0;i<dirs.size();i++) oldDirs.addElement(((FileSetupEntry)dirs.elementAt(i)).createCopy());
      }
      applyDirChanges(true);
      return null;
   }

   public String getJIBName()
   {
      return "FileSetup.jib";
   }
   
   /**
    * Maps upper-cased, OS-capitalized paths to entries of dirs for case-insensitive lookup; only
    * rebuildEntryMap fills it.
    */
   JUnsafeTable entryMap=new JUnsafeTable(300);
   
   public String normalizeDir(String dir)
   {
      dir=VFile.GetOSCapitalization(dir);
      return dir;
   }   
   
   /**
    * Also rewrites each applied entry's path in place to the OS capitalization before keying it.
    */
   public void rebuildEntryMap()
   {
      entryMap.clear();
      
      for(int i=0;i<dirs.size();i++)
      {
          FileSetupEntry entry=(FileSetupEntry)dirs.elementAt(i);
          entry.path=normalizeDir(entry.path);
          entryMap.put(entry.path.toUpperCase(),dirs.elementAt(i));
      }
   }
   
   /**
    * Does nothing when no applied entry covers the path. Otherwise it selects the row with that
    * entry's path and refreshes the controls from it.
    */
   public void selectOptionsFor(String path)
   {
      FileSetupEntry entry=getOptionsFor(path);
      if(entry==null) return;  
      
      listPanel.setSelectedString(entry.path);
      actionListSel(null,null);
   }
   
   // walks up the path until a configured entry matches
   public FileSetupEntry getOptionsFor(String path)
   {
      // Example: /work/src/com/Foo.java becomes /WORK/SRC/COM/FOO.JAVA, then /WORK/SRC/COM is
      // tried, and the walk stops at /WORK/SRC if that is an applied entry.
      path=path.toUpperCase();
      FileSetupEntry ret=null;
      for(;path.length()>0;)
      {
         int index=path.lastIndexOf(File.separator);
         // A path without any separator is never looked up. Since a found entry returns at once,
         // the walk ends here with null.
         if(index<0) return ret;
         ret=(FileSetupEntry)entryMap.get(path);
         if(ret!=null) return ret;
         path=path.substring(0,index);
      }
      return ret;
   }
   
   /**
    * Stores pending checkbox edits into the selected entry first. The returned paths come from the
    * applied list dirs, and this getter and the three below differ only in which flag filters
    * them.
    */
   public Vector getAllDirs()
   {
      if(currSel!=null) writeTo(currSel);
      
      Vector ret=new Vector(dirs.size());
      for(int i=0;i<dirs.size();i++)
      {
        ret.addElement(((FileSetupEntry)dirs.elementAt(i)).path);
      }
      return ret;
   }
   
   public Vector getVisibleDirs()
   {
      if(currSel!=null) writeTo(currSel);
      
      Vector ret=new Vector(dirs.size());
      for(int i=0;i<dirs.size();i++)
      {
       FileSetupEntry entry=(FileSetupEntry)dirs.elementAt(i);
        if(entry.isVisible) ret.addElement(entry.path);
      }
      return ret;
   }


   
   public Vector getScanableDirs()
   {
      if(currSel!=null) writeTo(currSel);
      
      Vector ret=new Vector(dirs.size());
      for(int i=0;i<dirs.size();i++)
      {
       FileSetupEntry entry=(FileSetupEntry)dirs.elementAt(i);
        if(entry.doScan) ret.addElement(entry.path);
      }
      return ret;
   }
   
   public Vector getDependencyCheckedDirs()
   {
      if(currSel!=null) writeTo(currSel);
      
      Vector ret=new Vector(dirs.size());
      for(int i=0;i<dirs.size();i++)
      {
       FileSetupEntry entry=(FileSetupEntry)dirs.elementAt(i);
        if(entry.checkForChanges) ret.addElement(entry.path);
      }
      return ret;
   }
   
   /**
    * Reads the layout written by storeProperty: an int count, then that many entries. It replaces
    * dirs, normalizes each path's capitalization, refills the panel and rebuilds the map, without
    * comparing or auto-scanning.
    */
   public void loadProperty(PropWriter pw) throws Exception
   {
         DataInputStream iis=pw.getStream(this);
         int count=iis.readInt();
         dirs.removeAllElements();
         
         for(int i=0;i<count;i++)
         {
            FileSetupEntry entry=FileSetupEntry.ReadFrom(iis);
            entry.path=VFile.GetOSCapitalization(entry.path);
            dirs.addElement(entry);
         }
         readDirs();
         notifyScanableSourceChanged();
         notifyVisibleSourceChanged();
         rebuildEntryMap();
   }
   
   public void storeProperty(PropWriter pw) throws Exception
   {
      DataOutputStream oos=pw.createStream(this);
      
      // Pending checkbox edits go into the selected entry before writing. The count and entries in
      // list order must stay in step with loadProperty.
      if(currSel!=null) writeTo(currSel);
        
      oos.writeInt(dirs.size());
      for(int i=0;i<dirs.size();i++)
      {
         ((FileSetupEntry)dirs.elementAt(i)).writeTo(oos);
      }
   }

}
