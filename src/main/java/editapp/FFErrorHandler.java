package editapp;

import Jack.ErrorHandler;
import Jack.JackInputStream;
import Jack.PInputStack;
import Jack.ParserApplicationStub;
import Jack.Scanner;

/**
 * Counts the scanner and parser errors of one source file instead of printing them; a file counts
 * as clean when both counts are 0.
 */
public class FFErrorHandler extends ErrorHandler {
  public int errCnt;
  public int scanCnt;

  public void reset() {
    errCnt = 0;
    scanCnt = 0;
  }

  public void scannerError(Scanner scan, JackInputStream z) {
    scanCnt++;
  }

  public void parserError(ParserApplicationStub parser, PInputStack stack, Scanner scan, JackInputStream z) {
    errCnt++;
  }
}
