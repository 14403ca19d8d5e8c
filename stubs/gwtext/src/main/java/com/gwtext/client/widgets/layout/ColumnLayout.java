/* Stand-in for GWT-Ext: column layout, built on GWT widgets. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Container;

/** Places items side by side with the widths of their ColumnLayoutData. */
public class ColumnLayout extends ContainerLayout {

	public ColumnLayout() {
		super("column");
	}

	@Override
	public void layoutItem(Container container, Widget item, int index) {
		Object data = item.getLayoutData();
		if (data instanceof ColumnLayoutData) {
			double w = ((ColumnLayoutData) data).mWidth;
			item.getElement().getStyle().setProperty("width", w <= 1 ? (w * 100) + "%" : ((int) w) + "px");
		}
	}
}
