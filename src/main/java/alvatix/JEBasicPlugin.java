/*
 * Implements every IJEPlugin method with an empty body or a fixed default, so a subclass overrides
 * only what it needs. The only state is the public app field, set by init and left null until
 * then. Each icon getter, the menu name and the config panel return null, and each tooltip returns
 * a placeholder text.
 */
package alvatix;

import java.awt.Component;
import java.awt.Image;

import synevia.tools.PropWriter;

/**
*  just implements {@link IJEPlugin} all empty
*/
public class JEBasicPlugin implements IJEPlugin {
	public IJEApplicationStub app;
	public void init(IJEApplicationStub stub) {
		app = stub;
	}
	public void propertyChanged() {
		
	}
	public void addProperties(IJEApplicationStub stub) {
		
	}
	public void appExiting() {
		
	}
	public void storeGlobalProperty(PropWriter wr) throws Exception {
		
	}
	public void loadGlobalProperty(PropWriter wr) throws Exception {
		
	}
	public void storeProperty(PropWriter wr) throws Exception {
		
	}
	public void loadProperty(PropWriter wr) throws Exception {
		
	}
	public String getName() {
		// Uses the runtime class, so every subclass gets its own fully qualified name without
		// overriding this.
		return this.getClass().getName();
	}
	public String getDescription() {
		return "no Description";
	}
	public String getActionIconTTip() {
		return "no ttip";
	}
	public String getSettingsIconTTip() {
		return "no ttip";
	}
	public String getEditorIconTTip() {
		return "no ttip";
	}
	public Image getActionIcon() {
		return null;
	}
	public Image getSettingsIcon() {
		return null;
	}
	public Image getEditorIcon() {
		return null;
	}
	public String getGlobalMenuName() {
		return null;
	}
	public Component getConfigPanel() {
		return null;
	}
	public void actionRequested(Object o) {
		
	}
	
}
