/* Stand-in for GWT-Ext: a record definition, built on GWT widgets. */
package com.gwtext.client.data;

/** The ordered list of fields that records of one kind have. */
public class RecordDef {

	protected FieldDef[] mFields;

	public RecordDef(FieldDef[] fields) {
		mFields = fields;
	}

	/** Creates a record whose values are given in the order of the fields. */
	public Record createRecord(Object[] values) {
		return new Record(this, values);
	}

	/** The definition of the named field, or null. */
	protected FieldDef getField(String name) {
		for (FieldDef f : mFields) {
			if (f.mName.equals(name)) {
				return f;
			}
		}
		return null;
	}
}
