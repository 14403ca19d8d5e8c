/* Stand-in for GWT-Ext: check box field, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.SimpleCheckBox;

/** A labelled check box holding a Boolean; submitted as "on" when checked. */
public class Checkbox extends Field {

	public Checkbox(String label, String name) {
		super(label, name, new SimpleCheckBox());
	}

	protected SimpleCheckBox box() {
		return (SimpleCheckBox) mInput;
	}

	@Override
	public String getValueAsString() {
		return String.valueOf(box().getValue());
	}

	@Override
	void setRecordValue(Object value) {
		boolean checked = value instanceof Boolean ? ((Boolean) value).booleanValue()
				: "true".equalsIgnoreCase(String.valueOf(value));
		box().setValue(Boolean.valueOf(checked));
	}

	@Override
	Object getRecordValue() {
		return box().getValue();
	}

	@Override
	String getSubmitValue() {
		return box().getValue() ? "on" : null;
	}
}
