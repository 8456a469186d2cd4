/*
 * Turns a character stream into tokens using an Acceptor built from the start-symbol rules; each
 * token's value is the matched acceptor node id. Input and error handler are transient. After
 * deserialization or cloning, setErrorHandler must come before setInput, because setInput resets
 * the handler.
 */
package Jack;

import java.io.Serializable;

public class Scanner extends JackInputStream implements Serializable {

  static final long serialVersionUID = 7162625886634845065L;
  transient JackInputStream input;
  transient ErrorHandler errorHandler ;
  Acceptor acc;

  Scanner() {};

  public Scanner( String[][] startSymbols, ErrorHandler errorHandler) {
    RLGrammar gr = new RLGrammar();
    for(int i=0;i<startSymbols.length;i++) gr.addOredRules(startSymbols[i]);
    acc= gr.buildAcceptor();
    this.errorHandler= errorHandler;
  }

  public Scanner( RLGrammar gr, ErrorHandler errorHandler) {
    acc= gr.buildAcceptor();
    this.errorHandler= errorHandler;
  }

  public void setErrorHandler( ErrorHandler error_handler) {
    this.errorHandler = error_handler;
  }

  public int primitiveRead()  {
      int[] md= new int[1];
      // Only the node id is returned; the matched characters are not collected here.
      AcceptorNode n=acc.matchTokenFrom(input,md);
      if(n==null){
          errorHandler.scannerError(this, input);
          return InputObject.NOINPUT.intValue();
      } 
      return n.id;
  }

  public InputObject read() {
    Object s=null;
	  int[] md= new int[1];
      AcceptorNode n=acc.matchTokenFrom(input,md);
      // No match reports a scanner error and returns NOINPUT; errorHandler must be set.
      if(n==null){
          errorHandler.scannerError(this, input);
          return InputObject.NOINPUT;
       } else if(md[0]==0) {
    	   InputObject[] io= new InputObject[md[0]];
    	   for(int i=0;i<md[0];i++) io[i]= this.input.read();
    	   return InputObject.New(n.id,io);
       }
       // The token's characters are taken from input after matching. The first object is reused as
       // the token: its character moves into myString[0], its value becomes the node id, and
       // md[0]-1 more characters are read raw. myString is reused when large enough, and each
       // character is stored as a byte.
       InputObject io=input.read();
       if(io.myString==null || io.myString.length<md[0]) io.myString= new byte[md[0]];
       io.myString[0]=(byte)io.value;
       io.value=n.id;
       for(int i=1;i<md[0];i++) io.myString[i]=(byte)input.primitiveRead();
       io.myStringUsage=md[0];
      return io;
  }

  public String symbolFor(int id) {
    return (String)acc.idToString.get(new Integer(id));
  }
  /**
   * An unknown name gives -1.
   */
  public int idFor(String S) {
      Integer inter=(Integer)acc.stringToId.get(S);
      if(inter==null) return -1; else return inter.intValue();
  }
  public void setInput(JackInputStream input){
    this.input=input;
    errorHandler.reset();
  }
  
  public int idBase() {
    return acc.idBase;
  }
  /**
   * The scanner cannot push back; any call ends the program.
   */
  public void pushBack(int n) {System.out.println("don't call pushback on Scanner"); System.exit(-1);}
  
  public int position() {return input.position();};
  public int filePosition() {return input.filePosition();}
  public int linePosition() {return input.linePosition();};
  public int colPosition() {return input.colPosition();};

}
