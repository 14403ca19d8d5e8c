/* Stand-in for GWT-Ext: grid column base class, built on GWT widgets. */
package com.gwtext.client.widgets.grid;

/** One column of a grid. */
public class BaseColumnConfig {

	protected String mHeader, mDataIndex;
	protected int mWidth;
	protected boolean mSortable, mHidden;
}
