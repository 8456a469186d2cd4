/*
 * Holds an editable text as a vector of AttributedTextLine objects, together with a cursor, a
 * selection, per-character styles, line markers and undo and redo stacks of GeneralDiff entries.
 * It reads and writes files and the system clipboard, and it offers brace matching, indentation,
 * search and replace and a line-based diff against another document. Edits go through the
 * line-level insert, delete and split calls, and then through the highlighter's processChange or a
 * repaint request. Repaint requests go to a TextView, and the document acts as that view itself
 * when none is attached, so forwarding calls become no-ops. An instance built with the no-argument
 * constructor needs init before any other call, because init creates the line vector, the style
 * table and the undo stacks.
 */
package Jxe;

import DalbeRen.ISortFunc;
import DalbeRen.JArray;
import DalbeRen.JSet;
import DalbeRen.JUnsafeArray;
import DalbeRen.JUnsafeTable;
import DalbeRen.JUnsafeVector;

import ZenviBex.Binder;
import ZenviBex.IActor;
import ZenviBex.JApplication;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import synevia.tools.Platforms;

public class TextDocument implements IActor, ClipboardOwner,TextView 
{
  /**
   * Each element is an AttributedTextLine; line indices used throughout the class index into this
   * vector.
   */
  JUnsafeVector lines;
  /**
   * View that receives repaint and scroll requests; setView stores this when given null, so
   * callers can use tv without a null check.
   */
  TextView tv;
  public CharAttr[] styles;
  int maxWidth;
  /**
   * Shared by every document, so text cut or copied in one document can be pasted into another.
   */
  static TextDocument clipboard=null;
  /**
   * Space byte written for each column of an expanded tab by readFromByteArrayFiltered.
   */
  static byte TABCODE=32;
  /**
   * Selection start and end lines, with -1 in selStartLine meaning no selection; setSelection
   * keeps start before end in document order.
   */
  int selStartLine=-1;
  int selEndLine=-1;
  int selStartX;
  int selEndX;
  /**
   * Cursor position as a character index into line cY, not a screen column; translateX and
   * untranslateX convert between the two.
   */
  int cX;
  int cY;
  boolean cursorHidden;
  boolean modified=false;
  boolean isSelecting=false;
  /**
   * Starts true and is set true again by lostOwnership; while it is true, clipboardPaste rebuilds
   * the shared clipboard from the system clipboard text.
   */
  boolean lostClip=true;
  boolean readOnly;
  IHighlighter hil;
  File lastFile;
  long lastAccessTime;
  /**
   * Both stacks hold GeneralDiff entries, and kind-4 entries separate one undoable group from the
   * next.
   */
  Stack redo;
  Stack undo;
  PositionTracker tracker;
	 
  /**
   * Leaves every field unset; init must be called before use, as createCopy and clipboardPaste do.
   */
  public TextDocument()
  {
  }
  
  /**
   * init runs first because it replaces lines with an empty vector, and the given vector is stored
   * after it.
   */
  public TextDocument(JUnsafeVector lines)
  {
    init(null);
	  this.lines=lines;
  }
  /**
   * Built without a view, so setFile selects no highlighter here and the document keeps the
   * NoHighlighter set by init.
   */
  public TextDocument(File fname)
  {
    init(null);
		load(fname);
		setFile(fname);
  }
  /**
   * Loads without changing lastFile, then clears every line mark; read errors are only logged.
   */
  public void load(File lastFile)
  {
		if(lastFile!=null) 
		{
    FileInputStream fi =null;
		
			try
			{  
       		fi =new FileInputStream (lastFile);
      		DataInputStream di=new DataInputStream (fi);
      		readFromStream(di);
      		fi.close();
		}
		   catch (Exception e)  
		    { JApplication.Pln(e.toString()); } 
		   try
		   {
		     fi.close();
		   }
		   catch ( Exception e) {} 
		   clearMarkers();
   }
  }
  
  /**
   * A style table already present is kept; otherwise the shared JXEOptions table is used if set,
   * else a default Monospaced table at the configured font size.
   */
  public void init(TextView tv_)
  {
	lines=new JUnsafeVector(3);
  	setView(tv_);
	if(styles == null) 
    {
		if(JXEOptions.StyleTable != null) 
		{
    		styles=JXEOptions.StyleTable;
		}
		else 
		{
		 	styles=AttributedTextLine.createDefaultStyles("Monospaced",JXEOptions.FontSize,Color.black,Color.white);
		}
	}
		undo=new Stack();
		redo=new Stack();
		hil=new NoHighlighter();
  }
  public void highlightAll()
  {
    getHighlighter().highlightAll(this);
  }
  public void setView(TextView tv_)
  {
    tv=tv_;
	 if(tv==null) tv=this;
  }
  /**
   * True while a PositionTracker is attached; line inserts and removals are reported to it.
   */
  public boolean hasTracker()
  {
		if(tracker==null) return false;
		return true;
  }
  /**
   * Listeners bound through the binder receive "trackerChanged" after the swap.
   */
  public void setTracker(PositionTracker pt)
  {
		tracker =pt;
		binder().notifyTargets("trackerChanged"); 
  }
  public PositionTracker getTracker()
  {
		return tracker;
  }
  public void reset()
  {
    reset(3);
  }
  public  boolean isVirtualSpace()
  {
    return JXEOptions.VIRTUALSPACE;
  }
  public void setReadOnly(boolean b)
  {
    readOnly=b;
  }
  public boolean isReadOnly()
  {
    return readOnly;
  }
  /**
   * The argument is only the initial capacity of the new line vector; the document is left empty,
   * unmodified, with no selection and no undo history.
   */
  public void reset(int pos)
  {
      lines=new JUnsafeVector(pos);
      setModified(false);
      tracker =null;
      undo=new Stack();
      redo=new Stack();
      selEndLine=-1;
      selStartLine=-1;
      maxWidth = 0;
      tv.adjustPosition(0,0);
  }
  public CharAttr[] styleTable(){return styles;}
  Binder binder=new Binder(this);
  public Binder binder() {return binder;}

	public File getFile()
	{
		return lastFile;
	}
	/**
	 * With a file and a separate view, the access time is refreshed and a highlighter class is
	 * picked by extension: for "Foo.java" the extension becomes "Java" and the class
	 * Jxe.highlighters.JavaHighlighter is created by reflection. Any failure, such as an unknown
	 * class, falls back to NoHighlighter.
	 */
	public void setFile(File f)
	{
		lastFile = f;
		if(f != null && tv != this && tv != null)
		{
				lastAccessTime = f.lastModified();
				String de=f.getAbsolutePath();
				
				int pos=de.lastIndexOf(".");
				IHighlighter hi = null;
				if(pos>=0)
				{
						try
						{ 
							de=de.substring(pos+1).toLowerCase();
							de=String.valueOf(de.charAt(0)).toUpperCase()+de.substring(1)+"Highlighter";
							hi=(IHighlighter)Class.forName("Jxe.highlighters."+de).newInstance();
						}
						catch(Exception e)
						{
								System.out.println("could not find Jxe.highlighters."+de);
						}
				}
				if(hi==null) hi=new NoHighlighter();
				setHighlighter(hi);
		}
		
	}
	public void setHighlighter(IHighlighter hil)
	{
			this.hil=hil;
	}
	public IHighlighter getHighlighter()
	{
			return hil;
	}
    /**
     * Asks for a file in a dialog that opens in the directory of the current file, or in the
     * working directory when there is none, then reads it and records the file time. A cancelled
     * dialog leaves the text unchanged.
     */
    public void load ()
    {
	Frame fr;
	FileDialog fd=new FileDialog(fr=new Frame(),"Load Text",FileDialog.LOAD);
	if(lastFile==null)
	{
		fd.setDirectory(System.getProperty("user.dir")+System.getProperty("file.separator"));
	}
	else
	{	
	    JApplication.Pln("TextDocument load:"+lastFile.getPath()+" "+lastFile.getAbsolutePath());
		// Takes the directory part by cutting the file name off the end of the path string.
		fd.setDirectory(lastFile.getPath().substring(0,lastFile.getPath().length()-lastFile.getName().length())); 
		fd.setFile(lastFile.getName());
	}
	fd.show();
	
	String file = fd.getFile();
	if(file != null)
	{
	    if(file.endsWith("*.*"))
		{
		file = file.substring(0,file.length()-4);
		}
		setFile(new File(fd.getDirectory()+file));
	     FileInputStream fi =null;
	     try
	     {  
	  	fi =new FileInputStream (lastFile);
	  	DataInputStream di=new DataInputStream (fi);
	  	// Marks are cleared before reading; readFromStream replaces the line vector anyway.
	  	clearMarkers();
	  	readFromStream(di);
	  	di.close();
	  	fi.close();
	    
	        lastAccessTime=lastFile.lastModified();
	     }
	     catch (FileNotFoundException e)  
	     { 
	      System.out.println("LoadFile: "+e); 
	     }
	     catch (Exception e)  
	     { 
	      System.out.println("LoadFile: "+e); 
	     }
	   }
			fr.dispose();
			// A file that cannot be written makes the document read-only, which also makes
			// isModified report false.
			if(lastFile!=null&&!lastFile.canWrite()) setReadOnly(true);
    }
    /**
     * Loads a given file without a dialog, and records its modification time after a successful
     * read.
     */
    public void coreLoad ( File who )
    {
	  setFile(who);
	  try
	  {  
	    FileInputStream fi =new FileInputStream (lastFile);
	    DataInputStream di=new DataInputStream (fi);
	    readFromStream(di,true);
	    di.close();
	    fi.close();
	    lastAccessTime=who.lastModified();
	  }
	  catch (FileNotFoundException e)  
	  { 
	   System.out.println("LoadFile: "+e); 
	  }
	  catch (Exception e)  
	  { 
	   System.out.println("LoadFile: "+e); 
	  }
			if(!who.canWrite()) setReadOnly(true);
    }
    
