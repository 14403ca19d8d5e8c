/* Stand-in for GWT-Ext: form listener, built on GWT widgets. */
package com.gwtext.client.widgets.form.event;

import com.gwtext.client.widgets.form.Form;

/** Receives the outcome of form submits; override the callbacks needed. */
public class FormListenerAdapter {

	/** Called when the server answered with success. */
	public void onActionComplete(Form form, int httpStatus, String responseText) {
	}

	/** Called when the request failed or the answer did not say success. */
	public void onActionFailed(Form form, int httpStatus, String responseText) {
	}
}
