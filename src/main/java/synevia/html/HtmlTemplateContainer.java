/*
 * A template-backed container that keeps its child components in a hash mapping keyed by component
 * id. dispatchEvent advances past the container's own name segment, looks up the child named by
 * the next segment and offers it the event. If no child takes it, the container's own processEvent
 * gets a try. The named-value helpers read and write child controls, and create HtmlString
 * children for names not yet present.
 */
package synevia.html;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;

import synevia.collections.INCMappingCollection;
import synevia.collections.NCHashtable;

public class HtmlTemplateContainer extends BasicHtmlTemplate {

// ---------------------------------------------------------------------------
	public HtmlTemplateContainer(String id, String url) {
		super(id, url);
	}
// ---------------------------------------------------------------------------
	public void setControls(INCMappingCollection controls) {
		this.controls = controls;
	}
// ---------------------------------------------------------------------------
	public INCMappingCollection getControls() {
		return controls;
	}
// ---------------------------------------------------------------------------
	public void addComponent(IHtmlComponent c) {
		// The key is the component's id at the time it is added; changing the id afterwards does
		// not rekey the mapping.
		controls.put(c.getId(), c);
	}
// ---------------------------------------------------------------------------
	public void removeComponent(String target) {
		controls.rem(target);
	}
// ---------------------------------------------------------------------------
	public IHtmlComponent getComponentNamed(String name) {
		// A null name is answered with null without asking the mapping.
		if (name == null) return null;
		return (IHtmlComponent) controls.get(name);
	}
// ---------------------------------------------------------------------------
	public boolean dispatchEvent(HtmlEvent event, Object eventData, IWriteContext writeContext)
			throws ServletException, IOException{
		// assume the event begins with controlId,controldependent data, control independent data
		// after controlId
		System.out.println("HtmlTemplateContainer dispatching name:"+event+ " " +eventData);
			
		// Example: for code "$form$name" the segments are {"form","name"}. If the cursor is on
		// "form", the copy points at "name", and that child receives the advanced event.
		HtmlEvent inced = event.inc();
		IHtmlComponent target = getComponentNamed(inced.getCurrentName());
		// If a child exists but returns false, as an HtmlString does, the container still tries
		// processEvent with the same advanced event.
		if (target != null && target.dispatchEvent(inced, eventData,writeContext))
			return true;
		System.out.println(".. failed processing:" +inced + " " + target + " " +eventData);
		return processEvent(inced, eventData,writeContext);
	}
// ---------------------------------------------------------------------------
	public Enumeration getComponents() {
		return controls.enumerate();
	}
// ---------------------------------------------------------------------------
	public void setString(String name, String value) {
		// An existing component must be an HtmlControl, or the cast throws ClassCastException;
		// only missing names get a new HtmlString.
		if (getComponentNamed(name) == null) {
			addString(name,value);
		} else {
			((HtmlControl)getComponentNamed(name)).setStringValue(value);
		}
	}
// ---------------------------------------------------------------------------
	public void setInt(String name, int value) {
		if (getComponentNamed(name) == null) {
			addInt(name,value);
		} else {
			((HtmlControl)getComponentNamed(name)).setIntValue(value);
		}
	}
// ---------------------------------------------------------------------------
	public String getString(String name) {
		// The named component must exist and be an HtmlControl.
		return ((HtmlControl)getComponentNamed(name)).getStringValue();
	}
// ---------------------------------------------------------------------------
	public int getInt(String name) {
		return parseInt(getString(name));
	}
// ---------------------------------------------------------------------------
	public double getDouble(String name) {
		String s = getString(name);
		// Double.MIN_VALUE is the smallest positive double, 4.9E-324, not a negative number. It is
		// returned, after a stack trace is printed, when the value is null or not numeric, e.g.
		// "abc".
		double result = Double.MIN_VALUE;
		try {
			result = Double.valueOf(s).doubleValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
// ---------------------------------------------------------------------------
	public void addString(String name, String value) {
		addComponent(new HtmlString(name, value));
	}
// ---------------------------------------------------------------------------
	public void addInt(String name, int value) {
		// The number is stored as text: addInt("n", 42) creates an HtmlString holding "42", which
		// getInt parses back.
		addComponent(new HtmlString(name, String.valueOf(value)));
	}
// ---------------------------------------------------------------------------

	INCMappingCollection controls = new NCHashtable(11);

}
