/*
 * Holds one data row as string fields keyed by id and ordered by a list of field meta infos. The
 * constructor creates one field per distinct id; index access maps the index to an id through the
 * list, then to the field.
 */
package synevia.data.impl;

import java.util.Enumeration;

import synevia.collections.NCArray;
import synevia.collections.NCHashtable;
import synevia.data.IDataField;
import synevia.data.IFieldMetaInfo;
import synevia.data.IRecord;
import synevia.data.RecordSupport;

/**
 * <P>data row implementation<br>
 */
public class BasicRecord extends RecordSupport {
	// name -> Field Name -> FieldContents
	NCHashtable tab = new NCHashtable(15), idToMeta = new NCHashtable(15);
	// all values are still responded by the correct index !!!
	NCArray meta;

	public BasicRecord(NCArray meta) {
		this.meta = meta;
		createFields();
	}
/**
 * <P>create the fields (inits)
 */
	public void createFields() {
		for (int i = 0; i < meta.size(); i++) {
			String id = ((IFieldMetaInfo) meta.at(i)).getId();
			// A repeated id keeps its first field and meta entry, so ids a,b,a give three columns
			// but only two fields, and columns 0 and 2 share one field.
			if (tab.get(id) != null)
				continue;
			tab.put(id, new BasicDataField());
			idToMeta.put(id, meta.at(i));
		}
	}
/**
 * <P>removes all fields of the given id
 */
	public void rem(String id) {
		tab.rem(id);
		idToMeta.rem(id);
		for (int i = 0; i < meta.size(); i++) {
			if (((IFieldMetaInfo) meta.at(i)).getId().equals(id)) {
				meta.remAt(i);
				// Steps back because remAt shifts the later entries down, so the next entry would
				// otherwise be skipped.
				i--;
			}
		}
	}
/**
 * <P>copies the values to a new record
 */
	public IRecord copy() {
		// The copy gets the same meta array, so a later rem on either record changes the columns
		// of both.
		RecordSupport rec = new BasicRecord(getMetaInfo());
		for (int i = 0; i < getColumnCount(); i++)
			rec.setStringValue(i, getStringValue(i));
		return rec;
	}
	public IDataField getField(String fieldId) {
		return (IDataField) tab.get(fieldId);
	}
	public IDataField getFieldAt(int idx) {
		return getField(((IFieldMetaInfo) meta.at(idx)).getId());
	}
	public Enumeration enumerate() {
		return tab.enumerate();
	}
	public int getColumnCount() {
		return meta.size();
	}
	public NCArray getMetaInfo() {
		return meta;
	}
	public String toString() {
		String prot = "BasicRecord:-----------" + '\n';
		for (int i = 0; i < getColumnCount(); i++)
			prot
				+= getMetaInfo(i).getLabelString() + ":" + getStringValue(i) + '\n';
		prot += "------------" + '\n';
		return prot;
	}

	public IFieldMetaInfo getMetaInfo(String id) {
		return (IFieldMetaInfo) idToMeta.get(id);
	}
}
