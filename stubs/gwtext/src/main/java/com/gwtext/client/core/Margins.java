/* Stand-in for GWT-Ext: margins of a layout region, built on GWT widgets. */
package com.gwtext.client.core;

/** Margins in pixels, given as top, left, right, bottom. */
public class Margins {

	protected int mTop, mLeft, mRight, mBottom;

	/** Creates margins from top, left, right and bottom pixel values. */
	public Margins(int top, int left, int right, int bottom) {
		mTop = top;
		mLeft = left;
		mRight = right;
		mBottom = bottom;
	}

	/** The CSS margin value (top right bottom left), used by the layouts. */
	public String toCss() {
		return mTop + "px " + mRight + "px " + mBottom + "px " + mLeft + "px";
	}
}
