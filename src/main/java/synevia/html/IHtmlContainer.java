/*
 * A component that can also enumerate its child components.
 */
package synevia.html;

import java.util.Enumeration;

public interface IHtmlContainer extends IHtmlComponent {

// ---------------------------------------------------------------------------
	public Enumeration getComponents();

}
