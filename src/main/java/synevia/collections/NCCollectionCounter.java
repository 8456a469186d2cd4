package synevia.collections;

import java.util.Enumeration;

/**
 *  Helper collection that only counts the elements added to it. Only for internal use.
 */
public class NCCollectionCounter implements INCCollection
{
	public int count;
	public INCCollection add (Object ob)
	{
		count++;
		return this;
	}

	public Object rem (Object ob)
	{
		// Decrements for any ob, since nothing is stored to check it against.
		count--;
		return this;
	}

	public void remAll ()
	{
		count=0;
	}

	public void addAll (Enumeration en)
	{
		while (en.hasMoreElements()) {
			count++;
			en.nextElement();
		}
	}

	public int size ()
	{
		return count;
	}

}
