/*
 * Assigns style codes to ranges of a TextDocument by scanning it with a DocumentStream, then asks
 * the document's view to repaint. highlightAll and start scan from a position to the end of the
 * document. processChange reads the comment state of the nearest non-blank lines around an edit,
 * and runToEscEnd restyles the edited lines, running again when a block comment has been opened or
 * closed. The scanner run() is steered by instance flags (startState, minimumY,
 * stopAtFirstComment, stopAfterFirstComment, onlyLines, ignoreLines, doUpdate) that each entry
 * point sets before calling it. Identifier tokens take the style returned by the
 * ISyntaxHighlighter, or 0 when none is set.
 */
package Jxe.highlighters;

import Jxe.DocumentStream;
import Jxe.IHighlighter;
import Jxe.ISyntaxHighlighter;
import Jxe.TextDocument;

import editapp.SourceBase;


public class JavaHighlighter implements IHighlighter
{  static int CLASS = 1;
   static int METHOD = 2;
   static int NUMBER = 3;
   static int KEYWORD = 4;
   static int COMMENT = 5;
   static int ID = 6;
   static int STRING = 7;
   static int CHAR = 8;
   static int LINECOMMENT = 9;
   /**
    * Uses SourceBase.This() as the colour generator, falling back to null when that class cannot
    * be loaded. The document stays null until setDoc or processChange binds one.
    */
   public JavaHighlighter()  {  try {
       init(null, SourceBase.This(), 0, 0); 
   } catch (NoClassDefFoundError e) {
     init(null, null, 0,0);
   } 
   }
   public JavaHighlighter(ISyntaxHighlighter color_gen){  init(null, color_gen, 0, 0);  }
   /**
    * Rebinds the stream only when a different document is passed, then restyles everything from
    * the origin.
    */
   public void highlightAll(TextDocument doc)
   {  System.out.println("***** Highligh All");
      if(this.doc!=doc)  this.setDoc(doc);
      ds.setPosition(0, 0);
      start();
   }
   DocumentStream ds;
   TextDocument doc;
   ISyntaxHighlighter ish;
   
   public void setDoc(TextDocument doc)   {  ds = new DocumentStream(doc, 0, 0);  this.doc = doc;  }
   public TextDocument getDoc() {  return doc;  }
   public JavaHighlighter(TextDocument doc, ISyntaxHighlighter ish, int x,int y) { init(doc, ish,x, y); }
   /**
    * Scans to the end with a separate instance over the same document and generator, so this
    * instance's stream position is left unchanged.
    */
   public void startNewInstance(int x, int y)  {  JavaHighlighter hl = new JavaHighlighter(ds.getDoc(), ish, x, y);  hl.start(); }   
   
   int startState;
   int minimumY;
   boolean stopAtFirstComment = false;
   boolean stopAfterFirstComment = false;
   boolean doUpdate = true;
   boolean onlyLines = false;
   boolean ignoreLines =false;
   
   
   /**
    * Keeps calling start() on a fresh instance while its stream row is inside the document and not
    * past miny.
    */
   public void startNewInstance(int x, int y, int len,  int miny)  
    {  JavaHighlighter hl = new JavaHighlighter(ds.getDoc(), ish, x, y);  
       hl.minimumY = miny;
      hl.stopAfterFirstComment = true;
      while( (hl.ds.posY() < ds.getDoc().size()) && (hl.ds.posY() <= miny)) 
         hl.start();
    }   

   public void init(TextDocument doc, ISyntaxHighlighter ish, int x,int y){  ds = new DocumentStream(doc, x, y);  this.doc = doc;  this.ish = ish; }   
   public void processChange(TextDocument doc,int y, int fy, int ll,  boolean all_texts_chg, boolean update)
   {  if(this.doc!=doc)  this.setDoc(doc);
       processChange(y, fy, ll,   all_texts_chg, update);
   }
     
