/*
 * Drives a Java debugger session through sun.tools.debug's RemoteDebugger and shows its state. It
 * either launches a class locally or attaches to a VM by host and password, then receives the
 * breakpoint, exception, thread death, console and quit callbacks. It shows source, threads, stack
 * frames, locals and the fields of `this`. init builds a split view with the source editor on top
 * and five JIB-loaded cards below; each card's init stores its widgets into this panel's fields,
 * so those fields exist only after the cards are initialised. Breakpoint toggles are sent out as
 * numbered messages through StandAloneAppStub, and setBreakpointDebugger applies breakpoints to
 * the VM and marks the editor. View refreshes are queued with ZenviBexUtil.AddJob and read
 * selectedThread and the stack selection when they run.
 */
package debugger;

import DalbeRen.JArray;
import DalbeRen.JSet;
import DalbeRen.JSortedSetArray;

import ZenviBex.Confirm;
import ZenviBex.GenericButton;
import ZenviBex.IListItem;
import ZenviBex.IValue;
import ZenviBex.ItemListenerFilter;
import ZenviBex.JApplication;
import ZenviBex.JCardPanel;
import ZenviBex.JIBPanel;
import ZenviBex.JListPanel;
import ZenviBex.JPanel;
import ZenviBex.JSplitLayout;
import ZenviBex.JWArrayTableModel;
import ZenviBex.JWColor;
import ZenviBex.JWTableView;
import ZenviBex.JWTextButton;
import ZenviBex.JWValueEditor;
import ZenviBex.ZenviBexUtil;
import ZenviBex.ListItem;

import Jxe.DocumentStream;
import Jxe.EditPanel;
import Jxe.TextDocument;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextField;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import alvatix.DocumentPosition;
import alvatix.IJEBreakPoint;

import synevia.tools.Platforms;

import sun.tools.debug.DebuggerCallback;
import sun.tools.debug.RemoteClass;
import sun.tools.debug.RemoteDebugger;
import sun.tools.debug.RemoteObject;
import sun.tools.debug.RemoteStackFrame;
import sun.tools.debug.RemoteStackVariable;
import sun.tools.debug.RemoteThread;
import sun.tools.debug.RemoteThreadGroup;
import sun.tools.debug.RemoteValue;

/**
 * Receives the debugger's callbacks directly, so its event methods run outside the UI jobs and
 * hand their view updates to AddJob.
 */
public class DBGMainPanel extends JPanel implements DebuggerCallback
{ RemoteDebugger debugger;
   /**
    * The thread whose stack is shown and which the step buttons act on; set by actionThreadSelect
    * and by breakpointEvent, and null while a thread group or nothing is selected.
    */
   RemoteThread selectedThread;
   JWTextButton runBtn;
   JWTextButton stopBtn;
   JWTextButton clearBtn;
   JWTextButton stepIntoBtn;
   JWTextButton threadAnimateBtn;
   JWTextButton watchAnimate;
   JListPanel stackList;
   JListPanel outList;
   Button classesBtn;
   Button breakpointsBtn;
   JWTextButton suspendBtn;
   JWTextButton stepOverBtn;
   JListPanel threadList;
   Label awtLabel;
   JWTextButton continueBtn;
   Choice profCombo;
   TextField sourceTxt;
   TextField wdirTxt;
   GenericButton remoteBox;
   public TextField classTxt;
   public TextField classpathTxt;
   public TextField argTxt;
   public TextField clineTxt;
   public TextField hostTxt;
   public TextField pwdTxt;
   EditPanel ed;
   /**
    * Holds the Start/Stop, Threads, Output, Watch and Breakpoints cards; addMsg and action_runBtn
    * switch between them by title.
    */
   JCardPanel cards;
   
   JWTableView thisTable;   
   JWTableView localTable;   
   JWTextButton watchBrowse;
   JWTextButton watchContinue;
   JWTextButton watchStepOver;
   JWTextButton watchStepIn;
   JWTextButton breakRemove;
   JListPanel breakList;
   /**
    * Breakpoints written to and read from a profile, reapplied to the VM after a start, and listed
    * on the Breakpoints card; init gives it a back reference to this panel.
    */
   public BreakPointRegistry bpReg;
   /**
    * Used by showSource to put the known breakpoints onto each newly loaded document.
    */
   public StandAloneAppStub application;

   /**
    * Tree node for a remote thread group; a node whose object is null is the root, labelled
    * ThreadGroups, which updateThreads adds as the only top-level item.
    */
   class ThreadGroupNode extends ListItem
   {  public ThreadGroupNode( RemoteThreadGroup pObject)
      {  super( pObject);
       }

      /**
       * Rebuilds the children every time they are asked for, so an expanded tree reflects the VM
       * at that moment, and stores them in the inherited list before delegating.
       */
      public IListItem[] contents()      
      {  cont=constructContents();
         return super.contents();
      }

      /**
       * Child groups come first and threads after them, e.g. 2 groups and 3 threads give 5 items
       * with the threads at indices 2 to 4; the root lists no threads of its own, and if listing
       * fails the exception is logged and the empty array is returned.
       */
      IListItem[] constructContents()
      {  IListItem[] itemsa=new IListItem[0];
         try
         {  RemoteThreadGroup[] remoteGroups=debugger.listThreadGroups( (RemoteThreadGroup)object);
            RemoteThread[] remoteThreads=new RemoteThread[0];
            if ( object!=null)
               remoteThreads=((RemoteThreadGroup)object).listThreads( false);
            itemsa=new IListItem[remoteGroups.length+remoteThreads.length];
            for ( int i=0;i<remoteGroups.length;i++)            
               itemsa[i]=new ThreadGroupNode( remoteGroups[ i]);
            for ( int i=0;i<remoteThreads.length;i++)            
               itemsa[ i+remoteGroups.length]=new ThreadNode( remoteThreads[ i]);
         }
         catch( Exception e)
         {  JApplication.Pln( e);
          }
         return itemsa;
       }   

      /**
       * Any exception from the remote name lookup turns into the label "exception" so the tree can
       * still paint.
       */
      public String displayString()
      {  try
         {  if ( object==null)
               return "ThreadGroups";
            else
               return "ThreadGroup "+((RemoteThreadGroup)object).getName();
          }
         catch( Exception e)
         {  return "exception";
          }
       }
    }


   /**
    * Leaf node for one remote thread, labelled with its name and its status text from the VM.
    */
   class ThreadNode extends ListItem
   {  public ThreadNode( RemoteThread pObject)
      {  super( pObject);
       }

      public String displayString()
      {  try
         {  if ( object==null)
               return "Null Thread";
            else
               return "Thread "+((RemoteThread)object).getName()+" ["+((RemoteThread)object).getStatus()+"] ";
          }
         catch( Exception e)
         {  return "exception";
         }
       }

    }


