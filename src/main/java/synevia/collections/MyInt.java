/*
 * Holds a count in a public int that callers change in place.
 */
package synevia.collections;

import java.io.Serializable;

/**
 *  Mutable counter of NCBag.
 */
class MyInt implements Serializable
{
	public int i;

	MyInt (int i)
	{
		this.i=i;
	}

	public String toString ()
	{
		return String.valueOf (i);
	}
}