   public void processChange(int y, int fy, int ll,  boolean all_texts_chg, boolean update)
   {  try{        
      int yc= y;
      int xc = 0;
      char before_style = 0;
      char after_style = 0;
      // The search for the earlier line stops at line 0, because it requires yc>0.
      if(yc>0) 
         {  while( yc>0 && ((xc = doc.getLastCharX(yc-1)) < 0)) yc--;
            if(xc>=0) 
            {  before_style = doc.styleAt(xc ,yc-1-0);
               if(xc>0 && doc.charAt(xc,yc-1 )=='/' && doc.charAt(xc-1,yc-1)=='*') before_style=0;
            }
         }
      int yfc = y;
      if(yfc<doc.size()-1) 
      {  while(yfc<doc.size()-1 && ((xc = doc.getFirstCharX(yfc+1)) >= doc.lineAt(yfc+1).size()) ) yfc++;
         if(xc>=0 && yfc<doc.size()-1) 
         {  after_style = doc.styleAt(xc, yfc+1);    
            if(xc<doc.lineAt(yfc+1).size()-1 && doc.charAt(xc,yfc+1 )=='/' && doc.charAt(xc+1,yfc+1)=='*') after_style=0;
         }
      }
      runToEscEnd(y, fy, before_style, after_style, update);
    } catch(Exception e)  { e.printStackTrace();  doc.getView().updateView(y, fy, 0, 1024);   }
   }
    // restyles the changed lines, then goes on past them when the comment state at their end has changed
    public void runToEscEnd(int y, int fy, int one, int two, boolean update) 
    {  ds.docX = 0; ds.docY = y;
       minimumY = fy-1;
       doUpdate=false;
       ignoreLines = false;
       if(one == COMMENT) startState = COMMENT;
       else startState = 0;
       stopAfterFirstComment = false;
       stopAtFirstComment = false;
       onlyLines = true;
       run();
       int lc = doc.getLastCharX(fy-1);
       int last_style;
       if(lc!=-1 && (lc>0 && doc.charAt(lc,fy-1)=='/' && doc.charAt(lc-1,fy-1)=='*' || doc.styleAt(lc, fy-1)!=COMMENT)) last_style = 0;
       else last_style = COMMENT;
       if(two==COMMENT && last_style!=COMMENT)
       {  startState = 0;
          stopAfterFirstComment = true;
          stopAtFirstComment = true;
          onlyLines = false;
          ignoreLines = true;
          run();
       }
       if(two!=COMMENT && last_style==COMMENT)
       {  if(one == COMMENT) startState = COMMENT;
          else startState = 0;
          ds.docX = 0;
          ds.docY = y;
          stopAfterFirstComment = true;
          stopAtFirstComment = false;
          onlyLines = false;
          ignoreLines = false;
          run();
       }
       if(update) doc.getView().updateView(y, ds.posY()+1, 0, 1024);
    }
   
