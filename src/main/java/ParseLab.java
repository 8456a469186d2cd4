/*
 * Application that builds a parser from a grammar text, runs it over a source text and lists the
 * resulting input objects, either in one pass or step by step. init opens the control window and
 * two text windows, one for the parser definition and one for the source, and starts
 * JackParser.Init on its own thread. Commands from the main panel arrive as mainAction strings in
 * action, which construct, load, save or restart the parser. Parsing runs in parserThread through
 * run; in step mode this object is the parser's IDebugWaiter, and waitForStep refreshes the list
 * and suspends the thread until the next step command resumes it.
 */
import ZenviBex.IB_ButtonCreator;
import ZenviBex.IB_ContainerCreator;
import ZenviBex.IB_ItemAdder;
import ZenviBex.IB_Labeler;
import ZenviBex.IValue;
import ZenviBex.JApplication;
import ZenviBex.JIBFrame;
import ZenviBex.JListPanel;
import ZenviBex.JPanel;
import ZenviBex.TextStatic;

import Jack.Acceptor;
import Jack.ErrorHandler;
import Jack.IDebugWaiter;
import Jack.InputObject;
import Jack.JackParser;
import Jack.ParserApplicationStub;
import Jack.Scanner;
import Jack.StringInputStream;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Vector;

public class ParseLab extends JApplication implements Runnable, IDebugWaiter {

	static IB_ButtonCreator buttonCreator = new IB_ButtonCreator();
	static IB_Labeler labeler = new IB_Labeler();
	static IB_ItemAdder itemAdder = new IB_ItemAdder();
	static IB_ContainerCreator containerCreator = new IB_ContainerCreator();
	static TextStatic textStatic = new TextStatic();

	JIBFrame mainFrame;
	MainPanel mainPanel;
	TextFrame defFile;
	TextFrame sourceFile;
	/**
	 * Null until recompileAll or loadStructure sets it; most commands return early while it is
	 * null.
	 */
	ParserApplicationStub parser;
	/**
	 * Runs run(); a new one is created on each restart, and any old one is stopped before a
	 * recompile.
	 */
	Thread parserThread;

	public static void main(String argv[]) {
		new ParseLab().init();
	}

	/** for debugging overwrite this, to enable loading of debugging classes*/
	public Object instantiate(String className) {
		Object o = null;
		try {
			o = Class.forName(className).newInstance();
		} catch (Exception e) {
			// Failing names without a package are retried once with the ZenviBex prefix. Names
			// shorter than four characters throw StringIndexOutOfBoundsException here.
			if (className.indexOf('.') >= 0 || className.substring(0, 4).equals("JWid"))
				Pln(e);
			else {
				// This recursion ends after one retry because the prefixed name contains a dot.
				o = instantiate("ZenviBex." + className);
				return o;
			}
		}
		return o;
	}

	public String getAppName() {
		return "ParseLab";
	}

	public void loadProperty(DataInputStream istream) {
	}

	public void storeProperty(DataOutputStream ostream) {
	}

	public void init() {
		Frame awtFrame = new Frame();
		JPanel.OwnRepaintThread = false;
		// Lines end with LF, as in JWJavaParser, so the line and column of a node are right.
		Acceptor.LineCut = '\n'; Acceptor.OtherLine = '\r';
		//AWT-Toolkits setzen
		if (GetToolkit() == null) {
			try {
				// Only the first initialization sets the toolkit; failure ends the process with
				// status -1.
				Init(awtFrame.getToolkit(), null);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(e + "\n\n Couldn't initalize Toolkit or Resource URL, exiting");
				System.exit(-1);
			}
		}
		Pln(JApplication.GetDocumentBase());
		mainFrame = new MainFrame();
		MainPanel mp = new MainPanel();

		addFrame(mainFrame);
		mainFrame.initWithPanel(mp);
		mainFrame.setTitle("ParseLab");
		// Registers this object for the top panel's notifications under mainAction, which action
		// below dispatches on.
		mainFrame.getTopPanel().binder().addTarget(this, "mainAction");

		defFile = new TextFrame("Parser definition file");
		defFile.init();
		addFrame(defFile);

		sourceFile = new TextFrame("Source to be parsed");
		sourceFile.init();
		addFrame(sourceFile);

		// Parser library initialization runs in the background while the windows open.
		new Thread(new ParserInit()).start();

		// The same object as mp, kept in a field for updateInputStack and restartParser.
		mainPanel = (MainPanel) mainFrame.getTopPanel();
		defFile.show();
		sourceFile.show();
		mainFrame.show();
	}

	public boolean wantsFocusTraversal() {
		return false;
	}

	/**
	 * Builds Java source for a class PCONST with one int constant per symbol, counting up from
	 * Acceptor.FirstID until symbolFor returns null, and shows it in a new text window. Example:
	 * if FirstID is 5 and the symbols are a and b, the output declares a = 5 and b = 6.
	 */
	public Object actionSymbolList(Object wrapper, Object target) {
		if (parser == null)
			return null;
		int num = Acceptor.FirstID;
		String name = null;
		StringBuffer buffer = new StringBuffer(10000);
		buffer.append("public class PCONST" + "\n");
		buffer.append("{" + "\n");
		while ((name = parser.symbolFor(num)) != null) {
			buffer.append("  static final int " + name + " = " + num + " ;" + "\n");
			num++;
		}
		buffer.append("}" + "\n");
		TextFrame frame = new TextFrame("symbols");
		frame.init();
		frame.text.setText(buffer.toString());
		frame.pack();
		frame.show();
		addFrame(frame);
		return null;
	}

