/* Stand-in for GWT-Ext UX: grid search plugin, built on GWT widgets. */
package com.gwtextux.client.widgets.grid.plugins;

import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.ui.TextBox;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.ComponentPlugin;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.grid.GridPanel;

/**
 * Puts a search box in the top toolbar of a grid; typing filters the shown rows to those where a
 * visible column contains the text. Only LOCAL searching (the rows in the store) is offered.
 */
public class GridSearchPlugin implements ComponentPlugin {

	public static final String TOP = "top";
	public static final String LOCAL = "local";

	protected String mPosition;
	protected String mMode = LOCAL;

	/** Creates the plugin for the toolbar at the position (TOP). */
	public GridSearchPlugin(String position) {
		mPosition = position;
	}

	/** Sets where the search runs; only LOCAL is offered. */
	public void setMode(String mode) {
		mMode = mode;
	}

	public void init(Component component) {
		final GridPanel grid = (GridPanel) component;
		Toolbar toolbar = grid.getTopToolbar();
		if (toolbar == null) {
			toolbar = new Toolbar();
			grid.setTopToolbar(toolbar);
		}
		final TextBox box = new TextBox();
		box.addStyleName("gx-search");
		box.getElement().setAttribute("placeholder", "Search");
		box.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				grid.setSearchText(box.getText());
			}
		});
		toolbar.addItem(box);
	}
}
