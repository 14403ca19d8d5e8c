/* Stand-in for GWT-Ext: text field, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.TextBoxBase;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;

/** A one-line text input; setInputType("file") makes it a file chooser. */
public class TextField extends Field {

	public TextField(String label) {
		this(label, null);
	}

	public TextField(String label, String name) {
		this(label, name, 0);
	}

	/** Creates a field whose input is width pixels wide (at least). */
	public TextField(String label, String name, int width) {
		this(label, name, new TextBox());
		if (width > 0) {
			mInput.setWidth(width + "px");
		}
	}

	protected TextField(String label, String name, Widget input) {
		super(label, name, input);
	}

	/** Sets the text. */
	public void setValue(String value) {
		((TextBoxBase) mInput).setText(value == null ? "" : value);
		mLastValue = getRecordValue();
	}

	@Override
	public String getValueAsString() {
		return ((TextBoxBase) mInput).getText();
	}

	/** Sets the HTML input type, e.g. "file" or "password". */
	public void setInputType(String type) {
		mInput.getElement().setAttribute("type", type);
	}

	/** Whether the text can be edited. */
	public void setReadOnly(boolean readOnly) {
		((TextBoxBase) mInput).setReadOnly(readOnly);
	}

	/** Adds a listener told about value changes. */
	public void addListener(TextFieldListenerAdapter listener) {
		mListeners.add(listener);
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
