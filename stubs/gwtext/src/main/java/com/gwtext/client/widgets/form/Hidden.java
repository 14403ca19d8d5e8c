/* Stand-in for GWT-Ext: hidden field, built on GWT widgets. */
package com.gwtext.client.widgets.form;

/** An invisible field whose value is submitted with the form. */
public class Hidden extends Field {

	public Hidden(String name, String value) {
		super(null, name, new com.google.gwt.user.client.ui.Hidden());
		setValue(value);
		setVisible(false);
	}

	/** Sets the value. */
	public void setValue(String value) {
		((com.google.gwt.user.client.ui.Hidden) mInput).setValue(value == null ? "" : value);
	}

	@Override
	public String getValueAsString() {
		return ((com.google.gwt.user.client.ui.Hidden) mInput).getValue();
	}

	@Override
	void setRecordValue(Object value) {
		setValue(value == null ? "" : value.toString());
	}

	@Override
	Object getRecordValue() {
		return getValueAsString();
	}
}