   public void start(int x, int y){  ds.docX = x; ds.docY=y; start(); }
   public void start()
   {  stopAtFirstComment=false; stopAfterFirstComment=false; doUpdate = true;   onlyLines = false;
      startState = 0; minimumY = doc.size(); run();  
   }
   /**
    * The inner loop handles non-identifier characters, and also a pending comment state. It covers
    * line comments, block comments, strings, char literals and single punctuation characters. The
    * outer part gathers identifier runs and styles them through ish. After each token, the scan
    * returns if the token ends below minimumY and ignoreLines is off.
    */
   public synchronized void run()
   {  StringBuffer token = new StringBuffer(50);
      int token_start_x = ds.posX();
      int token_start_y = ds.posY();
      int token_end_x = ds.posX();
      int token_end_y = ds.posY();
      char c  = (char) ds.read();
      while(c!= (char)-1)
      {  
         // Reads as (not end and not an identifier char) or starting inside a comment.
         while( c!=(char)-1 && !Character.isJavaIdentifierPart(c) || startState == COMMENT)
         {
            token_start_y = ds.posY();
            token_start_x = ds.posX();
                   if(c == '/'   || startState == COMMENT) 
                   {  if(startState == COMMENT) {   startState = 0;  if(c != (char)-1) ds.readBackward();  c = '*';  }
                      else c = (char) ds.read();
                      switch ((char) c) 
                      {  case '/':
                           if(token_start_x>0) token_start_x--;
                           // Reads until the stream moves to another row, so the comment ends at
                           // the last column of its starting line.
                           while(c!= (char)-1 && ds.posY() == token_start_y)
                           {
                              token_end_y = ds.posY();
                              token_end_x = ds.posX();
                              c = (char) ds.read();
                              }
                           ds.getDoc().setStyle(LINECOMMENT,token_start_x, token_start_y, token_end_x, token_end_y, false);
                           // The empty statement means carry on; otherwise the scan stops here.
                           if(ignoreLines || token_end_y <= minimumY); 
                           else  return;
                           token.setLength(0); 
                           token_start_x = token_end_x;
                           token_start_y = token_end_y;
                        break;
                        case '*':
                           // Returns before styling, so the comment keeps its previous styles.
                           if(stopAtFirstComment) return;
                           char old_c = (char) ds.read();
                           c  = (char) ds.read();
                           while(c!=(char)-1) { if(c == '/' && old_c == '*') {  break;  }
                                                // In onlyLines mode the comment is cut at the edited
                                                // region; runToEscEnd's later passes continue it.
                                                if(onlyLines && ds.posY() > minimumY) break;
                                                old_c = c;
                                                c = (char)ds.read();
                                              }
                           if(token_start_x>0) token_start_x--;
                           token_end_y = ds.posY();
                           token_end_x = ds.posX();

                           ds.getDoc().setStyle(COMMENT,token_start_x, token_start_y, token_end_x, token_end_y, false);
                           token.setLength(0); 
                           token_start_x = token_end_x;
                           token_start_y = token_end_y;
                           // Continues in a full scan (both flags off), or while still within
                           // minimumY when ignoreLines is off; otherwise returns.
                           if(!stopAfterFirstComment && !onlyLines || !ignoreLines && token_end_y <= minimumY); 
                           else  return;
                        break;
                        default:
                           // The character after '/' does not start a comment. It is pushed back
                           // to be reread, and only the '/' gets style 0.
                           if(c != (char)-1) ds.readBackward();
                           if(token_start_x>0) token_start_x--;
                           token_end_y = ds.posY();
                           token_end_x = ds.posX();
                           ds.getDoc().setStyle(0,token_start_x, token_start_y, token_end_x, token_end_y, false);
                           token.setLength(0); 
                           token_start_x = token_end_x;
                           token_start_y = token_end_y;
                           c = (char) ds.read();
                        break;
                        
                      }
                   }
                else  if(c == '"')
                   {  char oldC;
                         c = (char) ds.read();
                         // The string ends at a closing quote, at the end of its line, or at end
                         // of input. A backslash consumes the next character, so \" does not end
                         // it.
                         while(c!=(char)-1 && c!='\"' && token_start_y == ds.posY() )
                         { if( c=='\\') oldC = (char) ds.read();
                            c = (char) ds.read();
                         }
                         if(token_start_x>0) token_start_x--;
                           // If the read crossed onto the next row, it steps back so the styled
                           // range stays on the starting line.
                           if(ds.posY()>token_start_y) ds.readBackward();
                           token_end_y = ds.posY();
                           token_end_x = ds.posX();
                           ds.getDoc().setStyle(STRING,token_start_x, token_start_y, token_end_x, token_end_y, false);
                           if(ignoreLines || token_end_y <= minimumY); 
                           else  return;

                         token.setLength(0); 
                         c = (char) ds.read();
                   }
                else  if(c == '\'')
                   {  char oldC;
                      char charContent ='\'';
                         // Plain literal 'a': reads a, then the closing quote at 232. Escaped
                         // literal '\n': reads \, then n, then the quote.
                         if( (char) ds.read() == '\\')
                         {  oldC = (char) ds.read();
                            // A Unicode escape such as '\u0041' also takes its four hex digits.
                            if(oldC == 'u')
                            {  while(oldC == 'u') oldC = (char) ds.read();
                               for(int i = 0; i < 3; i++) ds.read();
                            }
                         }
                         token_end_y = ds.posY();
                         token_end_x = ds.posX();
                         charContent = (char) ds.read();
                         if(token_start_x>0) token_start_x--;
                           token_end_y = ds.posY();
                           token_end_x = ds.posX();
                           ds.getDoc().setStyle(CHAR,token_start_x, token_start_y, token_end_x, token_end_y, false);
                         token.setLength(0); 
                         c = (char) ds.read();
                         if(ignoreLines || token_end_y <= minimumY); 
                           else  return;
                   }
                   else
                   {  ds.readBackward();
                      int start_x = ds.posX();
                      int start_y = ds.posY();
                      c = (char) ds.read();
                      if(ds.posY()<ds.getDoc().size()) 
                      ds.getDoc().setStyle(0,start_x, start_y, ds.posX(), ds.posY(), false);
                      
                         if(ignoreLines ||token_end_y <= minimumY); 
                         else  return;

                      token_start_x = ds.posX();
                      token_start_y = ds.posY();
                      c = (char) ds.read();
                   }
            
         }
         if(c==(char)-1) break;
         while(Character.isJavaIdentifierPart(c))
         {  token.append(c);
            token_end_y = ds.posY();
            token_end_x = ds.posX();
            c = (char) ds.read();
         }
         // Skips spaces and control characters; end of input reads as 0xFFFF and stops the loop.
         while(c<=32)
               c = (char) ds.read();
         // A following '(' is appended, so typeOf sees "name(" for calls and declarations.
         if(c=='(') token.append(c);
         int what = 0;
         if(ish!=null)  what = ish.typeOf(   token.toString());
         ds.getDoc().setStyle(what, token_start_x, token_start_y, token_end_x, token_end_y, false);
         token.setLength(0); token_start_x = token_end_x;
         token_start_y = token_end_y;
            if(ignoreLines || token_end_y <= minimumY); 
               else  return;
        
         }
      // start() sets doUpdate; runToEscEnd clears it and repaints only its own range.
      if(doUpdate) doc.getView().repaintAll();
      System.out.println("hl end");
   }
}
