package synevia.html;

/**
 * This is the basic component class of the template/state html framework.
 * It writes itself in writeTo() and handles the events which are sent
 * back from the browser in dispatchEvent()/processEvent(); subclasses
 * define these three.
 */
public abstract class HtmlComponent implements IHtmlComponent {
	String id;

	/**
	 * Components start visible.
	 */
	boolean isVisible = true;

	// ---------------------------------------------------------------------------
	protected HtmlComponent() {}
	/**
	 * Used to identify this component when events are dispatched back to it.
	 */
	public HtmlComponent(String id) {
		setId(id);
	}
	// ---------------------------------------------------------------------------
	/**
	 * This is the id for this component. It is used for event
	 * dispatching when events come back from the html form.
	 */
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	// ---------------------------------------------------------------------------
	/**
	 * An invisible component writes nothing to the page.
	 */
	public void setVisible(boolean visible) { this.isVisible = visible; }
	public boolean getVisible() { return isVisible; }
	// ---------------------------------------------------------------------------
	/** Utility function to parse integers; Integer.MIN_VALUE marks unparsable text */
	public int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}
}
