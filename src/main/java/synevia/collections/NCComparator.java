package synevia.collections;

import java.io.Serializable;

/****************************************************************************************/
/*										*/
/*  NCComparator									*/
/*										*/
/*  Superclass for all comparators. This is only defined as it is used in most of the 	*/
/*  actual collection classes. Comparators are best used with the helper method in 	*/
/*  classes like NCArrayAdaptor or with the sorted collections. 			*/
/*										*/
/*										*/
/****************************************************************************************/

public abstract class NCComparator implements Serializable
{
   /**
    * Override this method and return true if a is bigger than or equal to b.
    */
	public boolean isBiggerOrEqual (Object a, Object b)
	{
		// The defaults call each other in a cycle. Overriding isBiggerOrEqual alone, or isEqual
		// together with isBigger or isSmaller, breaks it; with none of these overridden, calls
		// recurse until StackOverflowError.
		if (isEqual (a, b) || isBigger (a, b)) return true;
		else return false;
	}

   /**
    * Override this method and return true if a is smaller than or equal to b.
    */
	public boolean isSmallerOrEqual (Object a, Object b)
	{
		if (isEqual (a, b) || isSmaller (a, b)) return true;
		else return false;
	}

   /**
    * Override this method and return true if a is equal to b.
    */
	public boolean isEqual (Object a, Object b)
	{
		if (isBiggerOrEqual (a, b) && isBiggerOrEqual (b, a)) return true;
		else return false;
	}


	public boolean isBigger (Object a, Object b)
	{
		if (isSmallerOrEqual (a, b)) return false;
		else return true;
	}

	public boolean isSmaller (Object a, Object b)
	{
		if (isBiggerOrEqual (a, b)) return false;
		else return true;
	}

	public NCComparator inverse ()
	{
		// Wraps this comparator rather than copying it.
		return new NCReversingComparator (this);
	}
}
