/* Stand-in for GWT-Ext: grid panel, built on GWT widgets. */
package com.gwtext.client.widgets.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.TableCellElement;
import com.google.gwt.dom.client.TableElement;
import com.google.gwt.dom.client.TableRowElement;
import com.google.gwt.dom.client.TableSectionElement;
import com.google.gwt.user.client.Event;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.ComponentPlugin;
import com.gwtext.client.widgets.Panel;

/**
 * A table of the records of a store, one column per visible column of the column model. It
 * follows the store's changes, sorts on header clicks and can be filtered by a search text.
 */
public class GridPanel extends Panel {

	protected Store mStore;
	protected ColumnModel mColumnModel;
	protected RowSelectionModel mSelectionModel;
	protected int mAutoExpandColumn = -1;
	protected boolean mHideHeader, mRefreshPending, mSortDesc;
	protected int mSortColumn = -1;
	protected String mSearch = "";
	protected Element mView;
	protected TableElement mTable;
	protected List<Record> mRows = new ArrayList<Record>();
	protected Runnable mStoreListener = new Runnable() {
		public void run() {
			mSelectionModel.prune(mStore);
			scheduleRefresh();
		}
	};

	public GridPanel() {
		addStyleName("gx-gridpanel");
		mView = create("div", "gx-grid-view", mBody);
		mTable = Document.get().createTableElement();
		mTable.setClassName("gx-grid");
		mView.appendChild(mTable);
		setSelectionModel(new RowSelectionModel());
	}

	/** Sets the store whose records are shown. */
	public void setStore(Store store) {
		if (mStore != null) {
			mStore.removeChangeListener(mStoreListener);
		}
		mStore = store;
		if (isAttached()) {
			store.addChangeListener(mStoreListener);
		}
		mSelectionModel.prune(store);
		scheduleRefresh();
	}

	/** Follows the store while on the page. */
	@Override
	protected void onLoad() {
		super.onLoad();
		if (mStore != null) {
			mStore.addChangeListener(mStoreListener);
			mStoreListener.run();
		}
	}

	@Override
	protected void onUnload() {
		if (mStore != null) {
			mStore.removeChangeListener(mStoreListener);
		}
		super.onUnload();
	}

	/** Sets the columns. */
	public void setColumnModel(ColumnModel columnModel) {
		mColumnModel = columnModel;
		columnModel.mGrid = this;
		scheduleRefresh();
	}

	/** Sets the selection model. */
	public void setSelectionModel(RowSelectionModel selectionModel) {
		mSelectionModel = selectionModel;
		selectionModel.mGrid = this;
	}

	/** The selection model. */
	public RowSelectionModel getSelectionModel() {
		return mSelectionModel;
	}

	/** Lets the column at the index (counting hidden ones) take the free width. */
	public void setAutoExpandColumn(int index) {
		mAutoExpandColumn = index;
		scheduleRefresh();
	}

	/** Whether every other row is shaded. */
	public void setStripeRows(boolean stripe) {
		setStyleName("gx-stripe", stripe);
	}

	/** Whether the header row is hidden. */
	public void setHideColumnHeader(boolean hide) {
		mHideHeader = hide;
		scheduleRefresh();
	}

	/** Plugs in a plugin, e.g. a search box. */
	public void addPlugin(ComponentPlugin plugin) {
		plugin.init(this);
	}

	/** Shows only rows where a visible column contains the text, ignoring case. */
	public void setSearchText(String text) {
		mSearch = text == null ? "" : text.trim().toLowerCase();
		scheduleRefresh();
	}

	void scheduleRefresh() {
		if (!mRefreshPending) {
			mRefreshPending = true;
			Scheduler.get().scheduleFinally(new Scheduler.ScheduledCommand() {
				public void execute() {
					refresh();
				}
			});
		}
	}

	protected List<BaseColumnConfig> columns() {
		List<BaseColumnConfig> list = new ArrayList<BaseColumnConfig>();
		if (mColumnModel != null) {
			for (BaseColumnConfig c : mColumnModel.mColumns) {
				if (!c.mHidden) {
					list.add(c);
				}
			}
		}
		return list;
	}

