/* Stand-in for GWT-Ext: row selection listener, built on GWT widgets. */
package com.gwtext.client.widgets.grid.event;

import com.gwtext.client.widgets.grid.RowSelectionModel;

/** Receives selection changes of a grid; override the callbacks needed. */
public class RowSelectionListenerAdapter {

	/** Called after the selected rows changed. */
	public void onSelectionChange(RowSelectionModel sm) {
	}
}