    /**
     * Writes to f by swapping it in as lastFile for forcedSave and restoring the old file
     * afterwards; each setFile call also reselects the highlighter.
     */
    public void save( File f ) throws Exception
    {
	File tmp=lastFile;
	setFile(f);
        forcedSave();
	setFile(tmp);
    }
    /**
     * Concatenates the raw bytes of all lines with no line separators; the first pass only sizes
     * the array.
     */
    public byte[] toByteArray()
    {
	int maxSz=0;
	for(int i=0;i<size();i++) maxSz+=lineAt(i).size();
	byte data[]=new byte[maxSz];
	int pos=0;
	for(int i=0;i<size();i++)
	{
	    System.arraycopy(lineAt(i).text,0,data,pos,lineAt(i).size());
	    pos+=lineAt(i).size();
	}
	return data;
    }
    public void save() throws Exception
    {
      forcedSave();
    }
    /**
     * With no file yet, saveAs asks for one, and if the user cancels, nothing is written.
     * writeToStream turns leading runs of spaces into tabs when the options ask for it.
     */
    public void forcedSave() throws Exception
    {
	if(lastFile==null)
	  saveAs();
	  if(lastFile==null) return;
	  File f=lastFile;
	  JApplication.Pln("TextDocument save:"+lastFile.getPath());
  
	  FileOutputStream fo =new FileOutputStream (f);
	  DataOutputStream os= new DataOutputStream(new BufferedOutputStream(fo,10000));
      writeToStream(os);
          
    	os.close();
    	fo.close();
    	lastAccessTime=lastFile.lastModified();
    	setModified(false);
    }
    /**
     * Writes the line bytes exactly as stored, with no tab conversion, unlike forcedSave.
     */
    public void coreSave( File f ) throws Exception
    {
      FileOutputStream fo =new FileOutputStream (f);
      DataOutputStream os= new DataOutputStream(new BufferedOutputStream(fo,10000));
      coreWriteToStream(os);
      os.close();
      fo.close();
      lastAccessTime=f.lastModified();
      setModified(false);
    }
    /**
     * After a file is chosen, the document is flagged modified and then saved, so the save goes
     * through forcedSave and clears the flag again.
     */
    public void saveAs() throws Exception
    {
	Frame fr;
	FileDialog fd=new FileDialog(fr=new Frame(),"Save Text",FileDialog.SAVE);
	if(lastFile==null)
	{
		fd.setDirectory(System.getProperty("user.dir")+System.getProperty("file.separator"));
	}
	else
	{	
	    JApplication.Pln("TextDocument saveAs:"+lastFile.getPath());
		fd.setDirectory(lastFile.getPath().substring(0,lastFile.getPath().length()-lastFile.getName().length())); 
		fd.setFile(lastFile.getName());
	}
	fd.show();
	
	String file = fd.getFile();
      
	if(file != null) 
	{
	    if(file.endsWith("*.*"))
		{
		file = file.substring(0,file.length()-4);
		}
		setFile(new File(fd.getDirectory()+file));
	    setModified(true); 
	    save();
	}
	fr.dispose();
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
	System.out.println("-------lost Clipboard");
	lostClip=true;
    }
    /**
     * The range 0 to 1024 is the column span passed for whole-line repaints throughout this class.
     */
    public void repaintAll()
    {
	if(tv!=null&&tv!=this)
	   tv.updateView(0,size(),0,1024);
    }
    public void repaintLines(int ln)
    { 
	if(tv!=null)
	   tv.updateView(ln,ln+1,0,1024);
    }
    public void repaintLines(int ln1, int ln2)
    {
	if(tv!=null&&tv!=this)
	   tv.updateView(ln1,ln2,0,1024);
    }
    /**
     * A line counts as marked when its mark character is anything but '\0'.
     */
    public boolean isMarked(int l)
    {
      if(lineAt(l).getMark()=='\0') return false;
      return true;
    }
    public void mark(int l,char type)
    {
      lineAt(l).mark(type);
      tv.updateView(l,l+1,0,1024);
    }
    public void clearMarkers()
    {
      for(int i=0;i< size();i++)
      {
        lineAt(i).mark( (char) 0 );
      }
    }
    /**
     * Collects the indices of marked lines in ascending order.
     */
    public int[] markedLines()
    {
      Vector markers=new Vector(10);
      for(int i=0;i< size();i++)
      {
        if(isMarked(i)) markers.addElement(new Integer(i));
      }
      int ia[]=new int[markers.size()];
      for(int i=0;i<markers.size();i++)
      {
        ia[i]=((Integer)markers.elementAt(i)).intValue();
      }
      return ia;
    }
    public AttributedTextLine lineAt(int pos)
    {
      return (AttributedTextLine) lines.elementAt(pos);
    }
    /**
     * Reading past the end of a line yields a space; the brace and word scans rely on this to stop
     * or skip safely at line ends.
     */
    public char charAt(int pos,int line)
    {
        AttributedTextLine tl=lineAt(line);
      if(pos>=tl.text.length) return ' ';
      return (char) tl.text[pos];
    }
    /**
     * Past the end of a line the style is '\0'.
     */
    public char styleAt(int pos,int line)
    {
        AttributedTextLine tl=lineAt(line);
      if(pos>=tl.text.length) return '\0';
      return (char) tl.style[pos];
    }
    public int maxWidth()
    {
      return maxWidth;
    }
    public int size()
    {
      return lines.size();
    }
    public int selStartX()
    {
      return selStartX;
    }
    public int selEndX()
    {
      return selEndX;
    }
    public int selStartY()
    {
      return selStartLine;
    }
    public int selEndY()
    {
      return selEndLine;
    }
    public int cX()
    {
      return cX;
    }
    public int cY()
    {
      return cY;
    }
    public boolean hasSelection()
    {
      if(selStartLine==-1) return false;
      return true;
    }
    /**
     * Repaints only the single cell under the cursor, and only when the hidden state actually
     * changes.
     */
    public void hideCursor(boolean cH)
    {
	if(cursorHidden!=cH)
	{
	    cursorHidden=cH;
	    tv.updateView(cY(),cY()+1,cX(),cX()+1);
	}
    }
    /**
     * isSelecting is cleared even with no selection; with one, the old line range is repainted
     * after the fields are reset.
     */
    public void unsetSelection()   
    {
      isSelecting=false;
      if(!hasSelection()) return;
      int selmin=selStartLine,selmax=selEndLine;
      selEndLine=-1;
      selStartLine=-1;
      tv.updateView(selmin,selmax+1,0,1024);
    }
    /**
     * mode is used as the line index; the whole line, from 0 to its length, gets the style.
     */
    public void setLineStyle(int styleId,int mode,boolean doRepaint)
    {
      setStyle(styleId,0,mode,lineAt(mode).size(),mode,doRepaint); 
    }
    /**
     * An end past the document is clamped to the end of the last line. Across several lines, the
     * first line is styled from posx to its end, middle lines entirely, and the last from 0 to mx;
     * empty lines are skipped.
     */
    public void setStyle(int styleId,int posx,int posy,int mx,int my,boolean doRepaint)   
    {
      if(posy>=size()) return;
      if(my>=size())
      {
      	my=size()-1; 
      	mx=lineAt(my).size(); 
      }

      if(my > posy)
      {
	if(lineAt(posy).size()>0)
	  lineAt(posy).setStyle(styleId,posx,lineAt(posy).size());
	//loop middle selected lines
	for(int i=posy+1;i<my;i++)
	{
	  if(lineAt(i).size()>0)
	    lineAt(i).setStyle(styleId);
	}
	//loop last line
	if(my > posy && lineAt(my).size()>0)
	{
	  lineAt(my).setStyle(styleId,0,mx);
	}
	if(doRepaint)tv.updateView(posy,my+1,0,1024);
      }
      else
      {
	lineAt(posy).setStyle(styleId,posx,mx);
	if(doRepaint) tv.updateView(posy,my+1,posx,mx+1);
      }
    }
    public void setSelection(int posx,int posy,int mx,int my)   
    {
	int selmin,selmax;
	selmax=selmin=-1;
	int selx1,selx2,sely1,sely2;
	selx1=selx2=sely1=sely2=-1;
	if(!((posy>my)||((posy==my)&&(posx>mx))))
	{
	    sely1=posy;
	    sely2=my;
	    selx1=posx;
	    selx2=mx;
	}
	else if(!((my>posy)||((my==posy)&&(mx>posx))))
	{
	    sely1=my;
	    sely2=posy;
	    selx1=mx;
	    selx2=posx;
	}
	if(hasSelection())
	{
	// When both ends move, the union of the old and new spans is repainted. When only the start
	// moves, the span between the two starts is repainted, and when only the end moves, the span
	// between the two ends. With no previous selection, the new span is repainted.
	if(sely1!=selStartLine||selx1!=selStartX)
	{ if(sely2!=selEndLine||selx2!=selEndX)
	  {
	      selmin=Math.min(selStartLine,sely1);
	      selmax=Math.max(selEndLine,sely2);
	  }
	  else
	  {
	      selmin=Math.min(selStartLine,sely1);
	      selmax=Math.max(selStartLine,sely1);
	  }
	}
	else
	{
	    selmin=Math.min(selEndLine,sely2);
	    selmax=Math.max(selEndLine,sely2);
	}
	}
	else
	{
	selmin=sely1;
	selmax=sely2;
	}
  
	selStartLine =sely1;
	selEndLine =sely2;
	selStartX =selx1;
	selEndX =selx2;
	 isSelecting=true; 
	tv.updateView(selmin,selmax+1,0,1024);
  }

