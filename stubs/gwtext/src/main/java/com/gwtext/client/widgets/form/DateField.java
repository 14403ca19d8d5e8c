/* Stand-in for GWT-Ext: date field, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import java.util.Date;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.datepicker.client.DatePicker;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.util.DateUtil;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/** A date typed in the format (DateUtil letters) or picked from a calendar. */
public class DateField extends Field {

	protected String mFormat;

	/** Creates a date field showing dates in the format, e.g. "Y/m/d". */
	public DateField(String label, String format) {
		super(label, null, new TextBox());
		mFormat = format;
		Button trigger = new Button("\u25BE", new ButtonListenerAdapter() {
			@Override
			public void onClick(Button button, EventObject e) {
				showPicker();
			}
		});
		trigger.addStyleName("gx-trigger");
		attach(trigger, getElement(), null);
	}

	/** The date, or null when the text is not a date in the format. */
	public Date getValue() {
		return DateUtil.parseDate(getValueAsString(), mFormat);
	}

	/** Shows the date in the format. */
	public void setValue(Date date) {
		((TextBox) mInput).setText(DateUtil.format(date, mFormat));
		mLastValue = date;
	}

	@Override
	public String getValueAsString() {
		return ((TextBox) mInput).getText();
	}

	protected void showPicker() {
		final PopupPanel popup = new PopupPanel(true);
		DatePicker picker = new DatePicker();
		Date date = getValue();
		if (date != null) {
			picker.setCurrentMonth(date);
			picker.setValue(date);
		}
		picker.addValueChangeHandler(new ValueChangeHandler<Date>() {
			public void onValueChange(ValueChangeEvent<Date> event) {
				popup.hide();
				setValue(event.getValue());
				changed();
			}
		});
		popup.setWidget(picker);
		popup.addStyleName("gx-picker");
		popup.getElement().getStyle().setZIndex(100000);
		popup.showRelativeTo(mInput);
	}

	@Override
	void setRecordValue(Object value) {
		if (value instanceof Date) {
			setValue((Date) value);
		} else {
			((TextBox) mInput).setText(value == null ? "" : value.toString());
		}
	}

	@Override
	Object getRecordValue() {
		return getValue();
	}
}
