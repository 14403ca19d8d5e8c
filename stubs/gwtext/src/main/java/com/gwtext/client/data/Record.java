/* Stand-in for GWT-Ext: a data record, built on GWT widgets. */
package com.gwtext.client.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Values by field name. Changes made with set are tracked against the last committed values
 * until commit or reject.
 */
public class Record {

	protected RecordDef mDef;
	protected Map<String, Object> mData = new HashMap<String, Object>();
	/** Committed values of the fields changed since the last commit. */
	protected Map<String, Object> mModified = new HashMap<String, Object>();
	protected Store mStore;

	protected Record(RecordDef def, Object[] values) {
		mDef = def;
		for (int i = 0; i < def.mFields.length; i++) {
			FieldDef f = def.mFields[i];
			mData.put(f.mName, f.convert(i < values.length ? values[i] : null));
		}
	}

	/** The names of the fields, in definition order. */
	public String[] getFields() {
		String[] names = new String[mDef.mFields.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = mDef.mFields[i].mName;
		}
		return names;
	}

	/** Sets a value, converted to the field's type; an equal value leaves the record unmodified. */
	public void set(String name, Object value) {
		FieldDef f = mDef.getField(name);
		if (f != null) {
			value = f.convert(value);
		}
		Object old = mData.get(name);
		if (same(old, value)) {
			return;
		}
		if (!mModified.containsKey(name)) {
			mModified.put(name, old);
		} else if (same(mModified.get(name), value)) {
			mModified.remove(name);
		}
		mData.put(name, value);
		changed();
	}

	/** The value as stored, or null. */
	public Object getAsObject(String name) {
		return mData.get(name);
	}

	/** The value as text, or null when there is none. */
	public String getAsString(String name) {
		Object v = mData.get(name);
		return v == null ? null : v.toString();
	}

	/** The value as a boolean; false when there is none. */
	public boolean getAsBoolean(String name) {
		Object v = mData.get(name);
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue();
		}
		return v != null && "true".equalsIgnoreCase(v.toString());
	}

	/** The names of the fields changed since the last commit. */
	public String[] getModifiedFields() {
		return mModified.keySet().toArray(new String[0]);
	}

	/** Accepts the current values as committed. */
	public void commit() {
		mModified.clear();
	}

	/** Restores the values of the last commit. */
	public void reject() {
		if (mModified.isEmpty()) {
			return;
		}
		mData.putAll(mModified);
		mModified.clear();
		changed();
	}

	protected void changed() {
		if (mStore != null) {
			mStore.fireChanged();
		}
	}

	/** Null and empty text count as the same value. */
	protected static boolean same(Object a, Object b) {
		if (a == null || "".equals(a)) {
			return b == null || "".equals(b);
		}
		return a.equals(b);
	}
}
