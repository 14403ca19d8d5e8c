/* Stand-in for GWT-Ext: drag source, built on GWT widgets. */
package com.gwtext.client.dd;

/** The source of the drag in progress, with its drag group and data. */
public class DragSource {

	/** The drag in progress, or null. */
	protected static DragSource sActive;

	protected String mDdGroup;
	protected DragData mData;

	/** Creates a source in the drag group. */
	public DragSource(String ddGroup) {
		mDdGroup = ddGroup;
	}

	/** Starts dragging the data (the browser drives the drag itself). */
	public void startDrag(DragData data) {
		mData = data;
		sActive = this;
	}

	/** Ends the drag. */
	public void endDrag() {
		if (sActive == this) {
			sActive = null;
		}
	}
}
