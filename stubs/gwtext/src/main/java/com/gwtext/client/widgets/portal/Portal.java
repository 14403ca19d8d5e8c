/* Stand-in for GWT-Ext: portal, built on GWT widgets. */
package com.gwtext.client.widgets.portal;

import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.layout.ColumnLayout;

/** A panel of portal columns side by side, sized by their ColumnLayoutData. */
public class Portal extends Panel {

	public Portal() {
		addStyleName("gx-portal");
		setLayout(new ColumnLayout());
	}
}