  /**
   * Looks at the character before the cursor. If no identifier word is found there but that
   * character is printable, the character itself is returned.
   */
  public String completionWordAsString(int cx,int cy)
  {
    if(cx>0) cx--;
    String cw=lineSelAsString(getWordAt(cx,cy));
    if(cw.trim().length()==0 && charAt(cx,cy)>=' ')
      cw=""+charAt(cx,cy);
    return cw;
  }
  public String completionWordAsString()
  {
    return completionWordAsString(cX(),cY());
  }
  /**
   * A one-line selection wins over dims. Otherwise dims.x to dims.y on the cursor line is read,
   * with spaces and control characters dropped.
   */
  String lineSelAsString( Point dims)
  {
    String cw="";
    int px;
    if(hasSelection() && selStartY()==selEndY())
	  {
	  	for(px=selStartX();px<selEndX();px++)
	  	{
				cw+=charAt(px,selStartY());
	  	}
	  }
    else
      for(px=dims.x;px<dims.y;px++)
      {
        if(charAt(px,cY())>' ')
  	      cw+=charAt(px,cY());
      }
    return cw;
  }
  public String getCurrentWordAsString()
  {
    return currentWordAsString();
  }
  public String currentWordAsString()
  {
    
	 return lineSelAsString( getCurrentWord());
  }
    /**
     * Selects the identifier that ends just before the cursor and moves the cursor to its start;
     * nothing happens at column 0 or after a non-identifier character.
     */
    public void selectCompletionWord()
    {
      if(cX()==0) return;
      Point p =getWordAt(cX()-1,cY());
      if(!Character.isJavaIdentifierPart(charAt(cX()-1,cY()))) return;
      moveCursorAbs(p.x,cY());
      setSelection(p.x,cY(),p.y,cY());
     }
    public void selectCurrentWord()
    {
      Point p= getCurrentWord();
      
      moveCursorAbs(p.x,cY());
      setSelection(p.x,cY(),p.y,cY());
    }
  /**
   * Moves by a relative offset. Vertical moves keep the visual column by translating the index on
   * the old line and untranslating it on the target line. Without virtual space, left at column 0
   * wraps to the end of the previous line and right at the line end wraps to the start of the
   * next.
   */
  public  void moveCursor(int rx,int ry)
  {
      int px=cX()+rx;
    int py=cY()+ry;
        if(py<size()&&py>=0)
        {
		if(isVirtualSpace())
		{
			if(rx==0)
			{ 
				int pos=lineAt(cY()).translateX(cX());
				px=lineAt(py).untranslateX(pos);
			}
			if(JXEOptions.WRAP_CURSOR&&px<0&&py>0&&rx==-1)
			{
			    py--;
				px=lineAt(py).size();
			}
		}
		else
		{
			if(rx==0)
			{ 
				int pos=lineAt(cY()).translateX(cX());
				px=lineAt(py).untranslateX(pos);
			}
		    if(rx==-1&&ry==0) px=Math.min(px,lineAt(py).size()-1);
			if(px<0&&rx==-1&&py>0)
			{
			    py--;
				px=lineAt(py).size();
            }
			else if(rx==1&&ry==0&&cX()>=lineAt(py).size()) 
			{
			    py++;
				px=0;
			}
		}
	}

	// With a selection that is not being extended, a forward or downward move lands on the
	// selection end and any other move on its start.
	if(hasSelection()&&!isSelecting)
	{
	    if(rx>0||ry>0)
	    {
		px=selEndX;
		py=selEndLine;
	    }
	    else
	    {
		px=selStartX;
		py=selStartLine;
	    }
	}
	moveCursorAbs(px,py);
    	}
    /**
     * Scrolls so that line ny sits ten lines below the top of the view, when possible, and puts
     * the cursor there.
     */
    public void centerPosition(int ny)
    {
      tv.setOffset(Math.max(0,ny-10));
      moveCursorAbs(cX(),ny);
    }
    public void centerPosition()
    {
      tv.setOffset(Math.max(0,cY()-10));
    }

   /**
    * Out-of-range targets are ignored. Otherwise the cursor moves, the view scrolls to keep it
    * visible, and on Linux the AWT toolkit is synced.
    */
   public  void moveCursorAbs(int posx,int posy)   
  {
	if(posx<0||posy<0||posy>=size()) return;
      	moveCursorNoScroll(posx,posy);
		if(tv!=null) tv.adjustPosition(cX,cY);
	if(Platforms.IsLinux()) Toolkit.getDefaultToolkit().sync();
  }


 public TextView getView()
 {
            return tv;    
 }
 
 public void adjustPosition()
 {
            tv.adjustPosition(cX(),cY());
 }


