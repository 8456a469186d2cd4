package synevia.data;

/**
 * <P>one value of a record, readable and writable as string, int, double or date<br>
 */
public interface IDataField {
	String getStringValue();
	int getIntValue();
	double getDoubleValue();
	java.sql.Date getDateValue();
	void setStringValue(String s);
	void setIntValue(int value);
	void setDoubleValue(double value);
	void setDateValue(java.sql.Date date);
}