	public boolean action(String event, IValue wrapper, Object target) {
		// Closing the main window ends the process.
		if ((target == mainFrame) && event.equals("windowClose"))
			System.exit(-1);
		else if (event.equals("mainAction")) {
			if (wrapper.stringValue().equals("saveStructure")) {
				if (parser == null)
					return true;
				// Serialized to lastparser.oos in the working directory, the same file
				// loadStructure reads.
				parser.saveTo(new File("lastparser.oos"));
				return true;
			}
			if (wrapper.stringValue().equals("loadStructure")) {
				// The loaded parser is given a new ErrorHandler and this object as debug waiter.
				parser = ParserApplicationStub.LoadFrom(new File("lastparser.oos"));
				parser.setErrorHandler(new ErrorHandler());
				parser.setDebug(this);
				return true;
			}
			if (wrapper.stringValue().equals("actionSymbolList")) {
				actionSymbolList(null, null);
			} else if (wrapper.stringValue().equals("recompileAll")) {
				// A running parse is stopped first so it no longer drives the parser being
				// replaced.
				if (parserThread != null)
					parserThread.stop();
				parserThread = null;
				JApplication.Pln("preparing Parser & Scanner from " + defFile.pathAndFile());
				// With a null scanner both scanner and parser are built; recompileParser passes
				// the current scanner to rebuild only the parser. On a null result the previous
				// parser stays.
				ParserApplicationStub p = JackParser.ConstructParserFrom(defFile.pathAndFile(), new ErrorHandler(), null);
				if (p != null)
					parser = p;
				return true;
			} else if (wrapper.stringValue().equals("recompileParser")) {
				if (parser == null)
					return true;
				if (parserThread != null)
					parserThread.stop();
				parserThread = null;
				JApplication.Pln("preparing Parser from " + defFile.pathAndFile());
				ParserApplicationStub p = JackParser.ConstructParserFrom(defFile.pathAndFile(), new ErrorHandler(), parser.getScanner());
				if (p != null)
					parser = p;
				return true;
			} else if (wrapper.stringValue().equals("restart")) {
				if (parser == null)
					return true;
				parser.setDebug(this);
				restartParser();
				return true;
			} else if (wrapper.stringValue().equals("parseFull")) {
				if (parser == null)
					return true;
				// With no debug waiter, the parse runs through without pausing.
				parser.setDebug(null);
				restartParser();
				return true;
			} else if (wrapper.stringValue().equals("step")) {
				if (parser == null)
					return true;
				// Step starts a fresh debug run when no parse thread is alive, then resumes it for
				// one step.
				if (parserThread == null || !parserThread.isAlive()) {
					parser.setDebug(this);
					restartParser();
				}
				parserThread.resume();
				return true;
			}
		}
		return super.action(event, wrapper, target);
	}

	/**
	 * With this object as the parser's debug waiter, lists the inputs from oldIdx on and then
	 * suspends parserThread until the next step command resumes it.
	 */
	public void waitForStep(int oldIdx, int newIdx) {
		((MainPanel) mainFrame.getTopPanel()).updateInputStack(parser, oldIdx, newIdx);
		parserThread.suspend();
	}

	/**
	 * Stops any running parse, feeds the source file to the parser, empties the list and starts
	 * run() on a new thread.
	 */
	public void restartParser() {
		if (parserThread != null) {
			parserThread.stop();
			parserThread = null;
		}
		// start Parsing
		parser.setInput(StringInputStream.StreamFromFile(sourceFile.pathAndFile(), false));
		((JListPanel) mainPanel.getComponent("listPanel")).setList(new Vector<>(), 0.0, -1);
		parserThread = new Thread(this);
		parserThread.start();
	}

	/**
	 * Scans the whole source once only to print timing and memory figures; since that consumes the
	 * input, the source is opened again before the real parse, after which every input object is
	 * listed.
	 */
	public void run() {
		InputObject.ResetCache();
		ParserApplicationStub ps = parser;
		Scanner scanner = (Scanner) ps.getScanner();
		long mem = Runtime.getRuntime().freeMemory();
		long now = System.currentTimeMillis();
		try {
			// Any exception from the scanner just ends the timing loop.
			while (scanner.read().intValue() != InputObject.EOFID)
				;
		} catch (Exception e) {
		}
		long delta = System.currentTimeMillis() - now;
		System.out.println("pure scanning" + delta + " ms needed");
		// The figure is free memory before minus free memory now, so garbage collection in between
		// can make it negative.
		System.out.println("mem " + (mem - Runtime.getRuntime().freeMemory()));

		// start Parsing
		parser.setInput(StringInputStream.StreamFromFile(sourceFile.pathAndFile(), false));
		now = System.currentTimeMillis();
		parser.parse();
		System.out.println(System.currentTimeMillis() - now + " ms needed");
		System.out.println("mem " + (mem - Runtime.getRuntime().freeMemory()));
		// After a full parse the whole input vector is listed from index 0.
		mainPanel.updateInputStack(parser, 0, parser.getInputVector().size());
	}
}
