/* Stand-in for GWT-Ext: border layout, built on GWT widgets. */
package com.gwtext.client.widgets.layout;

import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.EventListener;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.core.RegionPosition;
import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.Panel;

/**
 * Places the WEST, CENTER and EAST regions side by side; the center takes the free width. A
 * split region gets a bar to drag its width.
 */
public class BorderLayout extends ContainerLayout {

	public BorderLayout() {
		super("border");
	}

	@Override
	public void layoutItem(Container container, Widget item, int index) {
		Object d = item.getLayoutData();
		BorderLayoutData data = d instanceof BorderLayoutData ? (BorderLayoutData) d
				: new BorderLayoutData(RegionPosition.CENTER);
		RegionPosition pos = data.mPosition;
		item.setStyleName("gx-center", pos == RegionPosition.CENTER);
		Style s = item.getElement().getStyle();
		s.setProperty("order", "" + pos.getOrder());
		boolean collapsed = item instanceof Panel && ((Panel) item).isCollapsed();
		if (collapsed && data.mCMargins != null) {
			s.setProperty("margin", data.mCMargins.toCss());
		} else if (data.mMargins != null) {
			s.setProperty("margin", data.mMargins.toCss());
		}
		if (data.mMinWidth > 0) {
			s.setProperty("minWidth", data.mMinWidth + "px");
		}
		if (data.mSplit && pos != RegionPosition.CENTER && data.mSplitter == null) {
			addSplitter(container, item, data);
		}
	}

	protected void addSplitter(Container container, final Widget item, final BorderLayoutData data) {
		data.mSplitter = DOM.createDiv();
		data.mSplitter.setClassName("gx-split");
		int order = data.mPosition.getOrder() + (data.mPosition == RegionPosition.EAST ? -1 : 1);
		data.mSplitter.getStyle().setProperty("order", "" + order);
		container.getLayoutTarget().appendChild(data.mSplitter);
		DOM.sinkEvents(data.mSplitter, Event.ONMOUSEDOWN);
		DOM.setEventListener(data.mSplitter, new EventListener() {
			public void onBrowserEvent(Event event) {
				drag(event, item, data);
			}
		});
	}

	/** Follows the mouse until it is released, setting the region width. */
	protected void drag(Event start, final Widget item, final BorderLayoutData data) {
		start.preventDefault();
		final int x0 = start.getClientX(), w0 = item.getOffsetWidth();
		final int sign = data.mPosition == RegionPosition.WEST ? 1 : -1;
		final HandlerRegistration[] reg = new HandlerRegistration[1];
		// The region width follows the mouse on every mousemove here, with no bar drawn and no
		// limit of 0 taken as none; Ext JS instead drags a proxy split bar and sets the width only
		// when the mouse is released.
		reg[0] = Event.addNativePreviewHandler(new Event.NativePreviewHandler() {
			public void onPreviewNativeEvent(Event.NativePreviewEvent pe) {
				NativeEvent e = pe.getNativeEvent();
				if ("mousemove".equals(e.getType())) {
					int min = Math.max(20, Math.max(data.mMinSize, data.mMinWidth));
					int w = Math.max(min, w0 + sign * (e.getClientX() - x0));
					if (data.mMaxSize > 0) {
						w = Math.min(w, data.mMaxSize);
					}
					item.setWidth(w + "px");
					e.preventDefault();
				} else if ("mouseup".equals(e.getType())) {
					reg[0].removeHandler();
				}
			}
		});
	}
}
