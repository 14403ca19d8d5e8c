/* Stand-in for GWT-Ext: a boolean field definition, built on GWT widgets. */
package com.gwtext.client.data;

/** A field holding a Boolean; null is false, text "true", "on" or "1" is true. */
public class BooleanFieldDef extends FieldDef {

	public BooleanFieldDef(String name) {
		super(name);
	}

	@Override
	protected Object convert(Object value) {
		if (value instanceof Boolean) {
			return value;
		}
		String s = value == null ? "" : value.toString();
		return Boolean.valueOf("true".equalsIgnoreCase(s) || "on".equalsIgnoreCase(s) || "1".equals(s));
	}
}
