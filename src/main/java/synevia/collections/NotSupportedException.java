package synevia.collections;

/**
 *  Thrown by an operation a collection does not offer (NCBag comparators, growing a fixed-size map).
 */
public class NotSupportedException extends RuntimeException
{
	public NotSupportedException (String s)
	{
		super (s);
	}
}
