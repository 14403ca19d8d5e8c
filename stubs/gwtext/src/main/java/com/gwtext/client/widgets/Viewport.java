/* Stand-in for GWT-Ext: the browser window viewport, built on GWT widgets. */
package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.RootPanel;
import com.gwtext.client.widgets.layout.FitLayout;

/** Fills the browser window with one panel, following its size. */
public class Viewport extends Container {

	public Viewport(Panel panel) {
		setStyleName("gx-viewport");
		setLayout(new FitLayout());
		add(panel);
		RootPanel.get().add(this);
	}
}