   /**
    * List entry for one stack frame; the frame's own toString supplies the text.
    */
   class StackFrameNode extends ListItem
   {  public StackFrameNode( RemoteStackFrame pObject)
      {  super( pObject);
       }

      public String displayString()
      {  if ( object==null)
            return "Null Thread";
         else
            return object.toString();
       }

    }



   /**
    * Start/Stop card: its init exports the run controls and the text fields of the launch settings
    * to the owner.
    */
   static class DBGInit extends JIBPanel
   {  private DBGMainPanel owner;

      public String getJIBName()
      {  return "debugger/DBGInit.jib";
       }

      /**
       * Publishes each named widget into the owner, then sets the starting state: profile choice
       * invisible, class, argument and command line empty, Stop disabled, working dir and class
       * path read-only.
       */
      public void init()
      {  super.init();
         owner.runBtn=(JWTextButton)getComponent( "runBtn");
         owner.stopBtn=(JWTextButton)getComponent( "stopBtn");
         owner.profCombo=(Choice)getComponent( "awtChoice");
         owner.sourceTxt=(TextField)getComponent( "sourcePath");   
         owner.wdirTxt=(TextField)getComponent( "wdir");   
         owner.classTxt=(TextField)getComponent( "classTxt");   
         owner.classpathTxt=(TextField)getComponent( "classPath");   
         owner.argTxt=(TextField)getComponent( "argTxt");   
         owner.pwdTxt=(TextField)getComponent( "pwdTxt");   
         owner.hostTxt=(TextField)getComponent( "hostTxt");   
         owner.clineTxt=(TextField)getComponent( "clineTxt");   
         owner.remoteBox=(GenericButton)getComponent( "remoteBox");   
         
         owner.profCombo.setVisible( false);

         owner.classTxt.setText( "");
         owner.argTxt.setText( "");
         owner.clineTxt.setText( "");
         owner.stopBtn.setEnabled( false);
         owner.wdirTxt.setEditable( false);
         if ( owner.classpathTxt!=null) owner.classpathTxt.setEditable( false);
         // Every child that is not a JWTextButton is hidden, so after this loop only the text
         // buttons of this card stay visible.
         int i=0, len=getComponentCount();
         while( i<len)
         {  if ( !(getComponent( i) instanceof JWTextButton))
               getComponent( i).hide();
            i++;
          }
      }

      DBGInit( DBGMainPanel p)
      {  super();
         owner=p;
      }
    }


   /**
    * Threads card: exports the thread tree, the stack list and the stepping buttons; the stack
    * list starts empty.
    */
   static class DBGThread extends JIBPanel
   {  private DBGMainPanel owner;

      public String getJIBName()
      {  return "debugger/DBGThread.jib";
       }

      public void init()
      {  super.init();
         owner.stepIntoBtn=(JWTextButton)getComponent( "stepIntoBtn");
         owner.stackList=(JListPanel)getComponent( "stackList");
         owner.suspendBtn=(JWTextButton)getComponent( "suspendBtn");
         owner.stepOverBtn=(JWTextButton)getComponent( "stepOverBtn");
         owner.threadList=(JListPanel)getComponent( "threadList");
         owner.continueBtn=(JWTextButton)getComponent( "continueBtn");
         owner.threadAnimateBtn=(JWTextButton)getComponent( "threadAnimateBtn");
         owner.stackList.clear();
      }

      DBGThread( DBGMainPanel p)
      {  super();
         owner=p;
      }
    }


   /**
    * Output card: exports the message list that addMsg and printToConsole fill, and the button
    * that clears it.
    */
   static class DBGOutput extends JIBPanel
   {  private DBGMainPanel owner;

      public String getJIBName()
      {  return "debugger/DBGOutput.jib";
       }

      public void init()
      {  super.init();
         owner.clearBtn=(JWTextButton)getComponent( "clearBtn");
         owner.outList=(JListPanel)getComponent( "outList");
         owner.outList.clear();
      }

      DBGOutput( DBGMainPanel p)
      {  super();
         owner=p;
      }
    }


   /**
    * Watch card: exports the locals and this tables and the stepping buttons that mirror those of
    * the Threads card.
    */
   public static class DBGWatch extends JIBPanel
   {  private DBGMainPanel owner;

      public void init()
      {  owner.thisTable=(JWTableView)getComponent( "thisTable");
         owner.localTable=(JWTableView)getComponent( "localTable");
         owner.watchBrowse=(JWTextButton)getComponent( "watchBrowse");
         owner.watchBrowse.hide();
         owner.watchContinue=(JWTextButton)getComponent( "watchContinue");
         owner.watchStepOver=(JWTextButton)getComponent( "watchStepOver");
         owner.watchStepIn=(JWTextButton)getComponent( "watchStepIn");
         owner.watchAnimate=(JWTextButton)getComponent( "watchAnimate");
         // Both tables get empty models here, so the casts in updateLocals, updateThis and
         // setRunningState find the expected model types.
         owner.localTable.setModel( new DBGStackFrameTableModel( owner, null));
         owner.thisTable.setModel( new DBGObjectTableModel( null));
      }
      public String getJIBName()
      {  return "debugger/DBGWatch.jib";
       }

      public DBGWatch( DBGMainPanel p)
      {  super();
         owner=p;
       }
       
    }

   /**
    * Breakpoints card: exports the breakpoint list and the remove button.
    */
   public static class DBGBreak extends JIBPanel
   {  private DBGMainPanel owner;

      public void init()
      {  owner.breakRemove=(JWTextButton)getComponent( "breakRemove");
         owner.breakList=(JListPanel)getComponent( "breakList");
      }
      public String getJIBName()
      {  return "debugger/DBGBreak.jib";
       }

      public DBGBreak( DBGMainPanel p)
      {  super();
         owner=p;
       }

    }

   
   /**
    * Table model for the local variables of one frame; each row is {type, name, value text,
    * variable}, so the fourth element keeps the RemoteStackVariable behind the three visible
    * columns.
    */
   public static class DBGStackFrameTableModel extends JWArrayTableModel
   {  private DBGMainPanel owner;
      RemoteStackFrame frame;
      
      public DBGStackFrameTableModel( DBGMainPanel owner, RemoteStackFrame f)
      {  super();
         this.owner=owner;
         frame=f;
         init();
       }
      /**
       * Resets the column titles and rows, then reloads from the frame given to the constructor if
       * there was one.
       */
      public void init()
      {  titles=new String[]{"Type", "Variable", "Value             "};
         lines.remAll();
         if ( frame!=null)
            setStackFrame( frame);
       }
       
       

