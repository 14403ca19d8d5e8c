/* Stand-in for GWT-Ext: time field, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import java.util.Date;

import com.google.gwt.user.client.ui.ListBox;
import com.gwtext.client.util.DateUtil;

/** A time of day picked from a list in steps of 15 minutes, shown in the format (DateUtil letters). */
public class TimeField extends Field {

	protected String mFormat;

	/** Creates a time field listing times in the format, e.g. "H:i:s". */
	public TimeField(String label, String format) {
		super(label, null, new ListBox());
		setFormat(format);
	}

	/** Sets the format of the listed times, keeping the chosen one. */
	@SuppressWarnings("deprecation")
	public void setFormat(String format) {
		mFormat = format;
		ListBox list = (ListBox) mInput;
		int selected = Math.max(0, list.getSelectedIndex());
		list.clear();
		for (int m = 0; m < 24 * 60; m += 15) {
			list.addItem(DateUtil.format(new Date(70, 0, 1, m / 60, m % 60, 0), format));
		}
		list.setSelectedIndex(selected);
	}

	/** The chosen time as shown. */
	public String getText() {
		ListBox list = (ListBox) mInput;
		return list.getSelectedIndex() < 0 ? "" : list.getItemText(list.getSelectedIndex());
	}

	@Override
	public String getValueAsString() {
		return getText();
	}

	@Override
	void setRecordValue(Object value) {
		ListBox list = (ListBox) mInput;
		for (int i = 0; i < list.getItemCount(); i++) {
			if (list.getItemText(i).equals(String.valueOf(value))) {
				list.setSelectedIndex(i);
			}
		}
	}

	@Override
	Object getRecordValue() {
		return getText();
	}
}
