/* Stand-in for GWT-Ext: field set, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import com.gwtext.client.widgets.Panel;

/** A titled, framed group of fields. */
public class FieldSet extends Panel {

	public FieldSet(String title) {
		addStyleName("gx-fieldset");
		setTitle(title);
	}
}
