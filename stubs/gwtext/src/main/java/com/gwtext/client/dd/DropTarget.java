/* Stand-in for GWT-Ext: drop target, built on GWT widgets. */
package com.gwtext.client.dd;

import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.dom.client.DragEnterEvent;
import com.google.gwt.event.dom.client.DragEnterHandler;
import com.google.gwt.event.dom.client.DragLeaveEvent;
import com.google.gwt.event.dom.client.DragLeaveHandler;
import com.google.gwt.event.dom.client.DragOverEvent;
import com.google.gwt.event.dom.client.DragOverHandler;
import com.google.gwt.event.dom.client.DropEvent;
import com.google.gwt.event.dom.client.DropHandler;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Component;

/**
 * Makes a component accept drops of drags of the same drag group. notifyEnter and notifyOver
 * return a CSS class shown on the component while the drop is allowed (null refuses it);
 * notifyDrop takes the drop.
 */
public class DropTarget {

	protected Component mComponent;
	protected String mDdGroup;
	protected String mCls;

	public DropTarget(Component component, DropTargetConfig config) {
		mComponent = component;
		mDdGroup = config.mDdGroup;
		component.addDomHandler(new DragEnterHandler() {
			public void onDragEnter(DragEnterEvent event) {
				over(event, true);
			}
		}, DragEnterEvent.getType());
		component.addDomHandler(new DragOverHandler() {
			public void onDragOver(DragOverEvent event) {
				over(event, false);
			}
		}, DragOverEvent.getType());
		component.addDomHandler(new DragLeaveHandler() {
			public void onDragLeave(DragLeaveEvent event) {
				mark(null);
			}
		}, DragLeaveEvent.getType());
		component.addDomHandler(new DropHandler() {
			public void onDrop(DropEvent event) {
				DragSource src = active();
				if (src != null) {
					event.preventDefault();
					event.stopPropagation();
					mark(null);
					notifyDrop(src, new EventObject(event.getNativeEvent()), src.mData);
					src.endDrag();
				}
			}
		}, DropEvent.getType());
	}

	/** Called when a drag enters; returns the CSS class to show, or null to refuse. */
	public String notifyEnter(DragSource src, EventObject e, DragData data) {
		return notifyOver(src, e, data);
	}

	/** Called while a drag moves over; returns the CSS class to show, or null to refuse. */
	public String notifyOver(DragSource src, EventObject e, DragData data) {
		return "gx-drop-ok";
	}

	/** Called on a drop; returns whether it was taken. */
	public boolean notifyDrop(DragSource src, EventObject e, DragData data) {
		return false;
	}

	protected DragSource active() {
		DragSource src = DragSource.sActive;
		boolean same = src != null && (mDdGroup == null ? src.mDdGroup == null : mDdGroup.equals(src.mDdGroup));
		return same ? src : null;
	}

	protected void over(DomEvent<?> event, boolean enter) {
		DragSource src = active();
		if (src == null) {
			return;
		}
		EventObject e = new EventObject(event.getNativeEvent());
		String cls = enter ? notifyEnter(src, e, src.mData) : notifyOver(src, e, src.mData);
		mark(cls);
		if (cls != null) {
			event.preventDefault();
		}
	}

	protected void mark(String cls) {
		if (mCls != null) {
			mComponent.removeStyleName(mCls);
			mComponent.removeStyleName("gx-drop-ok");
		}
		mCls = cls;
		if (cls != null) {
			mComponent.addStyleName(cls);
			mComponent.addStyleName("gx-drop-ok");
		}
	}
}
