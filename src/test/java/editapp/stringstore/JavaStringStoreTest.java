/*
 * Checks that adding the same non-ASCII string twice yields one id, and that strings with
 * multi-byte characters come back unchanged.
 */
package editapp.stringstore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** the byte-packed store that unifies equal strings */
public class JavaStringStoreTest {
	@Test
	public void equalNonAsciiStringsShareOneId() {
		JavaStringStore store = new JavaStringStore();
		assertEquals(store.addString("Größe"), store.addString("Größe"));
		assertEquals("Größe", store.getString(store.addString("Größe")));
		assertEquals("€ 5", store.getString(store.addString("€ 5")));
	}
}
