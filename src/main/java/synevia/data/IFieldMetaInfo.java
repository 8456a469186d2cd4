package synevia.data;

/**
 * <P>description of one column of a record: id, label, type and how it is edited<br>
 */
public interface IFieldMetaInfo {
	String getId();
	int getType();
	int getMaxLength();
	int getPrefLength();
	int getPreferredEditingSupport();
	int getPrefHeight();
	String[] getPossibleValues();
	String getLabelString();
}
