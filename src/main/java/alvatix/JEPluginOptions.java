/*
 * Settings panel for plugins: init stores the class creator as the application stub before
 * delegating to JIBPanel, and getApplication casts that same object to JApplication, so it must
 * implement both.
 */
package alvatix;

import ZenviBex.IClassCreator;
import ZenviBex.JApplication;
import ZenviBex.JIBPanel;

/** see {@link IJEPlugin} , convenient for using JIBPanels mostly */
public class JEPluginOptions extends JIBPanel {
	public IJEApplicationStub app;
	public JEPluginOptions() {
		super();
	}
	public JEPluginOptions(IClassCreator cc) {
		super(cc);
	}
	public void init(IClassCreator cc) {
		app = (IJEApplicationStub)cc;
		super.init(cc);
	}
	public IJEApplicationStub getApplicationStub() {
		return app;
	}
	public JApplication  getApplication() {
		return (JApplication)app;
	}
}
