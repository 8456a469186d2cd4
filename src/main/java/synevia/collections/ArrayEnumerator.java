package synevia.collections;

import java.util.Enumeration;

/****************************************************************************************/
/*										*/
/*  ArrayEnumerator									*/
/*										*/
/*  Quick Enumerator for NCArray class. It has the ability to iterate over an array.  	*/
/*  NOTE : THIS IS NOT A PUBLIC CLASS, USE NCArray.enumerate().			*/
/*										*/
/*										*/
/****************************************************************************************/

class ArrayEnumerator implements Enumeration {

	/**
	 * arr.size is read on every call, so elements added during enumeration are seen and removals
	 * shorten the run.
	 */
	NCArray arr;
	int count;

	/**************************************************************/
	/**************************** Creating ************************/
	/**************************************************************/

	ArrayEnumerator (NCArray a) {
		arr=a;
		count=0;
	}

	/**************************************************************/
	/*************************** Accessing ************************/
	/**************************************************************/

	public boolean hasMoreElements() {
		if (count>=arr.size) return false;
		else return true;
	}
	public Object nextElement () {
		// Past the end this returns null instead of throwing, so a null result can also mean a
		// stored null.
		if (count<arr.size) return arr.array[count++];
		else return null;
	}
}
