/*
 * IValue around a String whose numeric views are its length, so "abc" gives 3 and 3.0; a null
 * string makes every method except value throw NullPointerException.
 */
package ZenviBex;

public class StringValue implements IValue
{
	String myvalue;
	public  	 StringValue (String val) { myvalue=val; };
	public  Object value    () { return myvalue;};
	public  int    intValue    () { return myvalue.length(); }
	public  double doubleValue    () { return myvalue.length();};
	public  String stringValue    () { return myvalue;};
	public  String toString    () { return myvalue;};
 }
