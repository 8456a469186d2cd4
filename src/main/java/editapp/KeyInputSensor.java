package editapp;

import DalbeRen.JArray;
import DalbeRen.JSet;

import BriteZo.VFile;

import ZenviBex.Confirm;
import ZenviBex.ISelectedContext;
import ZenviBex.ZenviBexUtil;

import Jxe.AttributedTextLine;
import Jxe.TextDocument;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import alvatix.ICompletionProvider;
import alvatix.IJEService;

public class KeyInputSensor
  {
  StringBuffer typed               = new StringBuffer(50);
  String commentPre;
  public static boolean AUTOCOMMENT   = true;
  public static boolean AUTOPOPUP     = true;
  public static boolean AUTOPOPCLASS  = true;
  public static boolean AUTOPOPPACK   = true;

  boolean diagopen=false;
  
  public void keyTyped(final KeyEvent e, final TextDocument doc, final EditFrame source)
    {
    String fName = doc.getFile().getAbsolutePath().toLowerCase();
    char ch = e.getKeyChar();
    if (ch>32 && ! e.isControlDown() && ! e.isAltDown()) 
      { typed.append(ch); 
        if (! Character.isJavaIdentifierPart(ch))
         source.closeCompletionPopup();
      } 
    if (! fName.endsWith(".java"))
      {
      String ext = VFile.Extension(fName);
      ICompletionProvider prov = EditApp.App.getCompletionProvider(ext);
      if (prov==null) prov = EditApp.DefaultCompleter;
      Vector result = prov.keyTyped(typed,e,doc);
      if (result!=null && result.size()>0)
        if (AUTOPOPUP) { EditApp.App.selectForCompletion(source," ",new JSet(3),
                                    doc.getFile().getAbsolutePath(),new JArray(result),true);
                         typed.setLength(0);
                       }
      return;
      }
    try
      {
      if (ch>=32)
        {
        if (doc.isReadOnly())
          { 
            if (! doc.getFile().canWrite())
             { handleCheckOut(e,doc,source);
               return;
             }
          }
        } 
      if (ch>32 && !e.isControlDown() && !e.isAltDown())
        {
        checkForAction(typed,doc,source);
        return;
        }
      String typ = typed.toString();
      // the old popup closes before the one for "new ", "extends ", "import " ... opens
      if ((ch==32 || ch=='\t') && ! e.isControlDown() && ! e.isAltDown() ) 
       { source.closeCompletionPopup();
         analyzeLeftKontext(doc,source);
         typed.setLength(0);
         return; 
       }
      if (ch==32 || ch=='\t') analyzeLeftKontext(doc,source);
      if (commentPre!=null && e.getKeyCode()==KeyEvent.VK_ENTER)
          { doc.insertAndMove(commentPre);
            return;
          }
      typed.setLength(0);
      commentPre=null;
      } 
    catch (Exception d) { d.printStackTrace(); }
    }

  public void analyzeLeftKontext(TextDocument doc, EditFrame source)
    { if (doc.cX()>0)
       {
       String word = doc.completionWordAsString(doc.cX()-1,doc.cY()).trim();
       if (AUTOPOPPACK && (word.equals("package") || word.equals("import")))
         {
         EditApp.App.selectForCompletion(source," ",new JSet(3),
                                         doc.getFile().getAbsolutePath(),
                                         SourceBase.This().knownPackages().asJArray(),true);
         return;
         }
       if (AUTOPOPCLASS && (word.equals("extends") 
                      || word.equals("new")
                      || word.equals("instanceof")
            ))
         EditApp.App.selectForCompletion(source," ",new JSet(3),
                                         doc.getFile().getAbsolutePath(),
                                         SourceBase.This().knownClassAndInterfacesAsArray(),true);
       return;
       }
    
    }
  
  public void handleCheckOut(final KeyEvent e, final TextDocument doc, final EditFrame source)
    {
      IJEService checkIt = EditApp.App.getServiceNamed("Tools Checkout");
      if (checkIt==null) checkIt = EditApp.App.getServiceNamed("Tools checkout");
      if (checkIt==null) checkIt = EditApp.App.getServiceNamed("Tools Checkout");
      if (checkIt==null) checkIt = EditApp.App.getServiceNamed("Tools CheckOut");
      if (checkIt==null) checkIt = EditApp.App.getServiceNamed("Tools CHECKOUT"); 
      if (checkIt!=null && ! diagopen)
        {
        diagopen=true;
        String res = Confirm.DoModal(source,null,"Check out ?",
                                new String[]{"The file you tried to change is not writable.",
                                             "Should AnyJ run the Checkout Tool on this file ?"
                                            },new String[]
                                            {"Check out","Check out directory","Do not check out"});
        if (res.startsWith("Check out"))
          {
          checkIt.doProcess(new ISelectedContext()
                      {
                        public int size() { return 1; }
                        public Object at(int i)
                          { if (res.endsWith("ory")) return new File(VFile.ExtractDir(doc.getFile().getAbsolutePath()));
                            return doc.getFile();
                          }
                      },
                   source);
          ZenviBexUtil.AddJob(new Runnable()
                            { public void run()
                              { // wait for completion ...
                                for (int i=0; i<10; i++)
                                 {
                                 if (doc.getFile().canWrite())
                                    { EditApp.App.updateDirTree();
                                      source.checkReadOnly();
                                      break;
                                    }
                                   try { Thread.sleep(2000);
                                       } catch (Exception ex) { ex.printStackTrace(); }
                                   System.out.println("waiting for checkout to finish");
                                 }
                                diagopen=false;
                              }
                            });
          return;
          }
        else diagopen=false;
        return;
        }
      else if (checkIt!=null) return;
      diagopen=true;
      Confirm.ModalMsg(source,"This file is readonly", 
          new String[]
               {
               "The file you are trying to edit is not writable.",
               "If you like a checkout command to be run",
               "instead of this dialog, define a Tool named",
               "\"Checkout\". This will be run automatically    ",
               "next time you try to edit a readonly file."
               });
      diagopen=false;
    }

  public void checkForAction(StringBuffer typed, TextDocument doc, EditFrame source)
    {
      String typ = typed.toString();
      // punkt abfangen für mulitpart name ausdrücke
      if (AUTOPOPUP && typ.endsWith("."))
        {
        // check if in comment or string
        try
        {
        char ch = doc.styleAt(Math.max(doc.cX()-1,0), doc.cY());
        if ((ch=='\u0005') || (ch=='\t') || (ch=='\u0007'))
          return;
        } catch (Exception f) { f.printStackTrace(); }
        EditApp.App.requestCompletionIn(source,false, false);
        return;
        }
      if (AUTOCOMMENT && typ.equals("/**"))
        {
        String cleared = doc.lineAt(doc.cY()).toString();
        while (cleared.endsWith(" ")) cleared = cleared.substring(0,cleared.length()-1);
        if (cleared.endsWith("/**") && cleared.substring(0,cleared.length()-3).trim().length()==0)
            {
            String pre = cleared.substring(0,cleared.length()-3);
            doc.insertLine(doc.cY()+1,new AttributedTextLine(pre+"*/"));
            doc.insertLine(doc.cY()+1,new AttributedTextLine(pre+"* "));
            doc.highLightLine(doc.cY());
            doc.highLightLine(doc.cY()+1);
            doc.highLightLine(doc.cY()+2);
            doc.repaintAll();
            commentPre="* ";
            }
        return;
        }
      }
  }
