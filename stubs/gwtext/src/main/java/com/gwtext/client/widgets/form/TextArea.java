/* Stand-in for GWT-Ext: multi-line text field, built on GWT widgets. */
package com.gwtext.client.widgets.form;

/** A multi-line text input; setHeight sizes it. */
public class TextArea extends TextField {

	public TextArea(String label) {
		super(label, null, new com.google.gwt.user.client.ui.TextArea());
		addStyleName("gx-textarea");
	}
}