      /**
       * Rows are cleared before the null check, so passing null leaves an empty table.
       */
      public void setStackFrame( RemoteStackFrame frame)
      {  this.frame=frame;
         lines.remAll();
         if ( this.frame==null) return;
         try
         {  RemoteStackVariable lvars[]=this.frame.getLocalVariables();
            for ( int i=0;i<lvars.length;i++)
            {  Object[] row=new Object[]{lvars[ i].getType().toString(), lvars[ i].getName(), null, lvars[ i]};
               RemoteValue val=lvars[ i].getValue();
               // A null remote value shows the text "null"; any other value shows its description.
               if ( val==null)
                  row[ 2]="null";
               else
                  if ( (val.isObject()) && !(val.isString()))
                     row[ 2]=val.description();
                  else row[ 2]=val.description();
               lines.add( row);
             }
          }
         catch( Exception e)
         {  e.printStackTrace(); 
          }
      }

      /**
       * No editor is offered for any cell.
       */
      public JWValueEditor requestEditAt( int x, int y, JWTableView table)
      {
         return null;
       }
       
    }



   /**
    * Directories that resolveFile searches in order; setSourcePath replaces its contents.
    */
   public JArray sourcePath=new JArray( 50);
   /**
    * Class last shown by breakpointEvent; another stop in the same class only moves the selection
    * instead of reloading the source.
    */
   String prevClass;
   String classFile;
   /**
    * Title override set by exceptionEvent; breakpointEvent uses it instead of its own title and
    * then clears it.
    */
   String titleFlag;
   
   /**
    * Cache for resolveFile: the last name asked for, its result, and every path tried, which
    * breakpointEvent lists when the source can't be found.
    */
   String lastFile;
   String lastResult;
   Vector lastList;

   /**
    * Default.dbgprp goes first, then every other .dbgprp file in the working directory; the equals
    * check keeps the default from appearing twice.
    */
   public void fillDebugProfiles()
   { profCombo.removeAll();
     profCombo.addItem( "Default.dbgprp");
     String[] files=new File( JApplication.getWorkingDir()).list();
     for ( int i=0; i<files.length; i++)
       if ( files[ i].endsWith( ".dbgprp")&&!files[ i].equals( "Default.dbgprp"))
         profCombo.addItem( files[ i]);       
    }

   public void setDefaultProfile()
   {

   }

   public boolean loadProfile( String name)
   { 
    return true;
  }

   /**
    * The profile file is named after the class field, e.g. class "app.Main" gives
    * "app.Main.dbgprp".
    */
   public boolean saveProfile()
   { return saveProfile( classTxt.getText()+".dbgprp");
   }


   public boolean saveProfile( String name)
   {
     return true;
 }

   /**
    * Writes six UTF strings, then the breakpoint count, then file, line and class for each
    * breakpoint; loadProfile reads the same order, so both must change together.
    */
   public void saveProfile( DataOutputStream os)
   {  try
      {  os.writeUTF( classTxt.getText());
         os.writeUTF( argTxt.getText());
         os.writeUTF( clineTxt.getText());
         os.writeUTF( sourceTxt.getText());
         os.writeUTF( wdirTxt.getText());
         os.writeUTF( hostTxt.getText());

         Vector bps=bpReg.getBreakPoints();
         os.writeInt( bps.size());
         for ( int i=0; i<bps.size(); i++)
         {  BreakPoint bp=(BreakPoint)bps.elementAt( i);
            os.writeUTF( bp.getFile());
            os.writeInt( bp.getLine());
            os.writeUTF( bp.getClazz());
         }
      }
      catch( Exception e)
      {  e.printStackTrace();
       }

   }

   /**
    * The registry is cleared first, so a profile replaces the breakpoints rather than adding to
    * them; if the stream ends early, the fields and breakpoints read so far remain set.
    */
   public void loadProfile( DataInputStream is)
   {  try
      {  bpReg.clear();
         classTxt.setText( is.readUTF());
         argTxt.setText( is.readUTF());
         clineTxt.setText( is.readUTF());
         sourceTxt.setText( is.readUTF());
         wdirTxt.setText( is.readUTF());
         hostTxt.setText( is.readUTF());
         int bpnum=is.readInt();
         for ( int i=0; i<bpnum; i++)
         {  String file=is.readUTF();
            int line=is.readInt();
            String clazz=is.readUTF();
            bpReg.addBreakpoint( line, clazz, new File( file));
         }               
      }
      catch( Exception e)
      {  e.printStackTrace();
       }
   }

   /**
    * Depth-first walk that adds dir and each subdirectory below it to dest; tested holds absolute
    * paths, so a directory reached again is skipped rather than added twice.
    */
   void iterateDirs( JArray dest, JSet tested, File dir)
   {  String apath=dir.getAbsolutePath();
      if ( tested.contains( apath)) return;
      dest.add( dir);
      tested.add( apath);
      String[] names=dir.list();
      for ( int i=0; ((names!=null)&&(i<names.length)); i++)
      {  File nf=new File( apath+File.separator+names[ i]);
         if ( nf.isDirectory())         
            iterateDirs( dest, tested, nf);            
       }
   }
   
   /**
    * Splits on the platform path separator, e.g. "src:lib/src" on Unix gives the two entries src
    * and lib/src.
    */
   public void setSourcePath( String sp)
   {  Vector v=ZenviBexUtil.SplitSeparatedString( File.pathSeparator, sp); 
       sourcePath.setSize(0);
       for ( int i=0; i<v.size(); i++)
           sourcePath.add( new File( v.elementAt( i).toString()));  
       System.out.println( "setting Sourcepath:"+sp);
   }