   /**
    * Repaints the old and new cursor cells, tells binder listeners "moveCursor", and refreshes the
    * brace highlight, but does not scroll.
    */
   public  void moveCursorNoScroll(int posx,int posy) 
  {
    if(posx<0||posy<0||posy>=size()) return;
    int ox=cX();
    int oy=cY();
    
    cX=posx;
    cY=posy;
    tv.updateView(oy,oy+1,ox,ox+1);
    tv.updateView(posy,posy+1,cX,cX+1);
    binder().notifyTargets("moveCursor");
    markCorrespondingBrace();
  }
  public  void insert(String au,int typ, int pos,int px)
  {
    insertQuiet(au,typ,pos,px);
    tv.updateView(pos,pos+1,px,1024);
  }
  /**
   * Under virtual space, an insert past the line end is prefixed with spaces and posx is pulled
   * back to the line end. For a line of size 3 with posx 6, three spaces are added and posx
   * becomes 3. Without it, posx is clamped to the line length.
   */
  protected  void insertQuiet(String au,int typ, int posy,int posx)
  {
    setModified(true); 

    StringBuffer ns=null;
    if(isVirtualSpace())
    {
		ns= new StringBuffer(lineAt(posy).size()+au.length());
		// pad with spaces up to the insert position
		for(int i=posx-lineAt(posy).size();i>0;i--) {posx--;ns.append(' ');}
		ns.append(au);
	}
	else
	{
		posx=Math.min(posx,lineAt(posy).size());
	}

	AttributedTextLine l=null;
	if(ns==null) 
	l=new AttributedTextLine(au);
	else
	l=new AttributedTextLine(ns.toString());
	l.setStyle(typ);

	lineAt(posy).insert(l,posx,posy,this);
  } 
  public  void cut(int sy,int my,int sx,int mx)   
  {
    setModified(true); 
      sy=Math.min(Math.max(0,sy),size()-1); 
      my=Math.min(Math.max(0,my),size()-1); 
      
      if(sy==my)
      {
	  delete(sy,sx,mx);
      }
      else
      {
	   tv.lockUpdate(true);
	   delete(sy,sx,1024);
	   delete(my,0,mx);
	   for(int i=0;i<(my-sy)-1;i++)
		deleteLine(Math.min(sy+1,size()-1));
		tv.lockUpdate(false);
	   unLineBreakAt(sy);
      }
  }
  public String getSelectionAsString()
  {
    if(hasSelection()) return getSelection().toString();
    else return null;
  }
  public TextDocument getSelection()
  {
    TextDocument ret=null;
    if(hasSelection()) {ret=createCopy(selStartY(),selEndY(),selStartX(),selEndX());}
    else ret=null;
    return ret;
  }
  public TextDocument createCopy(int sy,int my,int sx , int mx)
  {
    TextDocument cb=new TextDocument();
	cb.init(null);
      sy=Math.min(size()-1,sy);
    my=Math.min(size()-1,my);
	  
    if(sy!=my)
    {
      cb.addLineWithoutUndo(lineAt(sy).copyFrom(sx,lineAt(sy).size()));
      cb.addLineWithoutUndo(lineAt(my).copyFrom(0,mx));
      for(int i=0;i<(my-sy)-1;i++)
	  cb.addLineWithoutUndoAt(cb.size()-1,lineAt(sy+1+i).copyFrom(0,lineAt(sy+1+i).size()));
    }
    else cb.addLineWithoutUndo(lineAt(sy).copyFrom(sx,mx));

     JApplication.Pln("Copy lineS:"+sy+" lineE:"+my);
    return cb;
  }
    /**
     * Stores the copy in the shared clipboard and also places its text on the system clipboard,
     * with this document as owner.
     */
    public void clipboardCopy()
    {
      if(hasSelection())
      {
	clipboard=createCopy(selStartLine,selEndLine,selStartX,selEndX);
	Clipboard cl=Toolkit.getDefaultToolkit().getSystemClipboard();
	StringSelection sel=new StringSelection(clipboard.toString());
	cl.setContents(sel,this);
      }
    }
  /**
   * Pads the target line with spaces when cx lies past its end. For more than one line, the target
   * is split at cx, the first pasted line goes at cx, the middle lines are inserted in reverse at
   * cy+1 so they end in order, the split-off rest follows, and the last pasted line is prefixed to
   * that rest.
   */
  public void paste(TextDocument toPaste,int cy,int cx)
  {
    setModified(true); 
	  String px="";
	  tv.lockUpdate(true);
	  for(int i=cx-lineAt(cy).size();i>0;i--) px=" "+px;
	  if(px.length()>0)
	  {
		  AttributedTextLine tl=new AttributedTextLine(px);
	      lineAt(cy).insert(tl,lineAt(cy).size(),cy,this);
	  }
	  if(toPaste.size()>1)
	  {
	      AttributedTextLine dupL=lineAt(cy).split(cx,cy,this);
	      lineAt(cy).insert(toPaste.lineAt(0),cx,cy,this);
	      for(int i=toPaste.size()-2;i>=1;i--)
	      {
			addLineAt(cy+1,toPaste.lineAt(i));
	      }
	      addLineAt(cy+toPaste.size()-1,dupL);
	      lineAt(cy+toPaste.size()-1).insert(toPaste.lineAt(toPaste.size()-1),0
,cy+toPaste.size()-1,this);
				// The cursor ends just after the last pasted line's text, on the last line of the
				// paste.
				moveCursorAbs(toPaste.lineAt(toPaste.size()-1).size(),toPaste.size()-1+cy);
      }
      else
      {
	  lineAt(cy).insert(toPaste.lineAt(0),cx,cy,this);
       	 moveCursorAbs(cx+toPaste.lineAt(0).size(),cy);
      }
			tv.lockUpdate(false);
			if(hil!=null) hil.processChange(this,cy,cy+toPaste.size(),toPaste.size(),true,false);
      tv.updateView(cy,size(),0,1024);
  }
    /**
     * An undo group marker goes in first, so the paste undoes as one step. The clipboard document
     * is copied before pasting, so its lines are not shared with this document.
     */
    public void clipboardPaste()
    {
      markUndoDiff();
      setModified(true); 
      if(lostClip)
      {
	Transferable contents=Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
	if(contents!=null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
	{	
	    try
	    {
		String tdata=(String)contents.getTransferData(DataFlavor.stringFlavor);
		clipboard=new TextDocument();
		clipboard.init(null);
		clipboard.readFromStream(new DataInputStream(new StringBufferInputStream(tdata)));
	    }
	    catch(Exception e)
	    {
		e.printStackTrace();
	    }
	}
      }
      if(clipboard!=null) 
      {
	paste(clipboard.createCopy(0,clipboard.size()-1,0,1024),cY(),cX);
      }
    }
  /**
   * mode is the line index. An out-of-range line or a start at or past the line end does nothing;
   * the end is clamped to the line length, and the highlighter is told how many characters went.
   */
  public  void delete(int mode,int sx,int mx)
  {
    if(mode>=size()) return;
    if(lineAt(mode).size()<=sx) return;
    setModified(true); 
    int oldSX=sx;
    mx=Math.min(lineAt(mode).size(),mx);
    lineAt(mode).delete(sx,mx,mode,this);

	if(hil!=null)
  hil.processChange(this,mode,mode+1,mx-oldSX,false,true);
  else 
  tv.updateView(mode,mode+1,sx,1024);
  }
  /**
   * Splits line mode at sx and indents the new line up to column addspace, counting whitespace it
   * already starts with. For addspace 8 and a rest starting with 2 spaces, 6 columns of space are
   * added.
   */
  public  void lineBreakAt(int mode,int sx,int addspace)
  {
    setModified(true); 
    sx=Math.min(lineAt(mode).size(),sx);
    
    AttributedTextLine dl=lineAt(mode).split(sx,mode,this);
    addLineAt(mode+1,dl);
    
    dl.insert(constructSpace(addspace-lineAt(mode+1).translateX(lineAt(mode+1).getFirstChar())).toString(),0,mode+1,this);

    tv.updateView(mode,size(),0,1024);
    }
    /**
     * Builds addspace columns of whitespace, with negative values treated as 0. Each full TAB
     * width becomes a tab character when USE_TABS is set, or TAB spaces otherwise, and the
     * remainder is spaces. With TAB 4 and tabs on, 10 gives two tabs and two spaces.
     */
    public StringBuffer constructSpace(int addspace)
    {
	int px=Math.max(addspace,0);
	  StringBuffer px2=new StringBuffer(px);
	  while(px>=JXEOptions.TAB)
	  {
	    JApplication.Pln(px+"");
	    if(!JXEOptions.USE_TABS)
	    {
	      for(int j=0;j<JXEOptions.TAB;j++) px2.append(' ');
	    }
	    else
	      px2.append('\t');
	      px-=JXEOptions.TAB;
	  }
	  for(int j=0;j<px;j++) px2.append(' ');
      return px2;
    }
    public  void deleteLine(int pos)
    {
      setModified(true); 
      remLineAt(pos);
      tv.updateView(pos,size(),0,1024);
    }
    /**
     * Appends the next line onto line pos and removes it; on the last line only the modified flag
     * is set.
     */
    public  void unLineBreakAt(int pos)   
    {
      setModified(true); 
      if(pos==size()-1) return;
      lineAt(pos).insert(lineAt(pos+1),lineAt(pos).size(),pos,this);
      remLineAt(pos+1);
      tv.updateView(pos,size(),0,1024);
    }
  public void updateAccessTime()
  {
    setFile(getFile());
  }
  /**
   * When the time was never recorded, it is read lazily from the file.
   */
  public long getAccessTimeWhenLoaded()
  {
  if (lastAccessTime==0 && lastFile != null) lastAccessTime=getFile().lastModified();
  return lastAccessTime;
  }    
  
  /**
   * At or past the line end, a space is inserted and deleted again, which under virtual space pads
   * the line out to the cursor, before the next line is joined on. Otherwise the character under
   * the cursor is deleted.
   */
  public void deleteForward()
  {
  			setModified(true); 
	    if(hasSelection())
	    {
	         cutSelection();
	    }
	    else
	    {
	        if(cX()>=lineAt(cY()).size()) 
			{
				insertAndMove(" ");
		  		deleteBackward();
		  		unLineBreakAt(cY());
				return;
			}
	        delete(cY(),cX(),cX()+1);
	    }
  }
  
  public int getFirstCharX(int li)
  {
    return lineAt(li).getFirstChar();
  }
  public int getLastCharX(int li)
  {
    return lineAt(li).getLastChar();
  }
  /**
   * At column 0, or on an empty line without virtual space, the line is joined onto the previous
   * one with the cursor at the join. Otherwise the cursor steps left and the character there is
   * deleted.
   */
  public void deleteBackward()
  {
    setModified(true); 
		if(hasSelection())
		{
			cutSelection();
		}
	    else
	    {
	        if(cX()==0||(!isVirtualSpace()&&lineAt(cY()).size()==0))  
			{
				if(cY() != 0)
				{
					moveCursorAbs(lineAt(cY()-1).size(),cY()-1);
					unLineBreakAt(cY());
				}
				return;
			}
	          moveCursor(-1,0);
		  		delete(cY(),cX(),cX()+1);
	    }
  }
  public void cutSelection()
  {
      markUndoDiff();
      setModified(true); 
      moveCursorAbs(selStartX,selStartLine);
      cut(selStartLine,selEndLine,selStartX,selEndX);
      unsetSelection();
  }
/**
 * The new line receives the indentation column of the current line's first non-blank character,
 * and the cursor is placed at that indentation.
 */
public void lineBreak()
{
	System.out.println("LINEBREAK CALLED");
     setModified(true); 
	if(hasSelection())  cutSelection();
	int lastIndentation  = lineAt(cY()).translateX(getFirstCharX(cY()));
	lineBreakAt(cY(),cX(),lastIndentation);
	 moveCursorAbs(lineAt(cY()+1).untranslateX(lastIndentation),cY()+1);
}
/**
 * Line holding the last brace highlight, repainted before the next highlight so the old one
 * disappears; -1 when none.
 */
int lastBraceHighlightLine=-1;      
/**
 * Examines the character just before the cursor as either a closing or an opening brace.
 */
public  void markCorrespondingBrace()    
{
	if(cX()==0) return;
	markOpeningBrace(cX()-1,cY());
	markClosingBrace(cX()-1,cY());
}
/**
 * For a closing bracket at px, the matching opener is painted in style 11. The real style is then
 * restored without repaint, so the highlight shows on screen only until that line is next
 * repainted.
 */
public  void markOpeningBrace(int px,int py)
{
	// first do the fast check
	if(px>=0&&px<lineAt(py).size()&&
		")]}".indexOf(charAt(px,py))>=0)
	{		
		if(px==0)
		{
			if(--py<0) return;
			px = lineAt(py).size();
		}
		// search matching char from here
	    int[] ret=getOpeningBrace(px,py);
		if(ret==null) return;

		if(ret[1]>=0) // there is something to highlight
		{
			px=ret[0];
			py=ret[1];
			// delete last mark and mark the line in the marker plane 
			if(lastBraceHighlightLine>=0&&lastBraceHighlightLine<size()) 
				repaintLines(lastBraceHighlightLine,lastBraceHighlightLine+1);
			lastBraceHighlightLine=py;
			char backup=styleAt(px,py);
			setStyle(11,px,py,px+1,py,true);
			setStyle(backup,px,py,px+1,py,false);
		}
	}
}
/**
 * Same screen-only highlight as markOpeningBrace, for the closer matching an opening bracket at
 * px; the search starts one character after it.
 */
public  void markClosingBrace(int px,int py)   
{
	// first do the fast check
	if(px>=0&&px<=lineAt(py).size()&&
		"({[".indexOf(charAt(px,py))>=0)
	{		
		if(px==lineAt(py).size())
		{
			if(++py>=size()) return;
			px=0;
		}
		// search matching char from here
	    int[] ret=getClosingBrace(px+1,py);
		if(ret==null) return;

		if(ret[1]<size()) // there is something to highlight
		{
			px=ret[0];
			py=ret[1];
			// delete last mark and mark the line in the marker plane 
			if(lastBraceHighlightLine>=0&&lastBraceHighlightLine<size()) 
				repaintLines(lastBraceHighlightLine,lastBraceHighlightLine+1);
			lastBraceHighlightLine=py;
			char backup=styleAt(px,py);
			setStyle(11,px,py,px+1,py,true);
			setStyle(backup,px,py,px+1,py,false);
		}
	}
}

/**
 * Runs when the line holds only a '}'. If the matching opener lies on a line after the first, the
 * line is unindented by INDENT steps until its indentation is no deeper than the opener line's.
 */
void performAutoIndentIfBrace()
{
			if(lineAt(cY()).getLastCharacter()=='}'&&lineAt(cY()).getFirstCharacter() =='}')
			{
				int px=lineAt(cY()).getLastChar();
				if(px>0)
				{
					int[] coord=getOpeningBrace(px-1,cY());
					if(coord==null) return;
					if(coord[1]>0)
					{
						int sx = lineAt(coord[1]).getFirstChar();
						int sf = lineAt(coord[1]).translateX(Math.max(0,sx));
						if(lineAt(cY()).getFirstChar()==lineAt(cY()).getLastChar()&&
							sf < lineAt(cY()).translateX(lineAt(cY()).getFirstChar()))
						{
							// do auto indent on brace
							while( sf < lineAt(cY()).translateX(lineAt(cY()).getFirstChar()))
							{
								insertTabInternal(cY(),-JXEOptions.INDENT);
								moveCursorAbs(lineAt(cY()).size(),cY());
							}
						}
					}
				}
			}
}
/**
 * As lineBreak, except that breaking after a line whose last non-blank character is '{' indents
 * the new line by a further INDENT.
 */
public  void lineBreakAutoIndent()    
{
    setModified(true); 
	if(hasSelection())  cutSelection();
	int lastIndentation  = lineAt(cY()).translateX(getFirstCharX(cY()));

	if(cX()>lineAt(cY()).getLastChar()&&lineAt(cY()).getLastCharacter()=='{')
	{
		lastIndentation=lineAt(cY()).translateX(getFirstCharX(cY())+JXEOptions.INDENT);	
	} 
	lineBreakAt( cY(),cX(),lastIndentation);
    moveCursorAbs(lineAt(cY()+1).untranslateX(lastIndentation),cY()+1);
	
}


    /**
     * Inserts at the cursor after cutting any selection, then moves past the text. cX is first
     * clamped to where the text now starts, since virtual-space padding or a clamped insert moves
     * it. For line "ab" with the cursor at 5 and no virtual space, "x" goes in at 2 and the cursor
     * ends at 3.
     */
    public  void insertAndMove( String ss)
    {
		setModified(true); 
		if(hasSelection()) cutSelection();
	    
	    if(hil != null)
	    {
	    	insertQuiet(ss,0,cY(),cX());
	    	hil.processChange(this,cY(),cY()+1,ss.length(),true,true);
	    }
	    else insert(ss,0,cY(),cX());
	    
	    cX=Math.min(lineAt(cY()).size()-ss.length(),cX);

		moveCursor(ss.length(),0); 
	if(ss.equals("}")) 
	{
		performAutoIndentIfBrace();
	}
    }
  public void highLightLine(int cy)
  {
      if(hil!=null)
      {
  	hil.processChange(this,cy,cy+1,1024,true,true);
      }
  }
  /**
   * With a selection over several lines, every line from the start line up to the one before the
   * end line is unindented; otherwise only the cursor line, keeping the cursor at the same offset
   * from the first non-blank character.
   */
  public void unInsertTab()
  {
		setModified(true); 
		if(hasSelection()&&selEndY()!=selStartY())
		{
  		for(int i=selStartY();i<selEndY();i++)
	  	{
	  		insertTabInternal(i,-JXEOptions.INDENT);
  		}
			tv.updateView(selStartY(),selEndY(),0,1024);
			return;
		}
   			int offset=cX()-lineAt(cY()).getFirstChar();
 			insertTabInternal(cY(),-JXEOptions.INDENT);
			moveCursorAbs(lineAt(cY()).getFirstChar()+offset,cY());
   			tv.updateView(cY(),cY()+1,0,1024);
  }
  /**
   * Replaces the line's leading whitespace with whitespace for its old column plus addspace, never
   * below 0. A first character at column 6 with addspace -4 leaves 2 columns.
   */
  public void insertTabInternal(int sel, int addspace)
  {
		AttributedTextLine l = lineAt(sel);
		int cx2=0;
		int pos=l.translateX(cx2=l.getFirstChar());
		l.delete(0,cx2,sel,this);
		l.insert(constructSpace(Math.max(0,pos+addspace)).toString(),0,sel,this);
  }
  public void insertTab()
  {
      setModified(true); 
		if(hasSelection()&&selEndY()!=selStartY())
		{
  		for(int i=selStartY();i<selEndY();i++)
	  	{
	  		insertTabInternal(i,JXEOptions.INDENT);
  		}
			tv.updateView(selStartY(),selEndY(),0,1024);
			return;
		}
		System.out.println("firstCharX:"+getFirstCharX(cY()));
		System.out.println("min( cX(), lineAt( cY() ).size() ):"+Math.min( cX(), lineAt( cY() ).size() ));
		
		// Taken when the cursor lies in or before the leading whitespace. The line is re-indented
		// to the next INDENT stop: from column 3 with INDENT 2, one column is added to reach 4.
		if( getFirstCharX( cY() )>= Math.min( cX(), lineAt( cY() ).size() ))
		{
			if(JXEOptions.INDENT<JXEOptions.TAB)
			{
				int pos=lineAt(cY()).translateX(cX());
				if(!JXEOptions.VIRTUALSPACE)
				pos=Math.min(pos,lineAt(cY()).translateX(lineAt(cY()).size()));
				System.out.println("inserting:"+(JXEOptions.INDENT-pos%JXEOptions.INDENT));
				System.out.println("        cx:"+cX());
				System.out.println("firstCharX:"+getFirstCharX(cY()));
				System.out.println("      pos :"+pos);
				insertTabInternal(cY(),JXEOptions.INDENT-pos%JXEOptions.INDENT);
				moveCursorAbs( lineAt(cY()).untranslateX(pos+JXEOptions.INDENT-pos%JXEOptions.INDENT),cY()); 
			}
			else
			{
				if(JXEOptions.USE_TABS) insertAndMove("\t");
				else 
				{
					int pos=lineAt(cY()).translateX(cX());
					insertTabInternal(cY(),(JXEOptions.INDENT-pos%JXEOptions.INDENT));
					moveCursorAbs(pos+(JXEOptions.INDENT-pos%JXEOptions.INDENT),cY());
				}
			}
		}
		else
		{
			if(JXEOptions.USE_TABS) insertAndMove("\t");
			else 
			{
			  String pd="";
			  int pos=lineAt(cY()).translateX(cX());
			  while(pd.length()<JXEOptions.INDENT-pos%JXEOptions.INDENT) pd+=" ";
	   		insertAndMove(pd);
  		}
		}
  }
    /**
     * Scrolls one screen and moves the cursor as far; a target past either end is ignored by
     * moveCursorAbs, so the cursor then stays put.
     */
    public void pageDown()
    {
	    int amount=tv.visibleLines();
      tv.page(amount);
      moveCursorAbs(cX(),cY()+amount);
    }
    public void pageUp()
    {
	    int amount=tv.visibleLines();
      tv.page(-amount);
      moveCursorAbs(cX(),cY()-amount);
    }
    /**
     * Line separator written between lines; CRLF by default, and replaced by the reading methods
     * with LF or CRLF according to the file read.
     */
    byte  linefeed[]={13,10};
  /**
   * Writes lines in blocks of TAB bytes. While a line has so far held only spaces and WRITE_TABS
   * is on, each full block is written as one tab. With TAB 4, eight spaces followed by "x" become
   * two tabs and "x". No separator follows the last line.
   */
  public  void writeToStream(DataOutputStream s)
  {
    try
    {
		byte[] rf=linefeed;
		byte[] bt=new byte[JXEOptions.TAB];
		byte[] actLn=null;
		boolean makeTabs;
		for(int i=0;i<size();i++)
		{
			actLn=lineAt(i).text;
			// leading runs of TAB spaces are written as tab characters
			makeTabs=true;
			int j=0;
			for(j=0;j<actLn.length;j++)
			{
				if(actLn[j]!=32||!JXEOptions.WRITE_TABS) 
				{
					makeTabs=false;
				}
				bt[j%JXEOptions.TAB]=actLn[j];				
				if(j%JXEOptions.TAB==JXEOptions.TAB-1)
				{
					if(makeTabs)
					{
						s.writeByte('\t');
					}
					else
					{
						s.write(bt);
					}
				}
			}
			if(j%JXEOptions.TAB!=0)
			{
				s.write(bt,0,j%JXEOptions.TAB);
			}
			if(i!=size()-1) s.write(rf);
		}
    }
    catch(Exception e) 
    { 
      throw new RuntimeException(e.toString());
  }
  // Reached only when every write succeeded.
  setModified(false); 
    binder().notifyTargets("save");            
  }

	/**
	 * Collects, without duplicates, the lines referenced by undo entries except group markers and
	 * kind 1 entries, covering edits since the undo stacks were last recreated.
	 */
	public JUnsafeVector getModifiedLinesSinceLastSave()
	{
		JSet set=new JSet(undo.size());
		for (int i=0; i<undo.size(); ++i)
		{
			GeneralDiff di=(GeneralDiff)undo.elementAt(i);
			if (di.kind!=4 && di.kind!=1 && di.aline!=null)
				set.add(di.aline);
		}
		JUnsafeVector ret = new JUnsafeVector(set.size());
		Enumeration el=set.enumerate();
		while(el.hasMoreElements())
		{
			ret.addElement(el.nextElement());
		}
		return ret;
	}

  public  void coreWriteToStream(DataOutputStream s)
  {
    try
    {
      byte[] rf=linefeed;
      byte[] actLn=null;
      for(int i=0;i<size();i++)
      {
	  actLn=lineAt(i).text;
	  s.write(actLn);
	  
	  if(i!=size()-1) s.write(rf);
      }
    }
    catch(Exception e) 
    { 
      throw new RuntimeException(e.toString());
    }
    setModified(false); 
    binder().notifyTargets("save");            
  }
  /**
   * Splits at CR, LF or CRLF into lines, and switches linefeed to CRLF once any CR is seen. The
   * final segment is always added, so "a\r\nb\n" gives "a", "b" and an empty line, which writes
   * back to the same bytes.
   */
  protected  void readFromByteArrayNoReplace(byte[] data) 
  {
      int  start=0,px=0;
		lines=new JUnsafeVector(data.length/40);
		
    linefeed= new byte[]{(byte) 10};
    while(px<data.length)
    {
        if((data[px]=='\r'||data[px]=='\n'||start-px>1023))
        {
        	
        	AttributedTextLine l=  new AttributedTextLine(data,start,px-start); 
              lines.addElement(l);
              if(data[px]=='\r')
              {
                if(linefeed.length==1) linefeed=new byte[]{(byte) 13,(byte) 10};
                px++;
              }
               if(px<data.length &&data[px]=='\n') px++;
              start=px;
              if(start- px>=1023)
              {
				setModified(true);
              }
              
          }
          else px++;
    }
    lines.addElement(new AttributedTextLine(data,start,px-start));
  } 
    /**
     * Expands each tab into READINTAB space bytes and ends a line at LF or after 1024 bytes; a CR
     * switches linefeed to CRLF. Other control bytes are overwritten by the next byte, and reading
     * past the data ends the loop through the exception handler, which adds the last line.
     */
    protected void  readFromByteArrayFiltered(byte[] data) 
    {
	int px=0,mx=0;
        byte[] ns=new byte[1024+JXEOptions.READINTAB];
	try
	{
	  new StringBuffer(JXEOptions.READINTAB*2);
	  lines=new JUnsafeVector(data.length/20);
	  linefeed= new byte[]{(byte) 10};
	  // reading past the end of data ends the loop through the exception
	  while(true)
	  {
	      ns[mx] = data[px++];
	      if(mx<1024&&ns[mx]>31) mx++;
	      else
	      {
		  if(ns[mx]!='\n'&&mx<1024-1) 
		  {
		      switch(ns[mx])
		      {
		    case '\t':
		      for(int counter=0;counter<JXEOptions.READINTAB;counter++)
		      {
		    	  ns[mx++]= TABCODE;
		      }
		      break;
		  	case (byte) '\r':
                    	if(linefeed.length==1) linefeed=new byte[]{(byte) 13,(byte) 10};
		    }
		    continue;
		  }
                  AttributedTextLine l = new AttributedTextLine(ns,0,mx);
                  lines.addElement(l);
		  mx=0;
                  if(mx>=1023)
                  {
			setModified(true); 
                  }
	      }
	  }
        }
	catch(Exception ex)
	{
	    if(mx>=0)
		lines.addElement(new AttributedTextLine(ns,0,mx));
	}
    }
  public  void readFromStream(DataInputStream reader) 
  {
    readFromStream(reader,false);
  }
  /**
   * Reads everything the stream reports as available. The tracker, width and undo history are
   * dropped, the text is highlighted and repainted, and "load" goes to the binder listeners.
   */
  public  void readFromStream(DataInputStream reader,boolean ignoreTabs) 
  { 
	byte[] data=null;
	tracker=null;
	maxWidth=0;
	try
	{
	    data=new byte[reader.available()];
	  reader.readFully(data);
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}
	setModified(false);

	readFromByteArrayNoReplace(data);
        if(hil!=null)
     hil.highlightAll(this);
	
	if(tv!=null) 
    	tv.updateView(0,size(),0,1024);
    undo=new Stack();
    redo=new Stack();
    binder().notifyTargets("load");
  }
  public Point getCurrentWord()
  {
    return getWordAt(cX(),cY());
  }
  public String getSelectedString()
  {
    String ret=null;
    if(hasSelection()&&selStartY()==selEndY())
    {
      ret=getSelectionAsString();	
    }
    return ret;
  }
  /**
   * Returns the identifier around tx as x = start and y = end, exclusive. In "foo bar" with tx 5,
   * the scan stops at the space at 3 and ends where charAt returns a space past the line end,
   * giving (4,7). A non-identifier character gives (tx, tx+1).
   */
  public Point getWordAt(int tx,int ty)   
  {
	int mx,my;
	int startx,endx;
	mx=tx;my=ty;
	startx=tx;endx=tx+1;
	if(Character.isJavaIdentifierPart(charAt(mx,my)))
	{
	    while(mx>=0&&Character.isJavaIdentifierPart(charAt(mx,my)))
		   mx--;
	    if(tx-mx>0)
	    {
		mx++;
	    }
	    startx=mx;
	    mx=tx;
	    while(Character.isJavaIdentifierPart(charAt(mx,my))) mx++;
	    endx=mx;
	}
    return new Point(startx,endx);
  }

  /**
   * Last modified state passed to propagateAction, so listeners hear only of changes.
   */
  boolean accessorModified=false;

    /**
     * Returns true if the text was modified since it was last loaded or saved;
     * always false for read-only documents.
     * @return boolean
     */
    public boolean isModified()
    {
	
	if(readOnly) return false;
    return accessorModified;
    }
    
    /**
     * Marking the document modified clears the redo stack, so redo can only follow undo directly.
     * "documentModified" goes to the view only when the state flips and the document is not
     * read-only.
     */
    public void setModified( boolean ms )
    {	
	if(ms)
	{
	    if(!redo.isEmpty()) redo.removeAllElements();
	}
	modified=ms;
    if(accessorModified != modified) 
    {
        accessorModified= modified; 
		if(!readOnly)
        propagateAction("documentModified", new Boolean(modified), this); 
    }   
    accessorModified= modified;        
    }
	/**
	 * Sets the raw flag without clearing redo, updating accessorModified or notifying the view.
	 */
	public void setModifiedQuiet(boolean ms)
	{
		modified=ms;
	}
	public void propagateAction(String what,Object assign,Object domain)
	{
		if(tv != this) tv.propagateAction(what,assign,domain);
	}
  public void addLine(AttributedTextLine l)
  {
    addLineAt(lines.size(),l);
  }
  public void addLine(String l)
  {
    addLine(new AttributedTextLine(l));
  }
  /**
   * Records a kind-0 undo entry holding the line, even when read-only blocks the insert.
   */
  public  void addLineAt(int pos,AttributedTextLine l)
  {
    addLineWithoutUndoAt(pos,l);
      addDiff(new GeneralDiff(pos,0,0,l));
  }
  public void insertLine(int pos,AttributedTextLine l)
  {
    addLineAt(pos,l);
  }

  public  void addLineWithoutUndoAt(int pos,AttributedTextLine l)
  {
    if (isReadOnly()) return;
    lines.insertElementAt(l,pos);
	if(tracker!=null) tracker.notifyInsert(pos);
  }
  public  void addLineWithoutUndo(AttributedTextLine l)
  {
    if (isReadOnly()) return;
    lines.addElement(l);
	if(tracker!=null) tracker.notifyInsert(lines.size()-1);
  }


  /**
   * The kind-1 undo entry keeps the removed line so undo can put the same object back.
   */
  public  void remLineAt(int pos)
  {
    addDiff(new GeneralDiff(pos,0,1,lineAt(pos)));
    remLineWithoutUndoAt(pos);
  }
  
  public  void remLineWithoutUndoAt(int pos)
  {
    if (isReadOnly()) return;
    lines.removeElementAt(pos);

	if(tracker!=null) tracker.notifyRemove(pos);
  }

  public void lockUpdate(boolean doit)
  {
    if(tv!=null)
	if(tv!=this)
    		tv.lockUpdate(doit);
  }
  /**
   * Drops any group markers on top, then replays entries until the next marker. The replay goes
   * through methods that record undo entries again, then the cursor moves to the last touched spot
   * and the affected lines are rehighlighted and repainted.
   */
  public void redo()
    {
		while(!redo.empty()&&((GeneralDiff) redo.lastElement()).kind== 4) redo.pop();
       	int mn=size()*10,mx=-1;
		int movepx=0,movepy=0;
        boolean move=false;
        lockUpdate(true);
        while(!redo.empty()
	      &&((GeneralDiff) redo.lastElement()).kind!= 4)
        {
            GeneralDiff tmp=(GeneralDiff) redo.pop();
            mn=Math.min(tmp.line,mn);
            mx=Math.max(tmp.line,mx);
            switch(tmp.kind)
            {
		case  0:
		    addLineAt(tmp.line,tmp.aline);move=true;
		    movepx=cX();movepy=tmp.line;
		    break;
		case  1:
		    remLineAt(tmp.line);move=true;
		    movepx=cX();movepy=tmp.line;
                    break;
		case  2:
		    lineAt(tmp.line).insert(new AttributedTextLine(tmp.what,0,tmp.what.length),tmp.col,tmp.line,this);
		    movepx=tmp.col;movepy=tmp.line;
                    break;
		case  3:
		    lineAt(tmp.line).delete(tmp.col,tmp.col+tmp.what.length,tmp.line,this);
		    movepx=tmp.col;movepy=tmp.line;
		    break;
            }
        }
        lockUpdate(false);
	if(mx>=0 &&mn<size())
	{
	    moveCursorAbs(movepx,movepy);
	    if(hil!=null) hil.processChange(this,mn,Math.min(size(),mx+1),0,true,false);
	    if(move)
		tv.updateView(mn,size()-1,0,1024);
	    else
		tv.updateView(mn,mx+1,0,1024);
	}
    }
    /**
     * Reverses the newest group: it drops top markers, pushes a marker onto redo, then pops
     * entries up to the next marker, pushing each onto redo and applying its inverse. A kind-0
     * entry removes the line, kind 1 re-inserts it, kind 2 deletes the stored text and kind 3
     * re-inserts it.
     */
    public void undo()
    {
	while(!undo.empty()&&((GeneralDiff) undo.lastElement()).kind== 4)
		undo.pop();
	redo.push(new GeneralDiff( 4));
	int mn=size()*10,mx=-1;
	int movepx=0,movepy=0;

	boolean move=false;
        lockUpdate(true);
	while(!undo.empty()
	      &&((GeneralDiff) undo.lastElement()).kind!= 4)
        {
	    GeneralDiff tmp=(GeneralDiff) undo.pop();
            redo.push(tmp); 
            mn=Math.min(tmp.line,mn);
            mx=Math.max(tmp.line,mx);
            switch(tmp.kind)
            {
		case  0:
		    remLineWithoutUndoAt(tmp.line);move=true;
		    movepx=cX();movepy=tmp.line;
		    break;
		case  1: 
		    addLineWithoutUndoAt(tmp.line,tmp.aline);move=true;
		    movepx=cX();movepy=tmp.line;
                    break;
		case 2:
		    lineAt(tmp.line).delete(tmp.col,tmp.col+tmp.what.length,tmp.line,null);
		    movepx=tmp.col;movepy=tmp.line;
                    break;
		case 3:
		    lineAt(tmp.line).insert(new AttributedTextLine(tmp.what,0,tmp.what.length),tmp.col,tmp.line,null);
		    movepx=tmp.col;movepy=tmp.line;
		    break;
            }
        }
	lockUpdate(false);
	// mx stays -1 when the group was empty, and then nothing is moved or repainted.
	if(mx>=0 && mn<size())
	{
	    moveCursorAbs(movepx,movepy);
	    if(hil!=null) hil.processChange(this,mn,Math.min(size(),mx+1),0,true,false);
	    if(move) 
	    {
		tv.updateView(mn,size()-1,0,1024);
	    }
	    else
		tv.updateView(mn,mx+1,0,1024);
	}
	}

  public void repaint()
  {
    tv.repaintAll();
  }
  public void markUndoDiff()
  {
    addDiff(new GeneralDiff( 4));
  }
  /**
   * Consecutive group markers collapse into one, so empty groups are not stored.
   */
  public  void addDiff(GeneralDiff diff)
  {
    if(diff.kind == 4&&undo.size()>0&&((GeneralDiff) undo.lastElement()).kind== 4) return;
    if(undo.size()%100==0)
      System.out.println("!!!!!!!!! Diff size "+undo.size()+" !!!!!!!!!!!!!!!");
    undo.push(diff);
  }
    /**
     * Joins line texts with "\n", with no trailing newline; clipboardCopy relies on this for the
     * system clipboard text.
     */
    public String toString()
    { 
        System.out.println("------------------TD.toString()-----------------------");
        StringBuffer ret=new StringBuffer(size()*40);
        for(int i2=0;i2<size();i2++)
        {
			ret.append(lineAt(i2).toString());
			if( i2!=size()-1)
		   		ret.append("\n");
        }
        return ret.toString();
    }

	public boolean isEqual(TextDocument bd,boolean differenceIsFatal)
	{
		if(bd.size()!=size()) return false;
		for(int i=0;i<size();i++)
		{
			if(!lineAt(i).isEqual(bd.lineAt(i),differenceIsFatal)) return false;
		}
		return true;
	}
    
	/**
	 * Selects the next match found by DocumentStream, or clears the selection when there is none.
	 * The cursor then goes back to where it was, leaving only the selection changed.
	 */
	public void findAndSelectForward(String what,int startindex,int count) 
  		{
   			int oPx=cX();
   			int oPy=cY();
   			if(what==null) return;
   			if(what.length()==0) return;
   			DocumentStream ds = new DocumentStream(this,startindex,count);
      lockUpdate(true);
   
      
      if(ds.findNext(what, true))
      {
          setSelection(ds.posX()-what.length(),ds.posY(),ds.posX(),ds.posY());
          moveCursorAbs(ds.posX(),ds.posY());
      }
	else
	{
            unsetSelection();
	}
   			moveCursorAbs(oPx,oPy);
      lockUpdate(false);
      repaintAll();
  		}
	public void replaceAll(String what, String with)
	{
		int oPx=cX();
		int oPy=cY();
		if(what==null) return;
		if(with==null) return;
		if(what.length()==0) return;
	        DocumentStream ds = new DocumentStream(this,0,0);
		lockUpdate(true);
		// Each match is selected so that insertAndMove cuts it before typing the replacement.
		while(ds.findNext(what,true))
	        {
	          setSelection(ds.posX()-what.length(),ds.posY(),ds.posX(),ds.posY());
	          moveCursorAbs(ds.posX(),ds.posY());
		  insertAndMove(with);
		  // Skips the extra characters of a longer replacement so they are not searched again;
		  // after a shorter one it steps back to the first character behind it.
		  for(int i=0;i<with.length()-what.length();i++)
		  {
		    ds.read();
	          }
		  for(int i=0;i<what.length()-with.length();i++)
		  {
		    ds.readBackward();
	          }
	      }
	      unsetSelection();
	      moveCursorAbs(oPx,oPy);
	      lockUpdate(false);
	}
  	/**
  	 * Finds the line of a marker: the scan counts "//" and "$$", skips the next character, and
  	 * then compares what follows with pattern, returning the line on a full match. "//$$ init"
  	 * matches pattern "init"; a mismatch restarts the marker search, and -1 means no match.
  	 */
  	public int findPatternLine( int to,String pattern  )
	{
		DocumentStream di=new DocumentStream(this,0,to);
		int ch;
		// mode counts the characters of the marker "//$$"; after it and one more character the pattern must follow
		int mode=0;
		while((ch=di.read())>0)
		{
			if(ch=='/'&&mode<2) mode++;
			else if(ch=='$'&&(mode==2||mode==3)) mode++;
			else if(mode==4)
			{
				int l=0;
				while((ch=di.read())>0)
				{
					if(ch==pattern.charAt(l))
					{
						l++;
						if(l==pattern.length()) return di.posY();
					}
					else
					{
						mode=0;
						break;
					}
				}
			}
			else mode=0;				
		}
		return -1;
	}
	/**
	 * Each matrix row holds an index into this document, an index into the other one and a mark
	 * flag. The first row whose target lies strictly inside the outer bounds starts the scan;
	 * smaller tracks the last row whose successor did not rise within the bounds, and the widest
	 * span from smaller to i+1 is kept and flagged. The parts on either side are then handled
	 * recursively, with the span's targets as new bounds.
	 */
	void findSequenceAndMark( int outfirstindex,int outlastindex,int firstindex,int lastindex,int matrix[][])
	{
		// first entry whose target index lies inside the outer bounds
		int insideFirst;
		if(matrix[firstindex][1]>outfirstindex&&matrix[firstindex][1]<outlastindex) insideFirst=firstindex;
		else
		{
			for(insideFirst=firstindex+1;insideFirst<lastindex&&
				(matrix[insideFirst][1]<=outfirstindex||matrix[insideFirst][1]>=outlastindex);insideFirst++)
			{
			}
			if(insideFirst>=lastindex) return;
		}
		int bval=insideFirst;
		int eval=insideFirst+1;
		int smaller=bval;
		// Reads matrix[i+1] up to row lastindex, which exists because callers allocate spare rows
		// past the data.
		for(int i=bval;i<lastindex;i++)
		{
			if(matrix[i][1]<matrix[i+1][1]&&matrix[i][1]<outlastindex&&matrix[i][1]>outfirstindex) 
			{
				if(eval-bval<i+2-smaller) // check if this is the longest sequence
				{
					bval=smaller;
					eval=i+2;
				}
			}
			else
			{
				smaller=i;
			}
		}
		for(int i=bval;i<eval;i++)
		{
			matrix[i][2]=1;
		}
		if(firstindex<bval)
		{
			findSequenceAndMark( outfirstindex,matrix[bval][1],firstindex,bval,matrix);
		}
		if(lastindex>eval)
		{
			findSequenceAndMark( matrix[eval-1][1],outlastindex,eval,lastindex,matrix);
		}
	}

	/**
	 * Pairs lines of this range with lines that occur exactly once in the other range, uses each
	 * such line once, flags a consistent set of pairs and recurses on the gaps between flagged
	 * pairs. Each level appends its matrix, ended by a -1 in column 0, to outMatrix.
	 */
	public void diffToInternal(
		int outfirstindex,int outlastindex,
		int firstindex,int lastindex,
		TextDocument bd,
		int bfirstindex,int blastindex,
		JUnsafeVector outMatrix)
	{
		if(lastindex-firstindex<=0||blastindex-bfirstindex<=0) return;
		// Build table for quick access
		JUnsafeTable ht=new JUnsafeTable((blastindex-bfirstindex)*2);	
		// Pairs never outnumber the shorter range, and three spare rows hold the two sentinels and
		// the row read past the data by findSequenceAndMark.
		int [][] matrix=new int[Math.min(lastindex-firstindex,blastindex-bfirstindex)+3][3];
		int l=0;
		Object s=null;
		int frequence=0;
		// lines occurring more than once are marked with Boolean.TRUE
		for(int i=bfirstindex;i<blastindex;i++)
		{
					if((s=ht.get(bd.lineAt(i)))!=null)
					{
						if(!(s instanceof Boolean)) frequence--;
						ht.put(bd.lineAt(i),Boolean.TRUE);
					}
					else
					{
						ht.put(bd.lineAt(i),new Integer(i)); 
						frequence++;
					}
		}
		// When no line of the other range is unique, its first line is entered anyway, so at least
		// one pair can form.
		if(frequence==0) ht.put(bd.lineAt(bfirstindex),new Integer(bfirstindex));
		for(int i=firstindex;i<lastindex;i++)
		{
					if((s=ht.get(lineAt(i)))!=null&&
						!(s instanceof Boolean)
						)
					{
						if(i==58)
						{
								i=-1+i+1;
						}
						matrix[l][0]=i;
						matrix[l++][1]=((Integer)s).intValue();
						ht.remove(lineAt(i));
					}
		}
		findSequenceAndMark(outfirstindex,outlastindex,0,l,matrix);	
		// add sentinel
		matrix[l][0]=lastindex;
		matrix[l][1]=blastindex;
		matrix[l++][2]=1;
		matrix[l][0]=firstindex-1;
		matrix[l][1]=outfirstindex;
		matrix[l][2]=1;
		int lastVal=l;
		if(lastindex-firstindex>1)
		{
			for(int i=0;i<l;i++)
			{
				if(matrix[i][2]!=0)
				{
					if(matrix[i][0]-matrix[lastVal][0]>1
						&& (matrix[lastVal][1]!=outfirstindex||matrix[i][1]!=outlastindex) 
						)
						{  
							diffToInternal(
								matrix[lastVal][1],matrix[i][1],
								matrix[lastVal][0]+1,matrix[i][0],
								bd,
								matrix[lastVal][1]+1,matrix[i][1],
								outMatrix);
						}
					lastVal=i;
				}
			}
		}
		l--;
		matrix[l][0]=-1;
		outMatrix.addElement(matrix);
	}
	/**
	 * Gathers every flagged pair from all levels, sorts them by this document's line, keeps a
	 * consistent chain with one more findSequenceAndMark pass, and returns rows of [this line,
	 * other line]. Rows whose indices do not rise on both sides are printed as warnings.
	 */
	public int[][] diffTo(TextDocument bd)
	{
		JUnsafeVector matrixList=new JUnsafeVector(50);
		diffToInternal(-1,9999999,0,size(),bd,0,bd.size(),matrixList);
		int[][] part;
		int[][] ret=null;
		
		int length=0;
		for(int i=0;i<matrixList.size();i++)
		{
			part=(int[][])matrixList.elementAt(i);	
			for(int j=0;part[j][0]>=0;j++)
			{
				if(part[j][2]!=0) 
				{
					length++;
				}
			}
		}
		JUnsafeArray result= new JUnsafeArray(length);
		
		for(int i=0;i<matrixList.size();i++)
		{
			part=(int[][])matrixList.elementAt(i);	
			for(int j=0;part[j][0]>=0;j++)
			{
				if(part[j][2]!=0) 
				result.add(part[j]);
			}
		}

		JArray.QuickSort(result,new ISortFunc() 
		{	
			public boolean isGreaterOrEqual(Object o1,Object o2) 
			{
				if(((int[]) o1)[0]<((int[]) o2)[0]) 
				return false;
				else return true;
			}
			}
		);
		// One extra row is allocated for the read past the last entry in findSequenceAndMark.
		ret=new int[result.size()+1][3];
		for(int i=0;i<result.size();i++)
		{
			int[] t=(int[]) result.at(i);
			ret[i][0]=t[0];
			ret[i][1]=t[1]; 
			ret[i][2]=0;
		}
		findSequenceAndMark(-1,99999999,0,ret.length-1,ret);

		// remove all unclean lines
		int lengt=0;
		for(int i=0;i<ret.length-1;i++)
		{
			if(ret[i][2]!=0) lengt++;
		}
		int[][] ret2=new int[lengt][2];
		int cnt=0;
		for(int i=0;i<ret.length-1;i++)
		{
			
			if(ret[i][2]!=0) 
			{
				ret2[cnt][0]=ret[i][0];
				ret2[cnt++][1]=ret[i][1];
			}
		}
		if(cnt!=ret.length-1) 
		{
	    	System.out.println("! \tDiff Warning: nachbesserung war n\u00f6tig");
	    	System.out.println("");
	    	System.out.println("");
	    	System.out.println("");
	    	System.out.println("");
		}
		boolean error=false;
		for(int ll=1;ll<ret2.length;ll++)
		{
			if(ret2[ll][0]<=ret2[ll-1][0]) 
			{
		    	System.out.println("!!!!!!!!!!!!!!!!!!! fehler in diff links"+ret2[ll-1][0]+"=>"+ret2[ll-1][0]);
		        System.out.println("!!!!!!!!!!!!!!!!!!!                     "+ret2[ll+0][0]+"=>"+ret2[ll+0][0]);
				error=true;
			}
			if(ret2[ll][1]<=ret2[ll-1][1]) 
			{
		    	System.out.println("!!!!!!!!!!!!!!!!!!! fehler in diff rechts"+ret2[ll-1][1]+"=>"+ret2[ll-1][1]);
		        System.out.println("!!!!!!!!!!!!!!!!!!!                      "+ret2[ll+0][1]+"=>"+ret2[ll+0][1]);
				error=true;
			}
		}
		if(error)
		{
			for(int ll=0;ll<ret2.length;ll++)
			{
		    	System.out.println(ret2[ll][0]+" "+ret2[ll][1]);
			}
		}
		return ret2;
	}
	/**
	 * For each line here, gives the Integer index of a line the hash table matches in doclinks, or
	 * else the line's text.
	 */
	public Object[] recoveryDiff(TextDocument doclinks)
	{
		JUnsafeTable ht=new JUnsafeTable(doclinks.size()*2);
		Object[] ret;
		ret=new Object[size()];
		for(int i=0;i<doclinks.size();i++)
		{
			ht.put(doclinks.lineAt(i),new Integer(i));
		}
		for(int ln=0;ln<ret.length;ln++)
		{
			if(ht.get(lineAt(ln))!=null) 
				ret[ln]=ht.get(lineAt(ln));
			else
				ret[ln]=lineAt(ln).toString();
		}
		return ret;
	}
	// returns the position of the matching closing brace, or null if none is found
	public int[] getClosingBrace(int pos,int ypos)
	{
		int open=0;
		int ret[]=new int[2];
		while(ypos<size()&&open>=0)
		{
			switch(charAt(pos,ypos))
			{
				case '{':
				case '(':
				case '[':
					open++;
					break;
				case '}':
				case ')':
				case ']':
					open--;
					break;
			}
			ret[0]=pos;
			ret[1]=ypos;
			pos++;	
			if(pos>=lineAt(ypos).size())
			{
				ypos++;	
				pos=0;	
			}
		}	 
		if(open>=0) return null;
		return ret;
	}
	/**
	 * Selects from the nearest unmatched opening bracket before the cursor or selection start to
	 * just after the matching closer following the cursor or selection end. A search running off
	 * either end stops at the document boundary; the return value is false in every case.
	 */
	public boolean markBraces()
	{
		int open=0;
		int px,py;
		if(hasSelection())
		{
			px=selStartX();
			py=selStartY();
		}
		else
		{
			px=cX();
			py=cY();
		}

		// first find opening brace
		while(py>=0&&open>=0)
		{
			if(--px<0) 
			{
				if(--py>=0) px=lineAt(py).size();
				else {px=0;break;}
			}
			switch(charAt(px,py))
			{
				case '{':
				case '(':
				case '[':
					open--;
					break;
				case '}':
				case ')':
				case ']':
					open++;
					break;
			}
		}
		int sx=px;
		int sy=Math.max(0,py);
		if(hasSelection())
		{
			px=selEndX();
			py=selEndY();
		}
		else
		{
			px=cX();
			py=cY();
		}
		// now find closing brace
		open=0;
		while(py<size()&&open>=0)
		{
			switch(charAt(px,py))
			{
				case '{':
				case '(':
				case '[':
					open++;
					break;
				case '}':
				case ')':
				case ']':
					open--;
					break;
			}
			px++;
			if(px>=lineAt(py).size())
			{
				py++;	
				px=0;	
			}
		}
		py=Math.min(size()-1,py);
		// A selection end at column 0 of a later line is pulled back to the end of the line before
		// it.
		if(py>0&&px==0) {py--;px=lineAt(py).size();}
		moveCursorAbs(sx,sy);
		setSelection(sx,sy,px,py);
		return false;
	}
	/**
	 * Scans backward from just before pos, and stops at the first opener not closed in between,
	 * returning its position. Running off the document start gives null.
	 */
	public int[] getOpeningBrace( int pos, int ypos )
	{
		int open=0;
		while(ypos>=0&&open>=0)
		{
			pos--;
			if(pos<0) 
			{
				if(--ypos>=0) pos=lineAt(ypos).size();
				else break;
			}
			switch(charAt(pos,ypos))
			{
				case '{':
				case '(':
				case '[':
					open--;
					break;
				case '}':
				case ')':
				case ']':
					open++;
					break;
			}
		}
		if(ypos<0) return null;
		int[] ret = new int[2];
		ret[0]=pos;
		ret[1]=Math.max(0,ypos);
		return ret;
	}
	/**
	 * Loads a fixed file path, prints the lines found by findPatternLine for three patterns, waits
	 * one second and exits with status -1.
	 */
	static public void main(String argv[])
	{
		TextDocument file= new TextDocument();
		file.coreLoad(new File("g:\\j11\\classes11\\Jxe\\TextDocument.java"));
		System.out.println(file.findPatternLine(0,"234"));
		System.out.println(file.findPatternLine(0,"app_init"));
		System.out.println(file.findPatternLine(0,"strulli"));
	  try
    {
      Thread.sleep(1000);
    }
	  catch(Exception e)
      {
        e.printStackTrace();
      }

	  System.exit(-1);
	}
  public int visibleLines()
  {
      if(tv!=null&&tv!=this)
	  return tv.visibleLines();
      return 0;
  }
  /**
   * Empty because a document acting as its own view has nothing to paint.
   */
  public void updateView(int y1,int y2,int x1,int x2)
  {
  }
  public void setOffset(int line)
  {
      if(tv!=null&&tv!=this)
	  tv.setOffset(line);
  }
  public void page(int lines)
  {
      if(tv!=null&&tv!=this)
	  tv.page(lines);
  }
  public Frame getTopFrame() 
  { 
      if(tv!=null)
	  return tv.getTopFrame();
      return null;
  }
  
  public void adjustPosition(int x,int y)
  {
      if(tv!=null)
	  if(tv!=this)
		tv.adjustPosition(x,y);
  }

/**
 * Loads f into a separate document and pastes it at the cursor like clipboard text.
 */
public void pasteFile(File f) 
{
	
	pasteDoc(new TextDocument(f));
}
public void pasteDoc(TextDocument td) 
{
	paste(td,cY(),cX());
}
}
