/*
 * Gives reset, scannerError, parserError and missingItems empty bodies, so scanner errors, parser
 * errors and missing-item reports are dropped without output and reset has no state to clear.
 */
package editapp;

import Jack.ErrorHandler;
import Jack.JackInputStream;
import Jack.PInputStack;
import Jack.ParserApplicationStub;
import Jack.Scanner;

import java.util.Enumeration;

/**
 * Reports nothing: for parses of fragments whose errors are expected.
 */
public class EmptyErrorHandler extends ErrorHandler {
  public void reset() {
  }

  public void scannerError(Scanner scanner, JackInputStream is) {
  }

  public void parserError(ParserApplicationStub pc, PInputStack st, Scanner scanner, JackInputStream is) {
  }

  public void missingItems(String sym, Enumeration items) {
  }
}