   /**
    * Order matters here: the cards must be added and initialised before any listener is attached,
    * because their init methods are what assign the widget fields used below.
    */
   public void init()
   {  super.init();
      bpReg.debugger=this;
      setBackground( JWColor.For( "background"));
      setLayout( new JSplitLayout( 70+190));
      cards=new JCardPanel();
      add( "bottom", cards);
      cards.init();

      JIBPanel initPanel=new DBGInit( this);
      JIBPanel outputPanel=new DBGOutput( this);
      JIBPanel threadPanel=new DBGThread( this);
      JIBPanel watchPanel=new DBGWatch( this);
      JIBPanel breakPanel=new DBGBreak( this);
      
      cards.addClient( "Start/Stop", initPanel);
      cards.addClient( "Threads", threadPanel);
      cards.addClient( "Output", outputPanel);
      cards.addClient( "Watch", watchPanel);
      cards.addClient( "Breakpoints", breakPanel);
      initPanel.init( getApplication());
      outputPanel.init( getApplication());
      threadPanel.init( getApplication());      
      watchPanel.init( getApplication());      
      breakPanel.init( getApplication());      

      // The editor does not take mouse selection; clicks go to actionLineSelect, which toggles
      // breakpoints instead.
      ed=new EditPanel();
      add( "top", ed);
      ed.init();
      ed.setMouseSelectable( false);
      ed.binderMouseClick().addTarget( this, "actionLineSelect");

      // Double-clicking a thread selects it without expanding it; the selection drives
      // actionThreadSelect.
      threadList.expandOnDoubleClick=false;
      threadList.binder().addTarget( this, "actionThreadSelect");
      stackList.binder().addTarget( this, "actionStackSelect");
      runBtn.addTarget( this, "action_runBtn");
      stopBtn.addTarget( this, "action_stopBtn");
      clearBtn.addTarget( this, "action_clearBtn");
      // Watch card buttons share the handlers of their Threads card twins; both animate buttons
      // fire step over on button-down, and breakpointEvent keeps stepping while either stays
      // pressed.
      stepIntoBtn.binder().addTarget( this, "action_stepIntoBtn");
      watchStepIn.binder().addTarget( this, "action_stepIntoBtn");
      suspendBtn.binder().addTarget( this, "action_suspendBtn");
      suspendBtn.setEnabled( false);
      stepOverBtn.binder().addTarget( this, "action_stepOverBtn");
      watchStepOver.binder().addTarget( this, "action_stepOverBtn");
      threadAnimateBtn.binderButtonDown().addTarget( this, "action_stepOverBtn");
      watchAnimate.binderButtonDown().addTarget( this, "action_stepOverBtn");
      continueBtn.binder().addTarget( this, "action_continueBtn");
      watchContinue.binder().addTarget( this, "action_continueBtn");

    localTable.setFlags( JWTableView.COLMOVABLE|JWTableView.COLSIZEABLE|JWTableView.ROWMULTI|JWTableView.ROWSELECTABLE);
    thisTable.setFlags( JWTableView.COLMOVABLE|JWTableView.COLSIZEABLE|JWTableView.ROWMULTI|JWTableView.ROWSELECTABLE);

    localTable.binderDoubleRowSelection().addTarget( this, "actionBrowseLocals");
    thisTable.binderDoubleRowSelection().addTarget( this, "actionBrowseThis");
    remoteBox.addTarget( this, "actionRemoteBox");
    breakRemove.addTarget( this, "actionRemoveBreakpoint");
    // Fills the breakpoint list, then applies the remote box's current state to the fields as if
    // it had been clicked.
    updateBreakListPanel();
    actionRemoteBox( null, null);
    
    
    fillDebugProfiles();
     profCombo.addItemListener( new ItemListenerFilter( this, "actionLoadProfile"));
     // Stepping stays disabled until a breakpoint event hands over a stopped thread.
     setStepButtonsEnabled( false);
   }

   /**
    * Queued job that rebuilds the tree from a fresh root, expands it fully and reselects
    * selectedThread; lockUpdate brackets the changes so the list is not redrawn halfway.
    */
   void updateThreads()
   {  ZenviBexUtil.AddJob( new Runnable()
      {  public void run()
         {  threadList.getList().removeAllElements();
            threadList.lockUpdate( true);
            threadList.addItem( new ThreadGroupNode( null));
            threadList.expandAll();
            threadList.setSelectedObject( selectedThread);
            threadList.lockUpdate( false);
            threadList.repaint();
          }
      });
   }

   /**
    * Re-reads the registry into the list while keeping the current selection index; the null check
    * skips the work if the Breakpoints card has not assigned its list.
    */
   void updateBreakListPanel()
    { ZenviBexUtil.AddJob( new Runnable()
      {  public void run()
         {  if ( breakList!=null)
            breakList.setList( bpReg.getBreakPoints(), 0d, breakList.getSelectionIndex());
          }
      });
   }   

   /**
    * Queued job that loads the locals of the selected frame, or empties the table when no frame is
    * selected.
    */
   void updateLocals()
   {  ZenviBexUtil.AddJob( new Runnable()
      {  public void run()
         {  if ( stackList.getSelectedObject()!=null)
            {  ((DBGStackFrameTableModel)localTable.getModel()).setStackFrame( (RemoteStackFrame)stackList.getSelectedObject());
               localTable.fitColumnsToView( 500);
               localTable.repaint();
             }
            else
            {  ((DBGStackFrameTableModel)localTable.getModel()).setStackFrame( null);
               localTable.fitColumnsToView( 500);
               localTable.repaint();
             }
          }
      });
   }
   
   /**
    * Runs synchronously and empties this, locals and stack, because frames captured at the last
    * stop don't describe a running program.
    */
   void setRunningState()
   {  ((Frame)getFrame()).setTitle( "[RUNNING]");
      ((DBGObjectTableModel)thisTable.getModel()).setObject( null);
      thisTable.repaint();
      ((DBGStackFrameTableModel)localTable.getModel()).setStackFrame( null);
      localTable.repaint();
      stackList.clear(); 
   }

   /**
    * Looks up the local named "this" in the selected frame; a frame without one, such as a static
    * method, leaves the table empty. Throwable is caught so a failed remote call cannot break the
    * job queue.
    */
   void updateThis()
   {  ZenviBexUtil.AddJob( new Runnable()
      {  public void run()
         {  try
            {  RemoteValue val=null;             
               if ( stackList.getSelectedObject()!=null)
               {  RemoteStackVariable thisVar=((RemoteStackFrame)stackList.getSelectedObject()).getLocalVariable( "this");
                  if ( thisVar!=null)
                     val=thisVar.getValue();      
               }
               if ( val!=null)
                  ((DBGObjectTableModel)thisTable.getModel()).setObject( (RemoteObject)val);
               else
                  ((DBGObjectTableModel)thisTable.getModel()).setObject( null);
               thisTable.fitColumnsToView( 500);
               thisTable.repaint();
             }
            catch ( Throwable t)
            {  t.printStackTrace();
             }
          }
      });
   }


   /**
    * With no selected thread the stack is cleared; otherwise the thread's frames are listed and
    * index 0 is selected, and a failed dump leaves an empty list.
    */
   void updateStack()
   {  ZenviBexUtil.AddJob( new Runnable()
      {  public void run()
         {  if ( selectedThread==null)
            {  stackList.clear();
               return;
             }
            try
            {  stackList.removeAllItems();
               RemoteStackFrame[] rframes=selectedThread.dumpStack();
               if ( rframes!=null)
               {  for( int i=0;i<rframes.length;i++)            
                     stackList.addItem( new StackFrameNode( rframes[ i]));
                  stackList.setSelectionIndex( 0);
                }
               stackList.repaint();
             }
            catch( Throwable e)
            {  stackList.clear(); 
               e.printStackTrace();
             }
          }
      });
  }   

   /**
    * Applies or clears every breakpoint of the sorted set in turn.
    */
   void setBreakpointsDebugger( JSortedSetArray bps, boolean on)
   {  for ( int i=0; i<bps.size(); i++)
         setBreakpointDebugger( (BreakPoint)bps.at( i), on);
   }

