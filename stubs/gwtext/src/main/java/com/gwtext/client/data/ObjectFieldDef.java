/* Stand-in for GWT-Ext: an object field definition, built on GWT widgets. */
package com.gwtext.client.data;

/** A field holding any object, stored as given. */
public class ObjectFieldDef extends FieldDef {

	public ObjectFieldDef(String name) {
		super(name);
	}

	@Override
	protected Object convert(Object value) {
		return value;
	}
}
