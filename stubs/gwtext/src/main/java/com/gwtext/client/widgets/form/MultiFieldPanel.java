/* Stand-in for GWT-Ext: a row of fields, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.ColumnLayout;
import com.gwtext.client.widgets.layout.ColumnLayoutData;

/** Places several widgets side by side in one form row. */
public class MultiFieldPanel extends Panel {

	public MultiFieldPanel() {
		addStyleName("gx-multifield");
		setBorder(false);
		setLayout(new ColumnLayout());
	}

	/** Adds a widget the given number of pixels wide. */
	public void addToRow(Widget w, int width) {
		add(w, new ColumnLayoutData(width));
	}

	/** Adds a widget with a column width (a share up to 1, else pixels). */
	public void addToRow(Widget w, ColumnLayoutData data) {
		add(w, data);
	}
}
