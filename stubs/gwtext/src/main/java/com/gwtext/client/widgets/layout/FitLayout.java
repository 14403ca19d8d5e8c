/* Stand-in for GWT-Ext: fit layout, built on GWT widgets. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Container;

/** Makes the item fill the container. */
public class FitLayout extends ContainerLayout {

	public FitLayout() {
		super("fit");
	}

	@Override
	public void layoutItem(Container container, Widget item, int index) {
	}
}
