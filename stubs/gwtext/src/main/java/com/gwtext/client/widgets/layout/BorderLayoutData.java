/* Stand-in for GWT-Ext: border layout data, built on GWT widgets. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.dom.client.Element;
import com.gwtext.client.core.Margins;
import com.gwtext.client.core.RegionPosition;

/** The region of an item in a border layout, with its margins and sizing limits. */
public class BorderLayoutData extends LayoutData {

	protected RegionPosition mPosition;
	protected Margins mMargins, mCMargins;
	protected int mMinSize, mMaxSize, mMinWidth;
	protected boolean mSplit;
	protected Element mSplitter;

	public BorderLayoutData(RegionPosition position) {
		mPosition = position;
	}

	/** Margins around the region. */
	public void setMargins(Margins margins) {
		mMargins = margins;
	}

	/** Margins around the region while it is collapsed. */
	public void setCMargins(Margins margins) {
		mCMargins = margins;
	}

	/** Smallest width the split bar allows. */
	public void setMinSize(int minSize) {
		mMinSize = minSize;
	}

	/** Largest width the split bar allows. */
	public void setMaxSize(int maxSize) {
		mMaxSize = maxSize;
	}

	/** Smallest width of the region. */
	public void setMinWidth(int minWidth) {
		mMinWidth = minWidth;
	}

	/** Whether a bar beside the region lets the user drag its width. */
	public void setSplit(boolean split) {
		mSplit = split;
	}
}
