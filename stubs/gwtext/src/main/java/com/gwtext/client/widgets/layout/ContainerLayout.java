/* Stand-in for GWT-Ext: layout base class, built on GWT widgets. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.Container;

/**
 * Arranges the items of a container with CSS: the target element gets the class
 * "gx-lay-NAME" and items get sizes from their layout data. Items stack vertically and follow
 * their AnchorLayoutData.
 */
public class ContainerLayout {

	protected String mName;

	protected ContainerLayout(String name) {
		mName = name;
	}

	/** Called when the layout is set on a container whose items sit in target. */
	public void init(Container container, Element target) {
		target.addClassName("gx-lay-" + mName);
	}

	/** Called for each item when it is added and on every doLayout. */
	public void layoutItem(Container container, Widget item, int index) {
		Object data = item.getLayoutData();
		if (data instanceof AnchorLayoutData) {
			Style s = item.getElement().getStyle();
			String[] a = ((AnchorLayoutData) data).mAnchor.trim().split("\\s+");
			s.setProperty("width", size(a[0]));
			if (a.length > 1) {
				s.setProperty("height", size(a[1]));
			}
			item.addStyleName("gx-anchored");
		}
	}

	/** "98%" stays, "-70" is the full size less 70 pixels, a plain number is pixels. */
	protected static String size(String anchor) {
		if (anchor.endsWith("%")) {
			return anchor;
		}
		return anchor.startsWith("-") ? "calc(100% - " + anchor.substring(1) + "px)" : anchor + "px";
	}
}
