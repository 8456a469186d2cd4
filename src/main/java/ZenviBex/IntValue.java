/*
 * Wraps a fixed int as an IValue, giving it as an Integer, int, double or decimal string.
 */
package ZenviBex;

public class IntValue implements IValue
{	int myvalue;
	public IntValue(int i) { myvalue = i; }
	public Object value() { return new Integer(myvalue); }
	public int intValue() { return myvalue; }
	public double doubleValue() { return myvalue; }
	public String stringValue() { return new Integer(myvalue).toString(); }
}