   void setBreakpointDebugger( IJEBreakPoint bp, boolean on)
   {  RemoteClass sc;
   
      JApplication.Pln( "debugger: DBGMainPanel::setBreakpointDebugger "+bp+" "+on);
      if ( debugger!=null)
      { try
        {   sc=debugger.findClass( bp.getClazz());
         }
        catch ( Exception e)
        { sc=null;
        }
         // s starts as a not-found message and becomes the remote call's reply; null or empty
         // means success, and every search below stops as soon as it sees that.
         try
         {  String s="class not found: "+bp.getClazz()+"  [file:]"+bp.getFile()+
               "  [line:]"+bp.getLine();
            if ( sc!=null)
            {  if ( !on)
                  s=sc.clearBreakpointLine( bp.getLine()+1);
               else
                  s=sc.setBreakpointLine( bp.getLine()+1);
             }
            // Fallback one: try each class that the source file declares, as listed by
            // ScanClassDefs, and record in the breakpoint the class that accepted it so a later
            // toggle hits it first.
            if ( s!=null&&s.length()>0)
            {  Vector v=DocumentStream.ScanClassDefs( new TextDocument( new File( bp.getFile())));
               String clazz;
               int i=0;
               while ( i<v.size() && s!=null && s.length()>0)
               {  clazz=((Object[])v.elementAt( i))[ 1].toString();
                  System.out.println( "debugger: trying to find class:" + clazz);
                  sc=debugger.findClass( clazz);
                  if ( sc!=null)
                  {  if ( !on)
                        s=sc.clearBreakpointLine( bp.getLine()+1);
                     else
                        s=sc.setBreakpointLine( bp.getLine()+1);
                   }
                  if ( s==null||s.length()==0)
                  {  bp.setClazz( clazz);
                   }
                  i++;
                }               
               // try inner classes named after the classes of the file
               if ( s!=null&&s.length()>0)
               {  i=0;
                  // Fallback two: member classes, built by joining each declared class with the
                  // simple name of each declared class, e.g. "a.b.Outer" and "a.b.Inner" give
                  // "a.b.Outer$Inner".
                  while ((i<v.size())&&(s!=null)&&(s.length()>0))
                  {  clazz=((Object[])v.elementAt( i))[ 1].toString();
                     String pclazz=clazz+"$";
                     
                     int k=0;
                     while ((k<v.size())&&(s!=null)&&(s.length()>0))
                     {  String tclazz=((Object[])v.elementAt( k))[ 1].toString();
                        // Strips the package so only the simple name is appended after the $.
                        int idx=tclazz.lastIndexOf( '.');
                        if ( idx>=0) tclazz=tclazz.substring( idx+1);
                        String clazzn=pclazz+tclazz;
                        sc=debugger.findClass( clazzn);
                        if ( sc!=null)
                        {  if ( !on)
                              s=sc.clearBreakpointLine( bp.getLine()+1);
                           else
                              s=sc.setBreakpointLine( bp.getLine()+1);
                         }
                        if ( s==null||s.length()==0)
                        {  bp.setClazz( clazzn);
                         }
                        k++;
                      }
                     i++;
                   }               
                }
               // try anonymous classes $1..$13
               if ( s!=null&&s.length()>0)
               {  i=0;
                  // Fallback three: anonymous classes Outer$1 up to Outer$13, stopping for each
                  // outer class at the first number the VM doesn't know.
                  while ((i<v.size())&&(s!=null)&&(s.length()>0))
                  {  clazz=((Object[])v.elementAt( i))[ 1].toString();
                     String pclazz=clazz+"$";
                     int k=1;
                     while ((k<14)&&(s!=null)&&(s.length()>0))
                     {  String cn=pclazz+k;
                        sc=debugger.findClass( cn);
                        if ( sc!=null)
                        {  if ( !on)
                              s=sc.clearBreakpointLine( bp.getLine()+1);
                           else
                              s=sc.setBreakpointLine( bp.getLine()+1);                  
                         }
                        else break;
                        if ( s==null||s.length()==0)
                        {  bp.setClazz( cn);
                         }
                        k++;
                      }
                     i++;
                   }               
                }
             }
            // Whatever error is left goes to the Output card and brings it to the front.
            if ( s!=null&&s.length()>0)
               addMsg( s, true);
          }
         catch( Exception e)
         {  e.printStackTrace();
          }                                                   
      }
      else
         System.out.println( "debugger: debugger == null");

      // The mark is drawn only when the open document has exactly the breakpoint's file path; '*'
      // marks the row and char 0 clears it. This runs whether or not a debugger is attached.
      if ( ed!=null&&ed.getDocument()!=null&&ed.getDocument().getFile()!=null
          &&ed.getDocument().getFile().getAbsolutePath().equals( bp.getFile()))
      {  if ( on)
            ed.getDocument().mark( bp.getLine(), '*');
         else
            ed.getDocument().mark( bp.getLine(), (char)0);
      }
    }
    
   /**
    * Called when the profile choice changes; loads the chosen profile by name.
    */
   public Object actionLoadProfile( Object src, Object arg)
    {  loadProfile( profCombo.getSelectedItem());
        return null;
    }

   /**
    * Sends message 5 with "line;file" for the selected breakpoint, then clamps the selection, e.g.
    * index 3 in a 3-item list moves to 2.
    */
   public Object actionRemoveBreakpoint( Object src, Object arg)
    {  int idx=breakList.getSelectionIndex();
       IListItem ili=breakList.getSelectedItem();
       if ( ili!=null)
       {  BreakPoint bp=(BreakPoint)ili;
          // 5: remove breakpoint
          StandAloneAppStub.SendToApp( 5, ""+bp.getLine()+";"+bp.getFile());
          if ( breakList.listSize()>0)
             breakList.setSelectionIndex( Math.min( idx, breakList.listSize()-1));
        }
       return null;
    }

   /**
    * Remote mode enables host and password and disables class, arguments and command line; local
    * mode does the reverse.
    */
   public Object actionRemoteBox( Object src, Object arg)
    {  boolean rem=remoteBox.isPressed();
       classTxt.setEnabled( !rem);
       argTxt.setEnabled( !rem);
       clineTxt.setEnabled( !rem);
       pwdTxt.setEnabled( rem);
       hostTxt.setEnabled( rem);
       return null;
    }


    
   /**
    * Re-reads the variable named in column 1 of the selected row from the selected frame and opens
    * a browser window on its value, titled "name value".
    */
   public Object actionBrowseLocals( Object src, Object arg)
    {  RemoteValue robj=null;
       String desc="fail";
       try
       {  if ( stackList.getSelectedObject()!=null)
          {  DBGStackFrameTableModel mod=(DBGStackFrameTableModel)localTable.getModel();
             int rowIdx=localTable.getRowSelection();
             if ( rowIdx<0) return null;
             Object[] line=(Object[])mod.lines.at( rowIdx);
             desc=""+line[ 1]+" "+line[ 2];
             RemoteStackVariable robve=((RemoteStackFrame)stackList.getSelectedObject()).getLocalVariable( line[ 1].toString());
             if ( robve!=null)
                robj=robve.getValue();
           }           
          if ( robj!=null)
             DBGTableFrame.New( super.app, (RemoteObject)robj, desc).show();
       }
       catch ( Exception e)
       {  e.printStackTrace();
        }
       return null;
    }   