	protected static String text(Record r, BaseColumnConfig c) {
		String s = r.getAsString(c.mDataIndex);
		return s == null ? "" : s;
	}

	/** Rebuilds the table from the store. */
	protected void refresh() {
		mRefreshPending = false;
		mTable.setInnerHTML("");
		List<BaseColumnConfig> cols = columns();
		mRows.clear();
		if (mStore != null) {
			for (Record r : mStore.getRecords()) {
				boolean match = mSearch.isEmpty();
				for (BaseColumnConfig c : cols) {
					match |= text(r, c).toLowerCase().contains(mSearch);
				}
				if (match) {
					mRows.add(r);
				}
			}
		}
		// The sort works only on this grid's own row list, so the store's record order stays as it
		// was; in GWT-Ext, a header click sorts the store itself.
		if (mSortColumn >= 0) {
			final String field = mColumnModel.mColumns[mSortColumn].mDataIndex;
			Collections.sort(mRows, new Comparator<Record>() {
				public int compare(Record a, Record b) {
					Object x = a.getAsObject(field), y = b.getAsObject(field);
					int c = x instanceof Number && y instanceof Number
							? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
							: String.valueOf(x == null ? "" : x).compareToIgnoreCase(String.valueOf(y == null ? "" : y));
					return mSortDesc ? -c : c;
				}
			});
		}
		Document doc = Document.get();
		Element group = doc.createColGroupElement();
		mTable.appendChild(group);
		TableSectionElement head = mTable.createTHead();
		head.getStyle().setProperty("display", mHideHeader ? "none" : "");
		TableRowElement headRow = head.insertRow(-1);
		for (BaseColumnConfig c : cols) {
			int index = indexOf(c);
			Element col = doc.createColElement();
			if (index != mAutoExpandColumn) {
				col.getStyle().setProperty("width", c.mWidth + "px");
			}
			group.appendChild(col);
			Element th = doc.createTHElement();
			th.setInnerText(c.mHeader + (index == mSortColumn ? (mSortDesc ? " \u25BC" : " \u25B2") : ""));
			th.setPropertyObject("gxCol", Integer.valueOf(index));
			headRow.appendChild(th);
		}
		TableSectionElement body = doc.createTBodyElement();
		mTable.appendChild(body);
		for (Record r : mRows) {
			TableRowElement tr = body.insertRow(-1);
			tr.setPropertyObject("gxRec", r);
			for (BaseColumnConfig c : cols) {
				TableCellElement td = tr.insertCell(-1);
				td.setInnerText(text(r, c));
			}
		}
		paintSelection();
	}

	protected int indexOf(BaseColumnConfig c) {
		for (int i = 0; i < mColumnModel.mColumns.length; i++) {
			if (mColumnModel.mColumns[i] == c) {
				return i;
			}
		}
		return -1;
	}

	/** Marks the selected rows. */
	void paintSelection() {
		if (mTable.getTBodies().getLength() == 0) {
			return;
		}
		TableSectionElement body = mTable.getTBodies().getItem(0);
		for (int i = 0; i < body.getRows().getLength(); i++) {
			TableRowElement tr = body.getRows().getItem(i);
			setStyleName(tr, "gx-sel", mSelectionModel.mSelections.contains(tr.getPropertyObject("gxRec")));
		}
	}

	@Override
	public void onBrowserEvent(Event event) {
		super.onBrowserEvent(event);
		if (event.getTypeInt() != Event.ONCLICK) {
			return;
		}
		for (Element e = Element.as(event.getEventTarget()); e != null && mTable.isOrHasChild(e); e = e.getParentElement()) {
			Object rec = e.getPropertyObject("gxRec"), col = e.getPropertyObject("gxCol");
			if (rec != null) {
				mSelectionModel.click((Record) rec, event.getCtrlKey() || event.getMetaKey(), event.getShiftKey(), mRows);
				return;
			}
			if (col != null) {
				int index = ((Integer) col).intValue();
				BaseColumnConfig c = mColumnModel.mColumns[index];
				if (c.mSortable || mColumnModel.mDefaultSortable) {
					mSortDesc = index == mSortColumn && !mSortDesc;
					mSortColumn = index;
					refresh();
				}
				return;
			}
		}
	}
}
