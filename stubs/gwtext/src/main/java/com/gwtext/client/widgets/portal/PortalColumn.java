/* Stand-in for GWT-Ext: portal column, built on GWT widgets. */
package com.gwtext.client.widgets.portal;

import com.gwtext.client.widgets.Panel;

/** A column of a portal, stacking its portlets. */
public class PortalColumn extends Panel {

	public PortalColumn() {
		addStyleName("gx-portal-col");
		setBorder(false);
	}
}
