/* Stand-in for GWT-Ext: combo box listener, built on GWT widgets. */
package com.gwtext.client.widgets.form.event;

import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.form.ComboBox;

/** Receives selections and value changes of a combo box; override the callbacks needed. */
public class ComboBoxListenerAdapter extends TextFieldListenerAdapter {

	/** Called when the user picked the record at the index of the store. */
	public void onSelect(ComboBox comboBox, Record record, int index) {
	}
}
