/* Stand-in for GWT-Ext: a component holding items, built on GWT widgets. */
package com.gwtext.client.widgets;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.event.ContainerListenerAdapter;
import com.gwtext.client.widgets.layout.ContainerLayout;
import com.gwtext.client.widgets.layout.FormLayout;
import com.gwtext.client.widgets.layout.LayoutData;

/** Holds ordered items, arranged by its layout (items stack vertically by default). */
public class Container extends Component {

	protected static final ContainerLayout DEFAULT_LAYOUT = new FormLayout();

	protected List<Widget> mItems = new ArrayList<Widget>();
	protected ContainerLayout mLayout;
	protected List<ContainerListenerAdapter> mListeners = new ArrayList<ContainerListenerAdapter>();

	/** The element that holds the items. */
	public Element getLayoutTarget() {
		return getElement();
	}

	/** Sets the layout that arranges the items. */
	public void setLayout(ContainerLayout layout) {
		mLayout = layout;
		layout.init(this, getLayoutTarget());
		doLayout();
	}

	protected ContainerLayout layout() {
		return mLayout != null ? mLayout : DEFAULT_LAYOUT;
	}

	/** Appends an item. */
	@Override
	public void add(Widget w) {
		insert(mItems.size(), w);
	}

	/** Appends an item with layout data for this container's layout. */
	public void add(Widget w, LayoutData data) {
		w.setLayoutData(data);
		add(w);
	}

	/** Inserts an item at the index, moving it if it is already an item somewhere. */
	public void insert(int index, Widget w) {
		int old = mItems.indexOf(w);
		if (old >= 0 && old < index) {
			index--;
		}
		w.removeFromParent();
		index = Math.max(0, Math.min(index, mItems.size()));
		attach(w, getLayoutTarget(), index < mItems.size() ? mItems.get(index).getElement() : null);
		mItems.add(index, w);
		if (w instanceof Component) {
			((Component) w).mOwner = this;
		}
		layout().layoutItem(this, w, index);
		if (w instanceof Component) {
			for (ContainerListenerAdapter l : new ArrayList<ContainerListenerAdapter>(mListeners)) {
				l.onAdd(this, (Component) w, index);
			}
		}
	}

	/** Removes an item (or an inner widget) without destroying it. */
	@Override
	public boolean remove(Widget w) {
		int index = mItems.indexOf(w);
		boolean removed = super.remove(w);
		if (index >= 0) {
			mItems.remove(index);
			itemRemoved(w, index);
			if (w instanceof Component) {
				((Component) w).mOwner = null;
				for (ContainerListenerAdapter l : new ArrayList<ContainerListenerAdapter>(mListeners)) {
					l.onRemove(this, (Component) w);
				}
			}
		}
		return removed;
	}

	/** Removes an item, destroying it when asked. */
	public void remove(Component c, boolean destroy) {
		remove(c);
		if (destroy) {
			c.destroy();
		}
	}

	/** Removes all items. */
	@Override
	public void clear() {
		for (Widget w : new ArrayList<Widget>(mItems)) {
			remove(w);
		}
	}

	/** The items that are components, in order. */
	public Component[] getComponents() {
		List<Component> list = new ArrayList<Component>();
		for (Widget w : mItems) {
			if (w instanceof Component) {
				list.add((Component) w);
			}
		}
		return list.toArray(new Component[0]);
	}

	/** The component item at the index. */
	public Component getComponent(int index) {
		return getComponents()[index];
	}

	/** Arranges the items again, and those of nested containers. */
	public void doLayout() {
		for (int i = 0; i < mItems.size(); i++) {
			Widget w = mItems.get(i);
			layout().layoutItem(this, w, i);
			if (w instanceof Container) {
				((Container) w).doLayout();
			}
		}
	}

	/** Adds a listener told about items added and removed. */
	public void addListener(ContainerListenerAdapter listener) {
		mListeners.add(listener);
	}

	/** Hook run after an item was removed. */
	protected void itemRemoved(Widget w, int index) {
	}

	/** Hook run when an item panel changed its title. */
	void itemTitleChanged(Panel p) {
	}

	/** Arranges one item again, e.g. after it collapsed. */
	void relayout(Widget w) {
		int i = mItems.indexOf(w);
		if (i >= 0) {
			layout().layoutItem(this, w, i);
		}
	}
}
