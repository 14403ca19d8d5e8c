/* Stand-in for GWT-Ext: a tab panel, built on GWT widgets. */
package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.layout.FitLayout;

/** Shows one item at a time, chosen from a strip of tabs; closable panels get a close mark. */
public class TabPanel extends Panel {

	protected Element mStrip;
	protected Widget mActive;
	protected boolean mLayoutOnTabChange;

	public TabPanel() {
		addStyleName("gx-tabpanel");
		mStrip = create("div", "gx-tabstrip", null);
		getElement().insertBefore(mStrip, mBody);
		setLayout(new FitLayout());
	}

	/** Whether the strip scrolls sideways instead of wrapping when tabs do not fit. */
	public void setEnableTabScroll(boolean scroll) {
		setStyleName(mStrip, "gx-tabscroll", scroll);
	}

	/** Whether the shown tab is laid out again on each tab change. */
	public void setLayoutOnTabChange(boolean layout) {
		mLayoutOnTabChange = layout;
	}

	@Override
	public void insert(int index, Widget w) {
		super.insert(index, w);
		index = mItems.indexOf(w);
		Element tab = create("div", "gx-tab", null);
		create("span", "gx-tab-text", tab);
		if (w instanceof Panel && ((Panel) w).mClosable) {
			create("span", "gx-tab-close", tab).setInnerText("\u2715");
		}
		mStrip.insertBefore(tab, index + 1 < mItems.size() ? mStrip.getChild(index) : null);
		w.addStyleName("gx-tab-item");
		if (w instanceof Panel) {
			itemTitleChanged((Panel) w);
		}
		setActive(mActive == null ? w : mActive);
	}

	@Override
	protected void itemRemoved(Widget w, int index) {
		mStrip.getChild(index).removeFromParent();
		w.removeStyleName("gx-tab-item");
		w.removeStyleName("gx-tab-hidden");
		if (w == mActive) {
			mActive = null;
			if (!mItems.isEmpty()) {
				setActive(mItems.get(Math.min(index, mItems.size() - 1)));
			}
		}
	}

	@Override
	void itemTitleChanged(Panel p) {
		int i = mItems.indexOf(p);
		if (i >= 0) {
			Element text = mStrip.getChild(i).getFirstChild().cast();
			text.setInnerText(p.getTitle() == null ? "" : p.getTitle());
		}
	}

	/** Shows the item with that component id. */
	public void activate(String id) {
		for (Widget w : mItems) {
			if (w instanceof Component && ((Component) w).getId().equals(id)) {
				setActive(w);
			}
		}
	}

	/** Shows the item at the index. */
	public void setActiveTab(int index) {
		setActive(mItems.get(index));
	}

	/** The shown item, or null. */
	public Panel getActiveTab() {
		return (Panel) mActive;
	}

	protected void setActive(Widget active) {
		boolean changed = active != mActive;
		mActive = active;
		for (int i = 0; i < mItems.size(); i++) {
			Widget w = mItems.get(i);
			w.setStyleName("gx-tab-hidden", w != active);
			setStyleName((Element) mStrip.getChild(i).cast(), "gx-tab-active", w == active);
		}
		if (changed && mLayoutOnTabChange && active instanceof Container) {
			((Container) active).doLayout();
		}
	}

	@Override
	public void onBrowserEvent(Event event) {
		super.onBrowserEvent(event);
		Element target = Element.as(event.getEventTarget());
		if (event.getTypeInt() != Event.ONCLICK || !mStrip.isOrHasChild(target)) {
			return;
		}
		for (int i = 0; i < mItems.size(); i++) {
			if (((Element) mStrip.getChild(i).cast()).isOrHasChild(target)) {
				Widget w = mItems.get(i);
				if ("gx-tab-close".equals(target.getClassName())) {
					((Component) w).destroy();
				} else {
					setActive(w);
				}
				return;
			}
		}
	}
}
