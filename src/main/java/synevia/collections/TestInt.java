package synevia.collections;

/**
 *  Integer key with value equality, used by the NCHashtable.main benchmark.
 */
public class TestInt
{
	int i;

	public TestInt (int i)
	{
		this.i=i;
	}

	public int intValue ()
	{
		return i;
	}

	public int hashCode ()
	{
		return i;
	}

	public boolean equals (Object o)
	{
		return (o instanceof TestInt) && ((TestInt)o).i==i;
	}
}
