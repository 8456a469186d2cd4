/*
 * Parses a Java source file with its own clone of the shared JWJavaParser and returns the
 * recognized input objects, or null when parsing had errors. reOrderOperators rebuilds flat
 * operand-operator chains in a parsed tree into nested three-part nodes, grouping operators by the
 * precedence in opOrder. The error handler's callbacks do nothing, so failures show up only
 * through hadErrors. walkRecursive has an empty body.
 */
package editapp.advancedcomputing;

import Jack.ErrorHandler;
import Jack.InputObject;
import Jack.JackInputStream;
import Jack.PInputStack;
import Jack.ParserApplicationStub;
import Jack.Scanner;
import Jack.StringInputStream;

import editapp.JWJavaParser;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class SemanticAnalyzer {
    /**
     * Every callback is empty, so no error is reported here, and parseFile relies on hadErrors
     * alone.
     */
    class MyErrorHandler extends ErrorHandler {
	public void reset() {
	}

	public void scannerError(Scanner scanner,JackInputStream is) {
	}

	public void parserError(ParserApplicationStub pc,PInputStack st, Scanner scanner,
	    JackInputStream is) {
	}

	public void missingItems(String sym,Enumeration items) {
	}
    };
	
    public Vector parseFile(String file) {
	ParserApplicationStub parser = JWJavaParser.getParser
	    ().cloneParser();
	parser.setErrorHandler(new MyErrorHandler());
	parser.setInput(StringInputStream.StreamFromFile(file));	
	try {
	    parser.parse();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	if (parser.hadErrors()) {
	    return null;
	}
	Vector v = parser.getInputVector();
	// Drops objects with no grammar symbol. The i-- makes the loop check the same index again
	// after a removal: for [a, b, c, d] where b and c have no symbol, b is removed at i=1 and c,
	// now at i=1, is checked next.
	for(int i=0;i<v.size();i++) {
	    if (parser.symbolFor(((InputObject)v.elementAt(i)).
		intValue()) == null) {
		v.removeElementAt(i);
		i--;
	    }
	}
	return v;
    }

    /**
     * Operators are grouped in this order, earlier entries first, across the whole expression.
     * Operators sharing one entry (separated by spaces) are grouped together, left to right.
     */
    static String[] opOrder = new String[] {
	"* / %","+ -","<<< >>>",
	"<",">",">=","<=","== !=",
	"^","|","&&","||","="
    };
    
    /**
     * Children are regrouped first, so each node sees already-rebuilt operands.
     */
    void reOrderOperators(InputObject obj) {
	InputObject[] content = obj.content();
	if (content != null) {
	    for(int i=0;i<content.length;i++) {
		reOrderOperators(content[i]);
	    }
	}
	switch (obj.intValue()) {
	case 65618:
	case 65620:
	    InputObject[] tt = obj.content();
	    // Three or fewer children already form one operand-operator-operand group.
	    if (tt.length <= 3) break;
	    for(int j=0;j<opOrder.length;j++) {
		String op = opOrder[j];
		// Operators sit at odd indices. For [a,+,b,*,c], the "* / %" pass finds * at 3 and turns
		// the content into [a,+,N] with N=[b,*,c]. The loop then stops because the length is 3,
		// which leaves a + N as the node itself.
		for(int i=1;i<tt.length && tt.length>3;i+=2) {
		    // Padding both sides with spaces means "<" matches only a whole token, not part of
		    // "<=" or "<<<", and "=" does not match inside "==".
		    if ((" "+op+" ").indexOf(" "+tt[i].toString().trim()+" ") >= 0) {
			System.out.println("reorder"+tt[i].toString()+" ");
			InputObject[] ono = new InputObject[3]; 
			InputObject[] nn = new InputObject[tt.length-2];
			ono[0] = tt[i-1];
			ono[1] = tt[i];
			ono[2] = tt[i+1];
			System.arraycopy(tt,0,nn,0,i-1);
			// The tail after the triple is copied to index i, which leaves nn[i-1] free for the
			// new grouped node.
			System.arraycopy(tt,i+2,nn,i,
			    tt.length-i-2);
			tt = nn;
			obj.content(nn);
			
			// replace the operand-operator-operand triple by one grouped node
			nn[i-1] = new InputObject(65620,
			    ono);
			// After the removal, index i holds the next operator, so stepping back 2 lets the
			// loop's i+=2 check it.
			i-=2;
		    }
		}
	    }		
	    break;
	}
    }
    public void walkRecursive(InputObject obj,Properties pr) {
    }
}
