/* Stand-in for GWT-Ext: border layout regions, built on GWT widgets. */
package com.gwtext.client.core;

/** The regions of a border layout, placed side by side from west to east. */
public class RegionPosition {

	public static final RegionPosition WEST = new RegionPosition(1);
	public static final RegionPosition CENTER = new RegionPosition(3);
	public static final RegionPosition EAST = new RegionPosition(5);

	protected int mOrder;

	private RegionPosition(int order) {
		mOrder = order;
	}

	/** The CSS flex order of the region; a split bar takes the next number. */
	public int getOrder() {
		return mOrder;
	}
}
