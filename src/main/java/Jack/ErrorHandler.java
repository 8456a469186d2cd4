/*
 * Reports scanner errors, parser errors and missing items on standard output, dumping the calling
 * stack first. It shows the input around an error by pushing characters back onto the
 * JackInputStream and reading them again.
 */
package Jack;

import java.util.Enumeration;

public class ErrorHandler {
int errCount;

public void reset() {
  errCount=0;
}

public void scannerError(Scanner scan,JackInputStream z) {
  Thread.dumpStack();
  System.out.println("*** Scanner error at "+scan.filePosition()+" character "+z.read().intValue());
  // Rewinds at most 20 characters; at filePosition 5 it pushes back 5, echoes min(19,4)=4
  // characters, then the marked character and the next 60.
  z.pushBack( Math.min(20,scan.filePosition()));
  System.out.print("'");
  for (int i=0;i<Math.min(19,scan.filePosition()-1);i++) System.out.print( (char) z.read().intValue() );
  System.out.print("'"+" "+" >>'"+((char) z.read().intValue())+"'<<"+"  '");
  for (int i=0;i<60;i++) {
    System.out.print(((char) z.read().intValue()));
  }
  System.out.println("'");
}

public void parserError(ParserApplicationStub parser ,PInputStack stack, Scanner scan,JackInputStream z) {
  int pos=parser.filePosition();
  Thread.dumpStack();
  System.out.println("*** Parser error near "+pos+" character "+z.read().intValue());
  // This rewinds to 20 characters before the parser position (at most to the start), echoes up to it, then marks it with
  // "___.___".
  z.pushBack( Math.min(scan.filePosition()-pos+20,scan.filePosition()));
  while ( scan.filePosition()<pos) System.out.print( (char) z.read().intValue() );
  System.out.print("___.___");
  for (int i=0;i<20;i++) System.out.print( (char) z.read().intValue() );
  System.out.println();
  System.out.println("Expecting:");
  parser.printLastExpected();
}


/**
 * Each element is printed followed by a comma and space, including the last one.
 */
public void missingItems(String msg,Enumeration missing) {
  System.out.println("** "+msg+": ");
  while (missing.hasMoreElements()) {
    System.out.print(missing.nextElement()+", ");
  }
  System.out.println();
}


}
