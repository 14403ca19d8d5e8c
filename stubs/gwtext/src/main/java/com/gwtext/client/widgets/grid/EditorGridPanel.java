/* Stand-in for GWT-Ext: editor grid panel, built on GWT widgets. */
package com.gwtext.client.widgets.grid;

/** A grid panel; its rows are edited through forms bound to the selected record. */
public class EditorGridPanel extends GridPanel {

	public EditorGridPanel() {
		addStyleName("gx-editorgrid");
	}
}
