/*
 * Abstract hook taking an object, a reflected Field and an Object array, returning a boolean.
 */
package ZenviBex;

import java.lang.reflect.Field;

public abstract class AbstractDebugFieldReader {

	public abstract boolean readField(Object theObject, Field field, Object[] returnObject);


}
