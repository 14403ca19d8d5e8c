/* Stand-in for GWT-Ext: anchor layout data, built on GWT widgets. */
package com.gwtext.client.widgets.layout;

/** Sizes an item relative to its container: "100%" for width, "100% -70" for width and height. */
public class AnchorLayoutData extends LayoutData {

	protected String mAnchor;

	public AnchorLayoutData(String anchor) {
		mAnchor = anchor;
	}
}
