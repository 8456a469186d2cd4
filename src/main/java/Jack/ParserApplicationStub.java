/*
 * Drives a two-stage parse: a Scanner built from the start-symbol rules turns characters into
 * token ids, and a PRuleBase built from the grammar rules parses those tokens on a PInputStack.
 * Setup goes through initComplete or initWithScanner, and input goes through setInput or
 * parse(JackInputStream). parse() builds a new stack and root symbol tree on every call. The
 * scanner and rule base are serialized by saveTo and restored by LoadFrom, but the transient error
 * handler, debugger, tree and stack come back null and must be set again.
 */
package Jack;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class ParserApplicationStub implements ISymbolTranslator, Serializable {
static final long serialVersionUID = 7162625831330845675L;
  transient IDebugWaiter dbg;
  transient ErrorHandler err;
  /**
   * Token source for the rule base: a Scanner after initComplete, or whatever initWithScanner or
   * setInput supplied.
   */
  JackInputStream scan;
  PRuleBase prb;
  transient PSymbolTree rootST;
  transient PInputStack is;
  public static boolean HardcodedJavaComments = false;

/**
 * Reads the whole file into memory, then deserializes from the byte array; any failure is printed
 * and yields null. The restored scanner has no error handler or input, so call setErrorHandler
 * before setInput, because Scanner.setInput resets its handler.
 */
public static ParserApplicationStub LoadFrom(File f) {
     ParserApplicationStub Result = null;
     try {
     int length = (int) f.length(); 
     byte[] data = new byte[length];
     FileInputStream fis = new FileInputStream(f);
     long startTime=System.currentTimeMillis();
     System.out.println(new StringBuffer("ParserApplicationStub::LoadFrom file length ").append(f.length()).toString());
     try { new java.io.DataInputStream(fis).readFully(data,0,(int)f.length()); } finally { fis.close(); }
     ObjectInputStream is= new ObjectInputStream(new ByteArrayInputStream(data));
     Result =(ParserApplicationStub)is.readObject();
     is.close();
     System.out.println(new StringBuffer(".. needed ").append(System.currentTimeMillis()-startTime).toString());
   } catch(Exception e) {
     e.printStackTrace();
   }
   return Result;
  }
  public void initComplete(String[][]startSymbols,String[][] rules,ErrorHandler err,IDebugWaiter dbg) {
    this.dbg=dbg;
    if(err==null) err= new ErrorHandler();
    this.err= err;
    // The scanner must exist before reInitParser, because the rule base is initialised against it.
    scan= new Scanner(startSymbols,err);
    reInitParser(rules);
  }
  public boolean isScannerSymbol(Jack.InputObject io) {
     // Ids below the scanner's idBase count as scanner symbols; all others do not.
     if(io.intValue()>=scan.idBase()) return false; else return true;
  }
  public void saveTo(File f) {
  try {
      FileOutputStream fos=new FileOutputStream(f);
      ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fos,50000));
      oos.writeObject(this);
      oos.flush();
      fos.close();
  } catch (Exception e) { System.err.println(e);}
  }

  public  void initWithScanner(JackInputStream scanner,String[][]rules) {
    // There is no err parameter here, so this tests the field, and an existing handler is kept.
    if(err==null) err= new ErrorHandler();
    this.scan= scanner;
    reInitParser(rules);
  }

  public void reInitParser(String[][]rules) {
    prb= new PRuleBase();
    prb.init(rules,scan);
  }
  public Vector getInputVector() {
      Vector result= new Vector(is.size());
      // Copies only the first size() entries of the stack's backing array.
      for(int i=0;i<is.size();i++) result.addElement(is.inputStack[i]); 
      return result;
  }

  public PInputStack parse(JackInputStream js) {
      setInput(js);
      return parse();
  }
  public PInputStack parse() {
          System.out.println("start parsing");
          rootST= prb.rootSymTree();
          // A new stack on each call, so a stack returned by an earlier parse is not reused.
          is= new PInputStack();
          is.setDebug(this.dbg);
          is.init(30, this.scan);
          is.setDebug(this.dbg);
          // An exception is reported only by its message; success is then decided by the stack
          // check below.
          try {
          rootST.parse(is,0);
          } catch(Exception e) {
           System.out.println(e.getMessage());
          }
          // Success means the stack was reduced to PROGRAM in slot 0 followed by EOF in slot 1.
          // Anything else goes to the error handler, a path that requires scan to be a Scanner.
          if((is.at(0).intValue()!=prb.idFor("PROGRAM")) || (is.at(1).intValue()!=InputObject.EOFID)) {
              err.parserError(this,is,(Scanner)scan,((Scanner)scan).input);
              return null;
          } 
   return is;
  }
  
  public void setErrorHandler(ErrorHandler err) {
    this.err= err; 
    if(scan instanceof Scanner) ((Scanner)scan).setErrorHandler(err);
  }

  public void setInput(JackInputStream js) {
    if(scan instanceof Scanner)  ((Scanner)scan).setInput(js); else scan= js;
  }

  public void setDebug(IDebugWaiter dbg) {this.dbg=dbg;}

  public int[] lastExpected() {
    return rootST.keysAtLastNode();
  }

  public boolean hadErrors() {
     return hadErrors(is);
  }
  public boolean hadErrors(PInputStack is) {
     // Only a stack bottom of PROGRAM counts as error free; an empty bottom counts as an error.
     InputObject t=is.at(0); 
     if(t==null) return true;
     if(t.intValue()==idFor("PROGRAM")) return false;
     return true;
  }
  public void printLastExpected() {
    rootST.printKeysAtLastNode();
  }
  public int filePosition() {
    // lastPos is the rule base's last stack position; a file position of zero there falls back to
    // the scanner's current position.
    if( is.at(prb.lastPos).filePos()==0) {
      return scan.filePosition();
    } else {
      return is.at(prb.lastPos).filePos();
    }
  }
  public ErrorHandler getErrorHandler() {
    return err;
  }
  public JackInputStream getScanner() {
    return scan;
  }
  /**
   * The copy gets its own scanner and a cloned rule base, but it shares the acceptor and the root
   * symbol tree. It has no error handler or input yet.
   */
  public ParserApplicationStub cloneParser() {
     ParserApplicationStub Result= new ParserApplicationStub();
     Result.scan= this.cloneScanner();
     Result.prb= prb.createClone();
     Result.rootST= rootST; 
   return Result;
  }
  public JackInputStream cloneScanner() {
     Scanner Result= new Scanner();
     Result.acc= ((Scanner)scan).acc;
     Result.input=null;
     Result.errorHandler=null;
    return Result;
  }
  public int idFor(String S)  {
    return prb.idFor(S);
  }
  public void freeMem() {
    if(is!=null) is.freeMem();
  }

  public String symbolFor(int i) {  
  return prb.symbolFor(i); }
}
