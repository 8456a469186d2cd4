package synevia.collections;

import java.util.Enumeration;

/**************************************************************************************/
/*  NCCollectionUtil									*/
/*  										      	*/
/*  Helper class. Holds shared NCToStringComparator and NCNumberComparator instances	*/
/*  plus an always-true iteration function and a filter that lets everything pass.	*/
/*  										      	*/
/*  										      	*/
/**************************************************************************************/

public class NCCollectionUtil
{

	/**
	 * Accepts every element; countElements relies on it to count them all.
	 */
	public static INCIterationFunc AlwaysTrue = new INCIterationFunc() {
		public boolean func (Object ob) { 
			return true; 
		} 
	};

	/**
	 * Pass-through filter that yields every element of en.
	 */
	public static NCEnumerationFilter CreateNullFilter (Enumeration en)
	{
		return new NCEnumerationFilter (en) { 
			public boolean filter (Object ob) { 
				return true; 
			} 
		};
	}

	/**
	 * Shared default instances; the sort helpers without a comparator argument use
	 * ToStringComparator.
	 */
	public static NCToStringComparator ToStringComparator = new NCToStringComparator();
	public static NCNumberComparator NumberComparator = new NCNumberComparator();

}
