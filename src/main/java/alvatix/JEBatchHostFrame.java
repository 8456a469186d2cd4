/*
 * Output window holding named components as tabs of a card panel, with the last constructed
 * instance kept in the static This. The constructor adds the layout panel, initialises it, then
 * clears every tab and wires the dismiss button to actionDismiss. Each tab name maps in options to
 * whether the dismiss button may remove it. Closing the window only hides it, so showTab can bring
 * it back.
 */
package alvatix;

import DalbeRen.JUnsafeTable;

import ZenviBex.IClassCreator;
import ZenviBex.JApplication;
import ZenviBex.JCardPanel;
import ZenviBex.JIBFrame;
import ZenviBex.JIBPanel;
import ZenviBex.JPanel;
import ZenviBex.JWTextButton;

import java.awt.Component;
import java.awt.event.WindowEvent;

/**
*   a Frame that holds several up to now {@link ExecPanel ExecPanel}s
*				use {@link #This This} to show this Window and so on
*/
public class JEBatchHostFrame extends JIBFrame {
	static JEBatchHostFrame This;
	MCP pan;
	JCardPanel cardPanel;
	JWTextButton dismissBtn;
	static class MCP extends JIBPanel {
		private JEBatchHostFrame host;
		public void init() {
			// cardPanel and dismissBtn are looked up by component name in the layout, and the
			// constructor uses both right after pan.init(cc).
			host.cardPanel = (JCardPanel)getComponent("cardPanel");
			host.dismissBtn = (JWTextButton)getComponent("dismissBtn");
		}
		public String getJIBName() {
			return "cardWindow.jib";
		}
		MCP(JEBatchHostFrame _host) {
			host = _host;
			host = _host;
		}
	}
	public static JEBatchHostFrame This() {
		return This;
	}
	/**
	 * Keyed by tab name, with a Boolean telling whether that tab is dismissable.
	 */
	JUnsafeTable options = new JUnsafeTable(10);
	public JEBatchHostFrame(IClassCreator cc) {
		pan = new MCP(this);
		add("Center",pan);
		init();
		pan.init(cc);
		cardPanel.remAll();
		This = this;
		dismissBtn.addTarget(this,"actionDismiss");
		pack();
		setTitle("Output");
	}
	public void addPanel(String s,Component panel,boolean dismissAble) {
		// Removing first makes a second add with the same name replace the old tab and its option.
		remPanel(s);
		cardPanel.addClient(s, panel);
		options.put(s,new Boolean(dismissAble));
		cardPanel.validate();
		cardPanel.repaint();
	}
	public void remPanel(String s) {
		Component c = cardPanel.componentNamed(s);
		// A JPanel tab is told it is closing before it is dropped.
		if(c!=null && c instanceof JPanel)
			((JPanel)c).frameClosing();
		options.remove(s);
		cardPanel.remClient(s);
	}
	/**
	*   called by the dismiss button, attached via name
	*/
	public Object actionDismiss(Object a1,Object a2) {
		String s = cardPanel.getSelectedTab();
		// The selected tab must have an entry in options; a tab added with dismissAble false is
		// left alone.
		if(s!=null && ((Boolean)options.get(s)).booleanValue()) {
			JApplication.Pln("removing "+s);
			Component c = cardPanel.componentNamed(s);
			JApplication.Pln("removing "+c);
			remPanel(s);
			cardPanel.validate();
			cardPanel.repaint();
		}
		return null;
	}
	public void showTab(String className) {
		cardPanel.setSelectedTab(className);
		getFrame().show();
	}
	public Component getActTabComponent() {
		return cardPanel.getSelectedComponent();
	}
	// to next error in this window
	public void nextError() {
		// Only ExecPanel tabs take part in error navigation; any other tab is ignored.
		Component c = this.cardPanel.getSelectedComponent();
		if(c instanceof ExecPanel)
			((ExecPanel)c).selectNext();
	}
	public void prevError() {
		Component c = this.cardPanel.getSelectedComponent();
		if(c instanceof ExecPanel)
			((ExecPanel)c).selectPrev();
	}
	public void windowClosing(WindowEvent we) {
		super.windowClosing(we);
		this.hide();
	}
	
}
