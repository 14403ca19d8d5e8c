/* Stand-in for GWT-Ext: an in-memory record store, built on GWT widgets. */
package com.gwtext.client.data;

import java.util.ArrayList;
import java.util.List;

/** An ordered list of records; bound widgets are told about every change. */
public class Store {

	protected RecordDef mRecordDef;
	protected List<Record> mRecords = new ArrayList<Record>();
	protected List<Runnable> mListeners = new ArrayList<Runnable>();

	public Store(RecordDef recordDef) {
		mRecordDef = recordDef;
	}

	/** Appends a record. */
	public void add(Record record) {
		if (record.mStore != null && record.mStore != this) {
			record.mStore.remove(record);
		}
		if (!mRecords.contains(record)) {
			mRecords.add(record);
			record.mStore = this;
			fireChanged();
		}
	}

	/** Removes a record. */
	public void remove(Record record) {
		if (mRecords.remove(record)) {
			record.mStore = null;
			fireChanged();
		}
	}

	/** Removes all records. */
	public void removeAll() {
		for (Record r : mRecords) {
			r.mStore = null;
		}
		mRecords.clear();
		fireChanged();
	}

	/** The records whose field, as text, equals the value, in store order. */
	public Record[] query(String field, String value) {
		List<Record> result = new ArrayList<Record>();
		for (Record r : mRecords) {
			String v = r.getAsString(field);
			if (v == null ? value == null : v.equals(value)) {
				result.add(r);
			}
		}
		return result.toArray(new Record[0]);
	}

	/** Commits every record. */
	public void commitChanges() {
		for (Record r : mRecords) {
			r.commit();
		}
	}

	/** All records, in store order. */
	public Record[] getRecords() {
		return mRecords.toArray(new Record[0]);
	}

	/** Registers a callback run after each change; used by bound widgets. */
	public void addChangeListener(Runnable listener) {
		mListeners.add(listener);
	}

	/** Unregisters a change callback. */
	public void removeChangeListener(Runnable listener) {
		mListeners.remove(listener);
	}

	protected void fireChanged() {
		for (Runnable r : new ArrayList<Runnable>(mListeners)) {
			r.run();
		}
	}
}
