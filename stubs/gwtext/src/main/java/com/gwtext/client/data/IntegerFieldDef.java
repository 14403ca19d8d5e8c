/* Stand-in for GWT-Ext: an integer field definition, built on GWT widgets. */
package com.gwtext.client.data;

/** A field holding an Integer; numbers and numeric text are converted, blank text gives null. */
public class IntegerFieldDef extends FieldDef {

	public IntegerFieldDef(String name) {
		super(name);
	}

	@Override
	protected Object convert(Object value) {
		if (value instanceof Number) {
			return Integer.valueOf(((Number) value).intValue());
		}
		try {
			return value == null ? null : Integer.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
