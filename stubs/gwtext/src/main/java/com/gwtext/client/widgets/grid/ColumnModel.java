/* Stand-in for GWT-Ext: grid column model, built on GWT widgets. */
package com.gwtext.client.widgets.grid;

/** The columns of a grid, in order. */
public class ColumnModel {

	protected BaseColumnConfig[] mColumns;
	protected boolean mDefaultSortable;
	protected GridPanel mGrid;

	public ColumnModel(BaseColumnConfig[] columns) {
		mColumns = columns;
	}

	/** Whether every column can be sorted by clicking its header. */
	public void setDefaultSortable(boolean sortable) {
		mDefaultSortable = sortable;
		changed();
	}

	/** Hides or shows the column at the index. */
	public void setHidden(int index, boolean hidden) {
		mColumns[index].mHidden = hidden;
		changed();
	}

	protected void changed() {
		if (mGrid != null) {
			mGrid.scheduleRefresh();
		}
	}
}
