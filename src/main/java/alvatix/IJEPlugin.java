package alvatix;

import java.awt.Component;
import java.awt.Image;

import synevia.tools.PropWriter;

/**
*  an {@link IJEPlugin} has one or more {@link IJEService}s ,
*			is a static object , mostly for providing the user with settings
* {@link IJEPlugin}'s Lifecycle is as follows:
* create instance via Constructor (JXE expects no args), then call init(stub) once.
* during lifetime, call propertyChanged() each time properties changed (after
* load...)
*
* finally, {@link #appExiting()} must be called before plugin
* is not longer used (application ends)
*/
public interface IJEPlugin {
	/**
	*	this is the first method called by the application
	*/
	void init(IJEApplicationStub stub);
	/** informs the plugin , that properties changed */
	void propertyChanged();
	/** add new Properties to propertySheet */
	void addProperties(IJEApplicationStub stub);
	/**
	*  finally , after this is called, user should no longer use the plugin
	*/
	void appExiting();
	/**
	store all/any properties in wr
	* @exception Exception if anything went wrong , e.g. out of memory
	*/
	void storeGlobalProperty(PropWriter wr) throws Exception;
	/**
	load all/any properties that have previously stored via
	* {@link #storeGlobalProperty storeGlobalProperty}....
	* @exception Exception if anything went wrong , e.g. WrongTag or out of memory
	*/
	void loadGlobalProperty(PropWriter wr) throws Exception;
	/**
	store all/any properties in wr
	* @exception Exception if anything went wrong , e.g. out of memory
	*/
	void storeProperty(PropWriter wr) throws Exception;
	/**
	load all/any properties that have previously stored via
	* {@link #storeProperty storeProperty}....
	* @exception Exception if anything went wrong , e.g. WrongTag or out of memory
	*/
	void loadProperty(PropWriter wr) throws Exception;
	/**
	*  get the name of this plugin , e.g. JXEPlugin , IPlugin , ....
	*/
	String getName();	
	/**
	* get a short description for this plugin, e.g. "manages Prolog IDE & Debugger objects"
	*/
	String getDescription();
	/**
	*	get the Default icon for the Icon Row (16*16)
	*  default is null (no action icon)
	*/
	Image getActionIcon();
	/**
	 * Tooltip text for the action icon; JEBasicPlugin answers "no ttip" instead of null.
	 */
	String getActionIconTTip();
	/**
	*  get the icon for the settings
	*/
	Image getSettingsIcon();
	/**
	 * Tooltip for the settings icon, paired with getSettingsIcon in the same way.
	 */
	String getSettingsIconTTip();
	/** returns Menu name , if a submenu more attached to main application
	* return "Plugins"
	* return null
	* or even return "" to suggest entry on top level
	*/
	String getGlobalMenuName();
	/**
	*	will be called when the Action Icon gets pressed, or action via menu
	*/
	void actionRequested(Object o);
	/**
	*	get the icon for a baloon/editor/selection or so (10*10)
	*/
	Image getEditorIcon();
	/**
	 * Tooltip for the 10*10 editor icon.
	 */
	String getEditorIconTTip();
	/**
	 * Component for the plugin's settings. JEBasicPlugin returns null here, so callers must accept
	 * null.
	 */
	Component getConfigPanel();
}
