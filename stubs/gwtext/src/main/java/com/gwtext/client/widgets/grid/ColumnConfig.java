/* Stand-in for GWT-Ext: grid column, built on GWT widgets. */
package com.gwtext.client.widgets.grid;

/** A column showing one record field. */
public class ColumnConfig extends BaseColumnConfig {

	/** Creates a column titled header showing the field dataIndex, width pixels wide. */
	public ColumnConfig(String header, String dataIndex, int width, boolean sortable) {
		mHeader = header;
		mDataIndex = dataIndex;
		mWidth = width;
		mSortable = sortable;
	}
}
