/*
 * Static helpers over the library's collection interfaces: splitting a separated string into
 * trimmed entries, linear searches by equality or by identity, converting between enumerations,
 * arrays, Vectors and indexed collections, and sorting. Plain arrays and Vectors are wrapped in
 * NCArrayAdaptor, NCVectorAdaptor or NCArrayEnumerator, so one indexed or enumeration-based
 * routine serves every source. Sorting passes the full index range to
 * NCIndexedCollection.QuickSort.
 */
package synevia.collections;

import java.util.Enumeration;
import java.util.Vector;

import synevia.collections.adaptors.NCArrayAdaptor;
import synevia.collections.adaptors.NCVectorAdaptor;

/****************************************************************************************/
/*										*/
/*  Algorithms 								    		*/
/*										*/
/*  Various helper methods for dealing with collection classes. Contains a few barely	*/
/*  documented helpers.								 	*/
/*										*/
/*										*/
/****************************************************************************************/

public class Algorithms 
{


	/**
	 * A null s adds nothing. Each piece is trimmed and empty pieces are skipped, so "a, ,b" with
	 * "," adds only "a" and "b".
	 */
	public static void AddSeparatedStringTo (INCCollection in, String separator, String s)
	{
		if (s==null) return;
		String rest=s;
		// A separator is appended so the last piece is cut off by the loop like the others.
		if (!rest.endsWith (separator)) rest=rest+separator;
		while (rest.indexOf (separator)>=0) {
			String foo=rest.substring (0,rest.indexOf (separator));
			rest=rest.substring (foo.length()+separator.length());
			String foo1=foo.trim();
			if (foo1.length()>0) in.add (foo1);
		}
	}


	public static boolean Contains (INCIndexed in, Object searchObject)
	{
		if (IndexOf (in, searchObject)<0) return false;
		return true;
	}

	public static Enumeration AsEnumeration (Object[] obA)
	{
		return new NCArrayEnumerator (obA);
	}

	public static int Count (Enumeration en)
	{
		int count=0;
		while (en.hasMoreElements()) {
			count++;
			en.nextElement();
		}
		return count;
	}

	public static void AddAll (INCCollection in, Object[] obA)
	{
		in.addAll (new NCArrayEnumerator (obA));
	}

	/**
	 * obA must hold at least as many slots as the enumeration yields; filling starts at index 0,
	 * and any slots beyond the last element are left as they were.
	 */
	public static void ToArray (INCEnumerateable in, Object[] obA)
	{
		int ii=0;
		Enumeration en=in.enumerate();
		while (en.hasMoreElements()) {
			obA[ii++]=en.nextElement();
		}
	}

	public static Object[] AsArray (Enumeration en)
	{
		// The capacity of 50 is only a starting size; NCArray grows as elements arrive.
		NCArray ar=new NCArray (50);
		ar.addAll (en);
		// The cast picks the indexed overload, which copies exactly size() elements; the
		// enumerateable overload would go back through an enumeration.
		return AsArray ((INCIndexed)ar);
	}

	public static Object[] AsArray (INCEnumerateable in)
	{
		return AsArray (in.enumerate());
	}

	public static Object[] AsArray (INCIndexed in)
	{
		int iMax=in.size();
		Object[] obA=new Object[iMax];
		for (int ii=0; ii<iMax; ii++) obA[ii]=in.at (ii);
		return obA;
	}

	public static Object[] AsArray (Vector in)
	{
		return AsArray (new NCVectorAdaptor (in));
	}

	public static void QuickSortByString (Object[] obA)
	{
		QuickSortByString (new NCArrayAdaptor (obA));
	}

	public static void QuickSort (Object[] obA, NCComparator comp)
	{
		QuickSort (new NCArrayAdaptor (obA), comp);
	}

	public static void QuickSortByString (INCIndexed in)
	{
		QuickSort (in, NCCollectionUtil.ToStringComparator);
	}

	public static void QuickSort (INCIndexed in, NCComparator comp)
	{
		// The last index is size()-1, so an empty collection passes -1 as the upper bound.
		NCIndexedCollection.QuickSort (in, 0, in.size()-1, comp);
	}

	/**
	 * Returns the first position whose element equals obToFind, where a null element matches a
	 * null search value; -1 when nothing matches.
	 */
	public static int IndexOf (INCIndexed in, Object obToFind)
	{
		int cc=in.size();
		for (int ii=0; ii<cc; ii++) {
			Object foo=in.at (ii);
			if (foo!=null && foo.equals (obToFind)) return ii;
			if (foo==null && obToFind==null) return ii;
		}
		return -1;
	}

	public static int IndexOfByIdentity (INCIndexed in, Object obToFind)
	{
		return IndexOfByIdentity (in, obToFind, 0);
	}

	/**
	 * Compares with == starting at iStart, so a caller can resume the search after a previous hit.
	 */
	public static int IndexOfByIdentity (INCIndexed in, Object obToFind, int iStart)
	{
		int cc=in.size();
		for (int ii=iStart; ii<cc; ii++) {
			if (in.at (ii)==obToFind) return ii;
		}
		return -1;
	}

	public static boolean ContainsByIdentity (INCIndexed in, Object toFind)
	{
		if (IndexOfByIdentity (in, toFind)<0) return false;
		return true;
	}
}
