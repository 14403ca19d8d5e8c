/* Stand-in for GWT-Ext: a toolbar button, built on GWT widgets. */
package com.gwtext.client.widgets;

import com.gwtext.client.widgets.event.ButtonListenerAdapter;

/** A flat button for toolbars. */
public class ToolbarButton extends Button {

	public ToolbarButton(String text, ButtonListenerAdapter listener) {
		super(text, listener);
		addStyleName("gx-tbtn");
	}
}
