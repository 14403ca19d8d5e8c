/* Stand-in for GWT-Ext: numeric field, built on GWT widgets. */
package com.gwtext.client.widgets.form;

/** A text input that accepts numbers only. */
public class NumberField extends TextField {

	public NumberField(String label) {
		super(label);
		setInputType("number");
	}
}
