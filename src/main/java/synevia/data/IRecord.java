package synevia.data;

import synevia.collections.INCEnumerateable;
import synevia.collections.NCArray;

/**
 * <P>data row: fields addressed by column index or by field id<br>
 */
public interface IRecord extends INCEnumerateable {
	IRecord copy();
	int getColumnCount();
	NCArray getMetaInfo();
	IFieldMetaInfo getMetaInfo(int idx);
	IFieldMetaInfo getMetaInfo(String id);
	IDataField getFieldAt(int idx);
	IDataField getField(String id);
	String getStringValue(int idx);
	String getStringValue(String id);
	void setStringValue(int idx, String value);
	void setStringValue(String id, String value);
}