   /**
    * Looks up the field named in the selected row on the object held by the model and opens a
    * browser on its value; nothing happens without a row or without an object.
    */
   public Object actionBrowseThis( Object src, Object arg)
    {  RemoteValue robj=null;
       String desc="fail";
       try
       {  if ( stackList.getSelectedObject()!=null)
          {  DBGObjectTableModel mod=(DBGObjectTableModel)thisTable.getModel();
             int rowIdx=thisTable.getRowSelection();
             if ( rowIdx<0||mod.rthis==null) return null;
             Object[] line=(Object[])mod.lines.at( rowIdx);
             desc=""+line[ 1]+" "+line[ 2];
             robj=mod.rthis.getFieldValue( line[ 1].toString());
           }
          if ( robj!=null)
             DBGTableFrame.New( getApplication(), (RemoteObject)robj, desc).show();
       }
       catch ( Exception e)
       {  e.printStackTrace();
        }
       return null;
    }   
   
   /**
    * The click value is a Point whose y is the editor row; an unmarked row sends message 4 to set
    * a breakpoint, and a marked one sends message 5 to remove it, each with "row;absolute path".
    */
   public Object actionLineSelect( Object src, Object arg)
    {  Point p=(Point)((IValue)src).value();
       int line=p.y;
       if ( ed.getDocument()==null||ed.getDocument().getFile()==null) return null;
       if ( !ed.getDocument().isMarked( line))
       { // 4: set breakpoint
         StandAloneAppStub.SendToApp( 4, 
             ""+p.y+";"+ed.getDocument().getFile().getAbsolutePath());
       }
       else
       { // 5: remove breakpoint
         StandAloneAppStub.SendToApp( 5, 
            ""+p.y+";"+ed.getDocument().getFile().getAbsolutePath());
       }
       return null;
    }
    
    /**
     * A thread group or an empty selection clears selectedThread, which empties the stack view.
     */
    public Object actionThreadSelect( Object src, Object arg)
    {  if ( threadList.getSelectedObject()==null||
            (threadList.getSelectedObject() instanceof RemoteThreadGroup))
         selectedThread=null;
       else
         selectedThread=(RemoteThread)threadList.getSelectedObject();
       updateStack();
       return null;
    }


    /**
     * A new frame selection refreshes both the locals and the this table.
     */
    public Object actionStackSelect( Object src, Object arg)
    {  updateLocals();
       updateThis();
       return null;
    }

    /**
     * Queued so it can be called from debugger callbacks; when b is true the Output card is
     * brought to the front.
     */
    public void addMsg( final String msg, final boolean b)
    {  ZenviBexUtil.AddJob(         new Runnable()
         {  public void run()
            {  outList.addLine( msg);
               if ( b)
                  cards.setSelectedTab( "Output");
             }
          }
      );
    }   
   
   
   

    /**
     * Polls StandAloneAppStub.Ack every 300 ms for up to 15 tries, about 4.5 seconds, then shows a
     * modal error and returns anyway; callers must clear Ack before sending.
     */
    public void waitForAck( String ack)
    {  int cnt=0;
       while ( (!StandAloneAppStub.Ack)&&(cnt<15))
       { System.out.println( "waiting for Ack "+ack);
         try { Thread.sleep( 300); } catch ( Exception e) { e.printStackTrace(); };
         cnt++;
       }
       if ( cnt>=15) 
       {  Confirm.ModalMsg( (Frame)getFrame(), "Communication error", 
             new String[]{ "There was a problem with the TCP/IP", "communication AnyJ / Debugger:", "* ACK timeout *"});
       }
    }
   
    /**
     * Start sequence: fetch options and wait for the ack, apply the source path, reload the open
     * document, close any previous debugger, then launch locally or attach remotely.
     */
    public Object action_runBtn( Object src, Object arg)
    {  try
       {  runBtn.setEnabled( false);
          // Clearing Ack before sending keeps an earlier acknowledgement from ending the wait for
          // this one.
          StandAloneAppStub.Ack=false;
          // 7: options to the debugger
          StandAloneAppStub.SendToApp( 7, "options");
          waitForAck( "options");

          setSourcePath( sourceTxt.getText());
          
          cursorWait();
          ((Frame)getFrame()).setTitle( "starting ..");
          outList.clear();
          if ( ed!=null&&ed.getDocument()!=null&&ed.getDocument().getFile()!=null)
             ed.getDocument().coreLoad( ed.getDocument().getFile());
          // A debugger left from an earlier run is closed before the new one replaces it.
          if ( debugger!=null)
          {  System.out.println( "closing old debugger");
             debugger.close();
           }
          // Local launch: the command line text goes to the RemoteDebugger, and the program
          // arguments are parsed below.
          if ( !remoteBox.isPressed())
          {  System.out.println( "ARGS:"+clineTxt.getText()+" PARGS:"+argTxt.getText()+" PLatforms.Is12"+Platforms.IsJDK12());
             if ( Platforms.IsLinux()&&Platforms.IsJDK12())
                debugger=new RemoteDebugger( clineTxt.getText(), this, false);
             else
             {  debugger=new RemoteDebugger( clineTxt.getText(), this, false);
              }
             debugger.setSourcePath( sourceTxt.getText());
             String pargs=argTxt.getText();
             String parg=null;
             Vector args1=new Vector( 10);
             // Splits on single spaces; Math.max(...,1) makes a leading space a one-character
             // token that is dropped, e.g. "a  b" yields "a" and "b".
             while ( pargs.length()>0)
             {  if ( pargs.indexOf( ' ')!=-1)
                {  parg=pargs.substring( 0, Math.max( pargs.indexOf( ' '), 1));
                   if ( !parg.equals( " "))
                      args1.addElement( parg);
                   pargs=pargs.substring( parg.length(), pargs.length());
                 }
                else { if ( !pargs.equals( " ")) args1.addElement( pargs); pargs=""; }
              }
             // argv[0] is the main class name and the parsed arguments follow it.
             String[] argv=new String[ args1.size()+1];
             argv[ 0]=classTxt.getText();
             for ( int i=0;i<args1.size();i++)
                argv[ i+1]=(String)args1.elementAt( i);            
             // The class is looked up first; breakpoints are then requested with message 6 and
             // acknowledged before the class is checked and run.
             RemoteClass rc=debugger.findClass( argv[ 0]);
             StandAloneAppStub.Ack=false;
             // 6: breakpoints to the debugger
             StandAloneAppStub.SendToApp( 6, "");
             waitForAck( "breakpoints");
             if ( rc==null)
             {  if ( argv[ 0].indexOf( '.')<0)
                   errorPopup( "Class not found", "Class \""+argv[ 0]+"\""+
                      " was not found in classpath.", "Be sure you specified the fully qualified Name \"package.Class\"");
                else
                   errorPopup( "Class not found", "Class \""+argv[ 0]+"\""+" was not found in classpath");                
                return null;
              }
             else 
             if ( rc.getName().equals( "sun.applet.AppletViewer")||
                  rc.getMethod( "main")!=null)
             {  debugger.run( argv.length, argv);
                setRunningState();
              }
             else
             { errorPopup( "Error", "No main method found in class "+argv[ 0]);         
               return null;
             }
           }
          else
          {  try
             {  ((Frame)getFrame()).setTitle( "Debug - [connecting]");
                debugger=new RemoteDebugger( hostTxt.getText(), pwdTxt.getText(), this, false);
                System.out.println( "debugger: past connect");
                debugger.setSourcePath( sourceTxt.getText());
                ((Frame)getFrame()).setTitle( "Debug - [connected]");
              }
             catch ( Exception e)
             {  cursorDefault();
                errorPopup( "**** Connection failed", "Connecting the VM failed, read java_g documentation"+e);
                e.printStackTrace();
                ((Frame)getFrame()).setTitle( "connection failed");
                return null;
              }
             cursorDefault();
             StandAloneAppStub.Ack=false;
             // 6: breakpoints to the debugger
             StandAloneAppStub.SendToApp( 6, "");
             waitForAck( "breakpoints");
           }
          // Reached only after a successful launch or attach: Stop enabled, profile locked,
          // listeners told that debugging started, views refreshed and every registry breakpoint
          // applied to the VM.
          stopBtn.setEnabled( true);
          profCombo.setEnabled( false);
          getApplication().binderApplication().notifyTargets( "startDebugging");
          cards.setSelectedTab( "Watch");
          updateThreads();
          updateStack();
          updateBreakListPanel();
          setBreakpointsDebugger( bpReg.breakpoints, true);
        }
       catch ( Exception e)
       {  ((Frame)getFrame()).setTitle( "ERROR while starting debugger");
          addMsg( "***** "+e+" *****", true);
          e.printStackTrace();
          errorPopup( "Failed to start", "The debugger was unable to run the program.");
        }
       finally
       {  cursorDefault();
          // a start that failed leaves Stop disabled: Run must be usable again
          runBtn.setEnabled( !stopBtn.isEnabled());
        }
       return null;
   }

