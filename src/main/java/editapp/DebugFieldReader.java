package editapp;

import ZenviBex.AbstractDebugFieldReader;

import java.lang.reflect.Field;

/**
 * reads field values by reflection for the debug field view
 *
 */
public class DebugFieldReader extends AbstractDebugFieldReader
{
	/**
	 * Stores the field value in ret[0]. On any failure it logs the error, leaves ret unchanged and
	 * returns false.
	 */
	public boolean readField( Object o, Field f, Object[] ret )
	{
		try
		{
			ret[0] = f.get( o );
			return true;
		}
		catch (Exception ex) 
		{
			System.out.println("readField failed " + getClass().getName() + " " + o.getClass().getName() + "::" + f.getName() + " " + ex);
			return false;
		}
	}
}
