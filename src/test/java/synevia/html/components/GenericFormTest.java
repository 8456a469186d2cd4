/*
 * Checks that a GenericForm created without a record returns false from processing its submit
 * action.
 */
package synevia.html.components;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import synevia.html.HtmlEvent;

public class GenericFormTest {
	@Test public void submitWithoutRecord() throws Exception {
		GenericForm form = new GenericForm("form", "form.html", null);
		assertFalse(form.processEvent(new HtmlEvent("$submitAction"), null, null));
	}
}
