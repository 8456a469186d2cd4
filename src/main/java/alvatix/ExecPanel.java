/*
 * Abstract options panel that runs the command typed in its text field as an external process,
 * shows the output as list lines and turns a chosen line into an editor jump. Widgets come from
 * the layout named by getJIBName and are looked up in init, so init must run before the other
 * methods. The field current holds the running Process. It is set by a successful launch and
 * cleared by processTerminated or actionStop. A new run starts only while current is null and the
 * run button is enabled.
 */
package alvatix;

import ZenviBex.BasicListItem;
import ZenviBex.Confirm;
import ZenviBex.GenericButton;
import ZenviBex.IClassCreator;
import ZenviBex.IListItem;
import ZenviBex.IValue;
import ZenviBex.JListPanel;
import ZenviBex.KeyFilter;

import Jxe.JXEOptions;

import java.awt.Font;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;

import synevia.tools.Executor;
import synevia.tools.INCPrintOut;

public abstract class ExecPanel extends JEPluginOptions implements INCPrintOut {
    String wdir;
    protected JListPanel listPanel;
    public GenericButton stopBtn;
    public GenericButton processBtn;
    
    protected String getJIBName() {
	return "ToolEx.jib";
    }

    protected TextField txtField;
    protected ByteArrayOutputStream out = new ByteArrayOutputStream(200);
    protected PrintStream pOut = new PrintStream(out);
    protected Process current;

    public ExecPanel(IClassCreator t) {
	super(t);
    }
    public ExecPanel() {
	super();
    }
    public Process getCurrent() {
	return current;
    }
    
    /**
     * Closing the frame destroys any running process so it does not outlive the panel.
     */
    public void frameClosing() {
	super.frameClosing();
	if (current != null) current.destroy();
	current = null;
    }

    public void init() {
	super.init();
	stopBtn = (GenericButton) getComponent("stopBtn");
	processBtn = (GenericButton) getComponent("processBtn");
	listPanel = (JListPanel) getComponent("listPanel");
	txtField = (TextField) getComponent("txtFld");
	listPanel.removeAllItems();
	listPanel.binder().addTarget(this, "listSelection");
	listPanel.binderDoubleClick().addTarget(this, "listSelection");
	listPanel.setFont(new Font("Monospaced",
				   Font.PLAIN,
				   JXEOptions.FontSize)); 
	txtField.addKeyListener(new KeyFilter(KeyEvent.VK_ENTER,
						 this,
						 "actionProcess"));
	// processBtn is wired only if the layout provides it; stopBtn, listPanel and txtField are used
	// without a null check.
	if (processBtn != null)
	    processBtn.addTarget(this, "actionProcess");
	stopBtn.addTarget(this, "actionStop");
    }
    public void setCommandText(String s) {
	txtField.setText(s);
    }
    public void setWdir(String dir) {
	wdir = dir;
    }
    public String getWdir() {
	return wdir;
    }
    public String getCommandText() {
	return txtField.getText();
    }
    /**
     * true is the idle state (run enabled, stop disabled); false is the running state.
     */
    public void setButtonState(boolean b) {
	processBtn.setEnabled(b);
	stopBtn.setEnabled(!b);
    }
    /**
     * Long messages become 200-character list lines, e.g. 450 characters give lines of 200, 200
     * and 50; an empty message still adds one empty line.
     */
    public void addMessage(String msg) {
	while(msg.length() > 200) {
	    listPanel.addLine(msg.substring(0, 200));
	    msg = msg.substring(200);
	}
	listPanel.addLine(msg);
    }
    public void printLine(String s) {
	addMessage(s);
    }

    protected boolean doClear = true;
    /**
     * The buttons switch to the running state before the launch. If the launch fails, the buttons
     * return to idle, the error dialog is shown and current keeps its previous value.
     */
    public void startProcess() {
	if (doClear)
	    listPanel.clear();
	setButtonState(false);
	try {
	    current = Executor.Exec(getCommandText(), "", this);
	}
	catch (Exception e) {
	    e.printStackTrace();
	    setButtonState(true);
	    Confirm.UnModalMsg((Frame)getFrame(),
		"Error starting Process",
		new String[] { "An error occured while starting",
			       "an external Process.",
			       "Check your PATH environment variable",
			       "and/or your preferences path settings"
		});
	}
    }
    /**
     * INCPrintOut callback at process end: restores the idle buttons and clears current so process
     * can start again.
     */
    public void processTerminated(int code) 
    {
	setButtonState(true);
	current = null;
    }
    public void process() {
	if (current==null && processBtn.isEnabled()) startProcess();
    }
    public Object actionProcess(Object s, Object param) {
	process();
	return null;
    }
    /**
     * Buttons return to idle even when nothing runs; the process is destroyed and dropped without
     * waiting for processTerminated.
     */
    public Object actionStop(Object s, Object param) {
	processBtn.setEnabled(true);
	stopBtn.setEnabled(false);
	if (current != null) {
	    try {
		System.out.println("destroying process");
		current.destroy(); current = null;
	    }
	    catch (Exception e) { e.printStackTrace(); };
	}
	return null;
    }
    
