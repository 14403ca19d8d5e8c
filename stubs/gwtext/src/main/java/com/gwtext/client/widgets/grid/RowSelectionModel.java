/* Stand-in for GWT-Ext: grid row selection, built on GWT widgets. */
package com.gwtext.client.widgets.grid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.grid.event.RowSelectionListenerAdapter;

/**
 * The selected rows of a grid. A click selects one row; with multiple selection, Ctrl-click
 * toggles a row and Shift-click selects a range.
 */
public class RowSelectionModel {

	protected boolean mSingle;
	protected List<Record> mSelections = new ArrayList<Record>();
	protected Record mLast;
	protected GridPanel mGrid;
	protected List<RowSelectionListenerAdapter> mListeners = new ArrayList<RowSelectionListenerAdapter>();

	/** Creates a model allowing multiple selection. */
	public RowSelectionModel() {
		this(false);
	}

	/** Creates a model allowing one selected row only, or several. */
	public RowSelectionModel(boolean singleSelect) {
		mSingle = singleSelect;
	}

	/** The first selected record, or null. */
	public Record getSelected() {
		return mSelections.isEmpty() ? null : mSelections.get(0);
	}

	/** The selected records. */
	public Record[] getSelections() {
		return mSelections.toArray(new Record[0]);
	}

	/** Selects exactly these records. */
	public void selectRecords(Record[] records) {
		List<Record> list = new ArrayList<Record>(Arrays.asList(records));
		if (mSingle && list.size() > 1) {
			list = list.subList(0, 1);
		}
		setSelections(list);
	}

	/** Adds a listener told about selection changes. */
	public void addListener(RowSelectionListenerAdapter listener) {
		mListeners.add(listener);
	}

	/** Handles a click on a row; rows are the shown records in order. */
	void click(Record r, boolean toggle, boolean range, List<Record> rows) {
		List<Record> list = new ArrayList<Record>();
		if (!mSingle && range && mLast != null && rows.contains(mLast)) {
			int a = rows.indexOf(mLast), b = rows.indexOf(r);
			list.addAll(rows.subList(Math.min(a, b), Math.max(a, b) + 1));
		} else if (!mSingle && toggle) {
			list.addAll(mSelections);
			if (!list.remove(r)) {
				list.add(r);
			}
			mLast = r;
		} else {
			list.add(r);
			mLast = r;
		}
		setSelections(list);
	}

	/** Drops selected records that left the store. */
	void prune(Store store) {
		List<Record> list = new ArrayList<Record>(mSelections);
		list.retainAll(Arrays.asList(store.getRecords()));
		setSelections(list);
	}

	protected void setSelections(List<Record> list) {
		if (list.equals(mSelections)) {
			return;
		}
		mSelections = new ArrayList<Record>(list);
		if (mGrid != null) {
			mGrid.paintSelection();
		}
		for (RowSelectionListenerAdapter l : new ArrayList<RowSelectionListenerAdapter>(mListeners)) {
			l.onSelectionChange(this);
		}
	}
}
