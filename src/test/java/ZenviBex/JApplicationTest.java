/*
 * Tests reflective action dispatch. RespondsToAction and PerformAction find a method by name on a
 * target, call it with a value and a source, and hand back its result, while a Binder delivers to
 * a named method of an anonymous class. The image registry is also checked: a key put with a
 * class-path resource loads that image, and an unknown key or a missing resource gives null.
 */
package ZenviBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Named-action dispatch and the image registry. */
public class JApplicationTest {

  /**
   * Public so the reflective lookup can reach actionSave; it records the arguments of the last
   * call.
   */
  public static class Target {
    public Object value, source;
    public Object actionSave(Object value, Object source) {
      this.value = value;
      this.source = source;
      return "saved";
    }
  }

  @Test
  public void performActionCallsTheNamedMethodWithValueAndSource() {
    Target t = new Target();
    Object src = new Object();
    assertTrue(JApplication.RespondsToAction(t, "actionSave"));
    assertEquals("saved", JApplication.PerformAction(t, "actionSave", "v", src));
    assertEquals("v", t.value);
    assertSame(src, t.source);
  }

  @Test
  public void anonymousTargetsAndMissingActions() {
    final Object[] got = new Object[1];
    Object anon = new Object() {
      public Object action(Object value, Object source) { got[0] = value; return null; }
    };
    // a Binder reaches the method of an anonymous class by its name
    Binder b = new Binder(this);
    b.addTarget(anon, "action");
    b.notifyTargets("pressed");
    // The Binder wraps what it is notified with, so the target receives an IValue whose string
    // value is "pressed".
    assertEquals("pressed", ((IValue) got[0]).stringValue());
    assertFalse(JApplication.RespondsToAction(anon, "actionMissing"));
    assertNull(JApplication.PerformAction(anon, "actionMissing", null, null));
  }

  @Test
  public void imagesAreLoadedFromTheClassPathAndUnknownOnesAreNull() {
    JApplication.PutImage("test-check", "buttons/check0.gif");
    // The width checks that the resource was really loaded from the class path.
    assertEquals(13, JApplication.GetImage("test-check").getWidth(null));
    assertNull(JApplication.ExistsImage("test-never-put"));
    // Putting a nonexistent resource does not throw; the later GetImage for that key returns null.
    JApplication.PutImage("test-missing", "no/such.gif");
    assertNull(JApplication.GetImage("test-missing"));
  }
}