    /**
     * Column length handed to the parsers for each match; 0 here, and subclasses may override it.
     */
    protected int resultLength() {
	return 0;
    }

    /**
     * Decodes the buffered bytes with the platform default charset and adds each line through
     * addMessage.
     */
    public void printStream(ByteArrayOutputStream out) {
	BufferedReader r = 
	    new BufferedReader(new InputStreamReader(
		new ByteArrayInputStream(out.toByteArray())));
	try {
	    String str;
	    while ((str = r.readLine()) != null) {
		addMessage(str);
	    }
	}
	catch(Exception e) { e.printStackTrace(); }
    }

    public Object listSelection(Object list, Object param) {
	return listSingleSelection(list, param);
    }
    
    public void selectNext() {
	selectNext(1);
    }
    public void selectPrev() {
	selectNext(-1);
    }
    /**
     * Steps from the current selection by incr (1 forward, -1 back) until a line parses as javac
     * or jvc output, stopping at either end of the list. On a hit that line is selected and its
     * 1-based line becomes 0-based (10 becomes 9) before the editor opens. The matched text also
     * goes to the status line.
     */
    public void selectNext(int incr) {
	if (listPanel.listSize() <= 0)
	    return;
	DocumentPosition pos = null;
	int index = listPanel.getSelectionIndex();
	String s = "";
	do {
	    index += incr;
	    
	    if (index < 0 || index >= listPanel.listSize()) 
		break;
	    IListItem litem = listPanel.at(index);
	    if (litem instanceof BasicListItem)
		s = ((BasicListItem)litem).displayString();
	    else
		s = litem.toString();
	    System.out.println("Checking for Error:"+s);
	    pos = DocumentPosition.ExtractFromJavacOutput
		((IJEApplicationStub)getApplication(), s, 
		 resultLength(), getWdir());
	    if (pos != null)
		break;
	    pos = extractFromJvcOutput(s, resultLength());
	    if (pos != null)
		break;
	} while(true);
	if (pos != null) {
	    listPanel.setSelectionIndex(index);
	    pos.line--;
	    pos.lineEnd--;
	    ((IJEApplicationStub)getApplication()).openEditorOrShow(pos);
	    ((IJEApplicationStub)getApplication()).setStatusLineIfOpen(pos.path, s);
	}
    }

    /**
     * A jvc path that does not exist as given is retried relative to the working directory.
     */
    public DocumentPosition extractFromJvcOutput(String s, int len) {
	DocumentPosition p = DocumentPosition.ExtractFromJvcOutput
	    ((IJEApplicationStub)getApplication(), s, 
	    len, getWdir());
	try {
	    if (p != null 
		&& !new File(p.path).exists()) {
		p.path = (new File(getWdir(), p.path)).toString();
	    }
	} 
	catch (Exception e) { e.printStackTrace(); }
	return p;
    }

    /**
     * Only String selections are handled. The line that matched becomes the selection, so clicking
     * a line below a compiler message selects the message itself. The stack-trace parser runs
     * last, and only on the originally selected line. The wait cursor is reset in finally even
     * when parsing throws.
     */
    public Object listSingleSelection(Object list, Object param) {
	try {
	    cursorWait();
	    IValue v = (IValue) list;
	    if (listPanel.getSelectedObject() instanceof String) {
		DocumentPosition pos = null;
		String s = (String) listPanel.getSelectedObject();
		int index = listPanel.getSelectionIndex();
		int sep = 0;
		// walk up at most 10 lines looking for a compiler message
		while ((pos = DocumentPosition.ExtractFromJavacOutput
			((IJEApplicationStub)getApplication(), s, 
			 resultLength(), getWdir())) == null
		       && (pos = extractFromJvcOutput(s, resultLength())) == null 
		       && index > 0
		       && sep < 10) {
		    
		    index--;
		    sep++;
		    IListItem litem = listPanel.at(index);
		    if (litem instanceof BasicListItem)
			s = ((BasicListItem)litem).displayString();
		    else
			s = litem.toString();
		}
		if (pos == null) {
		    pos = DocumentPosition.ExtractFromStackTrace 
			((IJEApplicationStub)getApplication(), 
			 (String) listPanel.getSelectedObject(), 
			 resultLength(), getWdir());
		    index = listPanel.getSelectionIndex();
		}
		if (pos != null) {
		    if (index >= 0)
			listPanel.setSelectionIndex(index);
		    pos.line--;
		    pos.lineEnd--;
		    ((IJEApplicationStub)getApplication()).openEditorOrShow(pos);
		}
	    }
	} finally { cursorDefault(); }
	return null;
    }
    public void clear() { listPanel.clear(); }
}
