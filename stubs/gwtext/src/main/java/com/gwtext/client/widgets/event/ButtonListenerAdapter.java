/* Stand-in for GWT-Ext: button listener, built on GWT widgets. */
package com.gwtext.client.widgets.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;

/** Receives button clicks; override the callbacks needed. */
public class ButtonListenerAdapter {

	/** Called when the button is clicked. */
	public void onClick(Button button, EventObject e) {
	}
}
