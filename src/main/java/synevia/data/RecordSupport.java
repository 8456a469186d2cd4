package synevia.data;

/**
 * <P>string access and meta lookup of a record, built on getFieldAt, getField and getMetaInfo<br>
 */
public abstract class RecordSupport implements IRecord {
	public String getStringValue(int idx) {
		return getFieldAt(idx).getStringValue();
	}
	public String getStringValue(String id) {
		return getField(id).getStringValue();
	}
	public void setStringValue(int idx, String value) {
		getFieldAt(idx).setStringValue(value);
	}
	public void setStringValue(String id, String value) {
		getField(id).setStringValue(value);
	}
	public IFieldMetaInfo getMetaInfo(int idx) {
		return (IFieldMetaInfo) getMetaInfo().at(idx);
	}
}
