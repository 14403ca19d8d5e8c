/* Stand-in for GWT-Ext: text field listener, built on GWT widgets. */
package com.gwtext.client.widgets.form.event;

import com.gwtext.client.widgets.form.Field;

/** Receives value changes of a field; override the callbacks needed. */
public class TextFieldListenerAdapter {

	/** Called when the user changed the value (when the field loses focus or on selection). */
	public void onChange(Field field, Object newVal, Object oldVal) {
	}
}
