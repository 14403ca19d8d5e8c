/* Stand-in for GWT-Ext: a toolbar, built on GWT widgets. */
package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.Widget;

/** A row of buttons, separators, spacers and fills; items after a fill go to the right edge. */
public class Toolbar extends Component {

	public Toolbar() {
		setStyleName("gx-toolbar");
	}

	/** Appends a button. */
	public void addButton(ToolbarButton button) {
		addItem(button);
	}

	/** Appends any widget, e.g. a search box. */
	public void addItem(Widget w) {
		attach(w, getElement(), null);
	}

	/** Appends a vertical separator line. */
	public void addSeparator() {
		create("span", "gx-tsep", getElement());
	}

	/** Appends a small gap. */
	public void addSpacer() {
		create("span", "gx-tspacer", getElement());
	}

	/** Appends a gap taking all free width. */
	public void addFill() {
		create("span", "gx-tfill", getElement());
	}
}
