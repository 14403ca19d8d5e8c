/* Stand-in for GWT-Ext: combo box, built on GWT widgets. */
package com.gwtext.client.widgets.form;

import java.util.ArrayList;

import com.google.gwt.user.client.ui.ListBox;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.form.event.ComboBoxListenerAdapter;
import com.gwtext.client.widgets.form.event.TextFieldListenerAdapter;

/**
 * A drop-down list of the records of a store, showing the display field; its value is the value
 * field of the chosen record (empty when none). The list follows changes of the store. Only local
 * stores and forced selection (a value from the list) are offered.
 */
public class ComboBox extends TextField {

	public static final String LOCAL = "local";
	public static final String ALL = "all";

	protected Store mStore;
	protected String mValueField, mDisplayField, mMode, mTriggerAction;
	protected String mValue = "";
	protected boolean mForceSelection, mDisableKeyFilter, mLazyRender;
	protected Runnable mRefill = new Runnable() {
		public void run() {
			refill();
		}
	};

	public ComboBox(String label) {
		this(label, null);
	}

	public ComboBox(String label, String name) {
		this(label, name, 0);
	}

	/** Creates a combo box whose list is width pixels wide (at least). */
	public ComboBox(String label, String name, int width) {
		super(label, name, new ListBox());
		if (width > 0) {
			mInput.setWidth(width + "px");
		}
		refill();
	}

	/** Sets the store whose records are listed. */
	public void setStore(Store store) {
		if (mStore != null) {
			mStore.removeChangeListener(mRefill);
		}
		mStore = store;
		if (isAttached()) {
			store.addChangeListener(mRefill);
		}
		refill();
	}

	/** Follows the store while on the page. */
	@Override
	protected void onLoad() {
		super.onLoad();
		if (mStore != null) {
			mStore.addChangeListener(mRefill);
			refill();
		}
	}

	@Override
	protected void onUnload() {
		if (mStore != null) {
			mStore.removeChangeListener(mRefill);
		}
		super.onUnload();
	}

	/** Sets the record field that gives the value. */
	public void setValueField(String field) {
		mValueField = field;
		refill();
	}

	/** Sets the record field that is shown. */
	public void setDisplayField(String field) {
		mDisplayField = field;
		refill();
	}

	/** Sets where the records come from; only LOCAL (the store as it is) is offered. */
	public void setMode(String mode) {
		mMode = mode;
	}

	/** Whether only listed values are allowed; the list always forces a listed value. */
	public void setForceSelection(boolean force) {
		mForceSelection = force;
	}

	/** Whether typed keys are left unfiltered; the list takes no typing. */
	public void setDisableKeyFilter(boolean disable) {
		mDisableKeyFilter = disable;
	}

	/** Whether the list is built only when needed; it is kept in step with the store. */
	public void setLazyRender(boolean lazy) {
		mLazyRender = lazy;
	}

	/** What opening the list shows; it always shows ALL records. */
	public void setTriggerAction(String action) {
		mTriggerAction = action;
	}

	/** The value field of the chosen record, or the value last set; "" when none. */
	public String getValue() {
		return mValue;
	}

	@Override
	public String getValueAsString() {
		return mValue;
	}

	/** Chooses the record whose value field equals the value. */
	@Override
	public void setValue(String value) {
		mValue = value == null ? "" : value;
		mLastValue = mValue;
		select();
	}

	protected ListBox list() {
		return (ListBox) mInput;
	}

	protected void refill() {
		ListBox list = list();
		list.clear();
		list.addItem("", "");
		if (mStore != null && mValueField != null) {
			for (Record r : mStore.getRecords()) {
				String text = r.getAsString(mDisplayField != null ? mDisplayField : mValueField);
				String value = r.getAsString(mValueField);
				list.addItem(text == null ? "" : text, value == null ? "" : value);
			}
		}
		select();
	}

	protected void select() {
		ListBox list = list();
		list.setSelectedIndex(0);
		for (int i = 1; i < list.getItemCount(); i++) {
			if (list.getValue(i).equals(mValue)) {
				list.setSelectedIndex(i);
				return;
			}
		}
	}

	@Override
	protected void changed() {
		int i = list().getSelectedIndex();
		mValue = i > 0 ? list().getValue(i) : "";
		if (i > 0 && mStore != null) {
			Record r = mStore.getRecords()[i - 1];
			for (TextFieldListenerAdapter l : new ArrayList<TextFieldListenerAdapter>(mListeners)) {
				if (l instanceof ComboBoxListenerAdapter) {
					((ComboBoxListenerAdapter) l).onSelect(this, r, i - 1);
				}
			}
		}
		super.changed();
	}
}
