/* Stand-in for GWT-Ext: a text field definition, built on GWT widgets. */
package com.gwtext.client.data;

/** A field holding text; other values are stored as their string form. */
public class StringFieldDef extends FieldDef {

	public StringFieldDef(String name) {
		super(name);
	}

	@Override
	protected Object convert(Object value) {
		return value == null ? null : value.toString();
	}
}
