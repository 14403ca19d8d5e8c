/* Stand-in for GWT-Ext: a record field definition, built on GWT widgets. */
package com.gwtext.client.data;

/** Names one field of a record and converts the values stored in it. */
public abstract class FieldDef {

	protected String mName;

	protected FieldDef(String name) {
		mName = name;
	}

	/** Converts a value to this field's type. */
	protected abstract Object convert(Object value);
}
