/*
 * Wraps a double as an IValue; intValue truncates toward zero, e.g. 2.9 gives 2.
 */
package ZenviBex;

public class DoubleValue implements IValue {
	double myvalue;
	public DoubleValue(double val){ myvalue = val;}
	public Object value(){ return new Double(myvalue); }
	public int intValue(){return (int)myvalue;}
	public double doubleValue(){return myvalue;}
	public String stringValue(){return (new Double(myvalue)).toString();}
}
