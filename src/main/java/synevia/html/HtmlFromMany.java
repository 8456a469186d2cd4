/*
 * Base for controls that pick among option objects held in an INCDynArray, either supplied by the
 * caller or created as an NCArray of a given size. Subclasses index into this list for selection
 * and rendering, through getContent or the package field.
 */
package synevia.html;

import synevia.collections.INCDynArray;
import synevia.collections.NCArray;

public abstract class HtmlFromMany extends HtmlControl {

// ---------------------------------------------------------------------------
	public HtmlFromMany(String id, INCDynArray content) {
		super(id);
		this.content = content;
	}
// ---------------------------------------------------------------------------
	public HtmlFromMany(String id, int size) {
		super(id);
		setContent(new NCArray(size));
	}
// ---------------------------------------------------------------------------
	public void setContent(INCDynArray content) {

		// Any selection index a subclass keeps is not adjusted when the list is replaced.
		this.content = content;
	}
// ---------------------------------------------------------------------------
	public INCDynArray getContent() { return content; }
// ---------------------------------------------------------------------------

    INCDynArray content;

}
