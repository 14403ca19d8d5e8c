/* Stand-in for GWT-Ext: portlet, built on GWT widgets. */
package com.gwtext.client.widgets.portal;

import java.util.Arrays;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.DragEndEvent;
import com.google.gwt.event.dom.client.DragEndHandler;
import com.google.gwt.event.dom.client.DragOverEvent;
import com.google.gwt.event.dom.client.DragOverHandler;
import com.google.gwt.event.dom.client.DragStartEvent;
import com.google.gwt.event.dom.client.DragStartHandler;
import com.google.gwt.event.dom.client.DropEvent;
import com.google.gwt.event.dom.client.DropHandler;
import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.Panel;

/**
 * A collapsible panel inside a portal column. While draggable, its header can be dragged onto
 * another portlet, which moves it just above that one (also across columns).
 */
public class Portlet extends Panel {

	protected static Portlet sDragged;

	public Portlet() {
		addStyleName("gx-portlet");
		setCollapsible(true);
		setDraggable(true);
		addDomHandler(new DragStartHandler() {
			public void onDragStart(DragStartEvent event) {
				if (mDraggable && mHeader.isOrHasChild(Element.as(event.getNativeEvent().getEventTarget()))) {
					sDragged = Portlet.this;
					event.setData("text", getTitle() == null ? "" : getTitle());
					event.stopPropagation();
				}
			}
		}, DragStartEvent.getType());
		addDomHandler(new DragEndHandler() {
			public void onDragEnd(DragEndEvent event) {
				sDragged = null;
			}
		}, DragEndEvent.getType());
		addDomHandler(new DragOverHandler() {
			public void onDragOver(DragOverEvent event) {
				if (accepts()) {
					event.preventDefault();
				}
			}
		}, DragOverEvent.getType());
		// Only a drop onto another portlet moves the dragged one, always placing it above that
		// portlet; the GWT-Ext portal also takes drops below the last portlet of a column and into
		// an empty column.
		addDomHandler(new DropHandler() {
			public void onDrop(DropEvent event) {
				if (accepts()) {
					event.preventDefault();
					event.stopPropagation();
					Container column = getOwnerContainer();
					Portlet dragged = sDragged;
					sDragged = null;
					column.insert(Arrays.asList(column.getComponents()).indexOf(Portlet.this), dragged);
				}
			}
		}, DropEvent.getType());
	}

	@Override
	public void setDraggable(boolean draggable) {
		super.setDraggable(draggable);
		mHeader.setDraggable(draggable ? "true" : "false");
	}

	protected boolean accepts() {
		return sDragged != null && sDragged != this && getOwnerContainer() instanceof PortalColumn;
	}
}
