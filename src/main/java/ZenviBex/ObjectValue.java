/*
 * IValue around any object: both numeric views are fixed at -1, and the string view is the
 * object's toString, which throws NullPointerException if the object is null.
 */
package ZenviBex;

public class ObjectValue implements IValue
{
	Object myvalue;
	public  	 ObjectValue (Object val) { myvalue=val; };
	public  Object value    () { return myvalue;};
	public  int    intValue    () { return -1; }
	public  double doubleValue    () { return intValue();};
	public  String stringValue    () { return myvalue.toString();};
}
