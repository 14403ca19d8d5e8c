/* Stand-in for GWT-Ext: form label, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import com.gwtext.client.widgets.Component;

/** A line of text or HTML inside a form. */
public class Label extends Component {

	public Label() {
		setStyleName("gx-form-label");
	}

	public Label(String text) {
		this();
		getElement().setInnerText(text);
	}

	/** Shows the HTML. */
	public void setHtml(String html) {
		getElement().setInnerHTML(html);
	}
}
