/*
 * Checks that an int put under a key in a named context reads back from that context, so the
 * default 0 is not returned.
 */
package de.synevia.propertybase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PropertyBaseTest {
	@Test
	public void aValuePutInAContextIsReadBackThere() {
		PropertyContext c = new PropertyBase().getContext("win");
		c.putInt("x", 5);
		assertEquals(5, c.getInt("x", 0));
	}
}