   /**
    * Shows a modal message with the given title and one, two or three lines.
    */
   public void errorPopup( String title, String l1)
   {    Confirm.ModalMsg( (Frame)getFrame(), title, 
                new String[]{ l1});
   }

   public void errorPopup( String title, String l1, String l2)
   {    Confirm.ModalMsg( (Frame)getFrame(), title, 
                new String[]{ l1, l2});
   }

   public void errorPopup( String title, String l1, String l2, String l3)
   {    Confirm.ModalMsg( (Frame)getFrame(), title, 
                new String[]{ l1, l2, l3});
   }


    /**
     * Closes any object browser windows, resumes the program, then closes the debugger and resets
     * the views; the end state below is set again after the try so a failure still leaves Run
     * enabled and Stop disabled.
     */
    public Object action_stopBtn( Object src, Object arg)
    {  try
       {  DBGTableFrame.CloseFrames();
if ( debugger!=null)
       {  debugger.cont();
          debugger.close();
          stackList.clear();
          updateThreads();
          runBtn.setEnabled( true);
          profCombo.setEnabled( true);
          stopBtn.setEnabled( false);
          getApplication().binderApplication().notifyTargets( "stopDebugging");          
          debugger=null;
          ((Frame)getFrame()).setTitle( "Debugger - STOPPED");          
          setStepButtonsEnabled( false);
        }
    }
       catch ( Exception e)
       {  e.printStackTrace();
          stopBtn.setEnabled( false);
          runBtn.setEnabled( true);
           ((Frame)getFrame()).setTitle( "Debugger - STOPPED");
           setStepButtonsEnabled( false);
        }
       stopBtn.setEnabled( false);
       runBtn.setEnabled( true);
       setStepButtonsEnabled( false);
       return null;
   }
   
   /**
    * The eight stepping buttons across the Threads and Watch cards, enabled together only while a
    * thread is stopped.
    */
   void setStepButtonsEnabled( boolean b)
     { JWTextButton[] all=new JWTextButton[]{ continueBtn, stepIntoBtn, stepOverBtn, threadAnimateBtn, watchAnimate, watchContinue, watchStepIn, watchStepOver};
       for ( int i=0;i<all.length;i++)
          all[ i].setEnabled( b);
     }

    public Object action_clearBtn( Object src, Object arg)
    {  outList.clear();
       return null;
   }

    public Object action_moveUpBtn( Object src, Object arg)
    {  return null;
   }

    /**
     * Steps into the next call on the selected thread; does nothing without one.
     */
    public Object action_stepIntoBtn( Object src, Object arg)
    {  try
       {  if ( selectedThread!=null)
             selectedThread.step( true);
       }
       catch ( Exception e)
       {  JApplication.Pln( e);
        }      
       return null;
   }

    public Object action_classesBtn( Object src, Object arg)
    {  return null;
   }

    public Object action_breakpointsBtn( Object src, Object arg)
    {  return null;
   }

    public Object action_moveDownBtn( Object src, Object arg)
    {  return null;
   }

    public Object action_suspendBtn( Object src, Object arg)
    {  return null;
   }

    /**
     * Steps over on the selected thread; also called repeatedly by breakpointEvent while an
     * animate button is pressed.
     */
    public Object action_stepOverBtn( Object src, Object arg)
    {  try
       {  if ( selectedThread!=null)
             selectedThread.next();
       }
       catch ( Exception e)
       {  JApplication.Pln( e);
        }            
       return null;
   }

    /**
     * Stepping is disabled before resuming and enabled again only if the resume throws.
     */
    public Object action_continueBtn( Object src, Object arg)
    {  if ( debugger!=null)
       {  try
          {  setStepButtonsEnabled( false);
             debugger.cont();
             setRunningState();
             updateThreads();
          }
          catch ( Exception e)
          {  setStepButtonsEnabled( true);
             JApplication.Pln( e);
             e.printStackTrace();
           }
       }                        
       return null;
   }



