/*
 * Calls LicDiag's static chkLc by reflection with a key, an e-mail and a company string. A wrong
 * key is rejected, while the pair "unknown" and "unregistered" is accepted whatever key is given.
 */
package editapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class LicDiagTest {
	/** chkLc is package-private on the boot class path: reached through reflection */
	static boolean chkLc(String k, String e, String c) throws Exception {
		// The three String parameter types must match the method's signature exactly, or
		// getDeclaredMethod throws.
		Method m = LicDiag.class.getDeclaredMethod("chkLc", String.class, String.class, String.class);
		m.setAccessible(true);
		return ((Boolean) m.invoke(null, k, e, c)).booleanValue();
	}

	@Test
	public void wrongKeyFailsUnregisteredPairPasses() throws Exception {
		assertFalse(chkLc("ABCDEFGHX", "someone@example.com", "ACME"));
		assertTrue(chkLc("any", "unknown", "unregistered"));
	}
}
