/* Stand-in for GWT-Ext: column layout data, built on GWT widgets. */
package com.gwtext.client.widgets.layout;

/** A column width: up to 1 it is a share of the container width, above 1 it is pixels. */
public class ColumnLayoutData extends LayoutData {

	protected double mWidth;

	public ColumnLayoutData(double width) {
		mWidth = width;
	}
}