   /**
    * Stop handler: brings the window forward, resolves the stopped class to a source file, shows
    * and selects the line, then refreshes the thread, stack, locals and this views.
    */
   public  void breakpointEvent( RemoteThread t)
   { ((Frame)getFrame()).toFront();
     ((Frame)getFrame()).show();
     int line=-1;
     RemoteStackFrame rstack=null;
     try
     {  try { rstack=t.getCurrentFrame(); } catch ( Exception e) { System.out.println( "exception: Thread died"); return; }      
        setStepButtonsEnabled( true);
        selectedThread=t;
        String clazz=rstack.getRemoteClass().getName();
        line=rstack.getLineNumber();
        // The class name becomes a relative path, cut at the first $ so inner and anonymous
        // classes map to their outer source, e.g. "a.b.Outer$1" becomes "a/b/Outer" and then
        // "a/b/Outer.java".
        String filen=rstack.getRemoteClass().getName().replace( '.', File.separatorChar);
        if ( filen.indexOf( "$")>0)
          filen=filen.substring( 0, filen.indexOf( "$"));
        classFile=resolveFile( filen+".java");
        JApplication.Pln( "got file "+classFile);
        // When the source can't be found, the paths resolveFile tried are listed for the user and
        // the pending title is dropped.
        if ( classFile==null)
        { errorPopup( "Unable to locate source", "Please check your sourcepath", rstack.getRemoteClass().getName()+" not found");
          if ( lastList!=null)
          { String[] lasta=new String[ lastList.size()];
            for ( int i=0;i<lastList.size();i++)
            { lasta[ i]=lastList.elementAt( i).toString();
            }
            Confirm.ModalMsg( (Frame) getFrame(), "Tried the following locations", lasta);
          }
          titleFlag=null;
          return;
        }
        if ( clazz.equals( prevClass)) 
        { ed.getDocument().setSelection( 0, line-1, 1024, line-1);
          ed.getDocument().moveCursorAbs( 0, line-1);
        }
        else 
        { String jfile=(new File( classFile)).getAbsolutePath();
          showSource( new DocumentPosition( jfile, line-1, 0, 1024));
          prevClass=clazz;
        }        
        addMsg( classFile+"::"+rstack.getMethodName()+"("+line+")", false);
        if ( line==-1)
           errorPopup( "No Debuginfo found", "in Class "+classFile);
        // A title set by exceptionEvent wins over the breakpoint title and is used only once.
        if ( titleFlag==null)
           titleFlag=" [AT BREAKPOINT] "+rstack.getRemoteClass().getName()+" "+line;
        ((Frame)getFrame()).setTitle( titleFlag);
        titleFlag=null;
        // While animating, the step is issued at once and no view is refreshed; the next stop
        // calls this method again.
        if ( threadAnimateBtn.isPressed()||watchAnimate.isPressed())
        {  action_stepOverBtn( null, null);
           return;
         }
        updateThreads();
        updateStack();
        updateLocals();
        updateThis();
        ((Frame)getFrame()).toFront();
      }      
      catch ( Throwable e)
        {  e.printStackTrace();
           addMsg( "**** exception while processing breakpoint event:"+e.getMessage(), true);
           try
           {  addMsg( "**** breakpoint in "+t.getCurrentFrame().getRemoteClass().getName(), true);
            }
           catch ( Throwable e1)
           {  e1.printStackTrace();
            }
         }
   }
   

   /**
    * Sets the title to the exception text before delegating to breakpointEvent, so the stop shows
    * why it happened.
    */
   public  void exceptionEvent( RemoteThread t, String s)
   {  ((Frame)getFrame()).toFront();
      ((Frame)getFrame()).show();
      titleFlag=" ["+s+"]";
      addMsg( "Exception thrown: "+s, true);
      breakpointEvent( t);
      updateThreads();
      updateStack();
   }
   
   /**
    * Logs the dying thread and treats it as a stop so its last frame is shown if it can still be
    * read.
    */
   public  void threadDeathEvent( RemoteThread t) throws Exception
   {  ((Frame)getFrame()).toFront();
      ((Frame)getFrame()).show();
      addMsg( "Thread died:"+t.getName(), false);
      breakpointEvent( t);
      updateThreads();
      updateStack();
   }
   
   /**
    * The VM has quit, so the debugger is closed and dropped.
    */
   public  void quitEvent()
   {  debugger.close();
      debugger=null;
   }

   /**
    * Output of one or two control characters only, such as a bare line ending, is dropped so the
    * output list gets no blank entries.
    */
   public  void printToConsole( String s)
   {  if ( s!=null&&( (s.length()==1&&s.charAt( 0)<' ')||
                      (s.length()==2&&s.charAt( 0)<' '&&s.charAt( 1)<' ')))
         return;
      addMsg( "[prg] "+s, false);
   }
   
   /**
    * Returns the cached result when the name equals the last one ignoring case. Otherwise it tries
    * each source directory, then drops the leading directory and tries again until no separator is
    * left, e.g. "a/b/C.java" tries src/a/b/C.java, src/b/C.java, then src/C.java.
    */
   String resolveFile( String x)
   {  if ( (x!=null)&&(x.equalsIgnoreCase( lastFile)))
         return lastResult;
      lastFile=x;
      int idx=0;
      File f;
      lastList=new Vector();
      do
      {  for ( int i=0; i<sourcePath.size(); i++)
         {  f=new File( sourcePath.at( i).toString()+File.separator+x);
            lastList.addElement( f.getAbsolutePath());
            if ( f.exists())
            {  lastResult=f.getAbsolutePath();
               return lastResult;
             }
          }
         idx=x.indexOf( File.separatorChar);
         x=x.substring( idx+1);
       }
      while ( idx>=0);
      lastResult=null;
      return null;
    }      
    
   void printSource( String x, int fline)
   {  try
      {  int start=(fline>4)?(fline-4):1;
         int end=start+9;
         FileInputStream fis=new FileInputStream (x);
         DataInputStream d=new DataInputStream (fis);
         String results=null;
         int i=1;
         while (i<=start)
         {  results=d.readLine(); i++;
          }
         if ( results==null)
         {  System.out.println( "debugger:"+fline+" is an invalid line number for file "+x);
           }
         i=start;
         while ( (i<end)&&(results!=null))
         {  System.out.print(new Integer (i).toString()+"\t"+(i==fline?"=> ":"   "));
            System.out.println (results);
            results=d.readLine();
            i++;
          }
         d.close();
       }
     catch (  Exception ex)
     {  ex.printStackTrace();
      }
    }

   /**
    * Loads the file into the editor only when a different path is open, compared ignoring case,
    * and adds the known breakpoints to a freshly loaded document. It then selects the target row
    * and centres it.
    */
   public void showSource( DocumentPosition pos)
   {  try
      {  if ( ed.getDocument()==null||ed.getDocument().getFile()==null||
             !ed.getDocument().getFile().getAbsolutePath().equalsIgnoreCase( pos.path))
         {  FileInputStream fis=new FileInputStream( pos.path);
            // The buffer is sized from the file length so the whole file is read in one go before
            // parsing.
            byte[] bytes=new byte[ (int)(new File( pos.path)).length()];
            fis.read( bytes);
            fis.close();
            ed.getDocument().readFromStream( new DataInputStream( new ByteArrayInputStream( bytes)));
            ed.getDocument().setFile( new File( pos.path));
            JApplication.Pln( "debugger doc load");
            application.addBreakPointsTo( ed.getDocument());
          }
         ed.getDocument().moveCursorNoScroll( 0, pos.line);
         ed.getDocument().setSelection( 0, pos.line, 1024, pos.line);
         ed.getDocument().centerPosition();
       }
      catch ( Exception e)
      {  e.printStackTrace();
       }
    }

}
