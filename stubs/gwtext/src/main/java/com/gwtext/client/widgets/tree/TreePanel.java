/* Stand-in for GWT-Ext: tree panel, built on GWT widgets. */
package com.gwtext.client.widgets.tree;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.DragEndEvent;
import com.google.gwt.event.dom.client.DragEndHandler;
import com.google.gwt.event.dom.client.DragStartEvent;
import com.google.gwt.event.dom.client.DragStartHandler;
import com.google.gwt.user.client.Event;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.dd.DragSource;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.tree.event.TreePanelListenerAdapter;

/**
 * A panel showing a tree of nodes. Clicking a mark (or double-clicking a row) expands or
 * collapses a node; clicking a row selects it. With drag and drop enabled, nodes can be dragged
 * onto drop targets of the same drag group.
 */
public class TreePanel extends Panel {

	protected TreeNode mRoot, mSelected;
	protected boolean mRootVisible = true, mEnableDD;
	protected String mDdGroup;
	protected DragSource mDragSource;
	protected List<TreePanelListenerAdapter> mListeners = new ArrayList<TreePanelListenerAdapter>();

	public TreePanel() {
		addStyleName("gx-tree");
		sinkEvents(Event.ONCLICK | Event.ONDBLCLICK | Event.ONMOUSEDOWN);
		addDomHandler(new DragStartHandler() {
			public void onDragStart(DragStartEvent event) {
				TreeNode node = find(Element.as(event.getNativeEvent().getEventTarget()));
				if (!mEnableDD || node == null || !node.mAllowDrag) {
					return;
				}
				mDragSource = new DragSource(mDdGroup);
				mDragSource.startDrag(new TreeDragData(node));
				event.setData("text", node.getText());
				event.stopPropagation();
			}
		}, DragStartEvent.getType());
		addDomHandler(new DragEndHandler() {
			public void onDragEnd(DragEndEvent event) {
				if (mDragSource != null) {
					mDragSource.endDrag();
				}
			}
		}, DragEndEvent.getType());
	}

	/** Sets the root node. */
	public void setRootNode(TreeNode root) {
		if (mRoot != null) {
			mRoot.mEl.removeFromParent();
			mRoot.setTree(null);
		}
		mRoot = root;
		root.setTree(this);
		mBody.appendChild(root.mEl);
		setRootVisible(mRootVisible);
	}

	/** The root node. */
	public TreeNode getRootNode() {
		return mRoot;
	}

	/** Whether the root row shows; a hidden root stays expanded, its children being the top rows. */
	public void setRootVisible(boolean visible) {
		mRootVisible = visible;
		if (mRoot != null) {
			setStyleName(mRoot.mEl, "gx-root-hidden", !visible);
			if (!visible) {
				mRoot.setExpanded(true);
			}
		}
	}

	/** Whether nodes can be dragged. */
	public void setEnableDD(boolean enable) {
		mEnableDD = enable;
	}

	/** Sets the drag group; drops go only to targets of the same group. */
	public void setDdGroup(String group) {
		mDdGroup = group;
	}

	/** Adds a listener told about clicks and check changes. */
	public void addListener(TreePanelListenerAdapter listener) {
		mListeners.add(listener);
	}

	void select(TreeNode node) {
		if (mSelected != null) {
			mSelected.mRow.removeClassName("gx-node-sel");
		}
		mSelected = node;
		if (node != null) {
			node.mRow.addClassName("gx-node-sel");
		}
	}

	protected TreeNode find(Element e) {
		for (; e != null && e != getElement(); e = e.getParentElement()) {
			Object node = e.getPropertyObject("gxNode");
			if (node instanceof TreeNode) {
				return (TreeNode) node;
			}
		}
		return null;
	}

	@Override
	public void onBrowserEvent(Event event) {
		super.onBrowserEvent(event);
		Element target = Element.as(event.getEventTarget());
		TreeNode node = find(target);
		if (node == null) {
			return;
		}
		switch (event.getTypeInt()) {
			case Event.ONMOUSEDOWN:
				node.mRow.setDraggable(mEnableDD && node.mAllowDrag ? "true" : "false");
				break;
			case Event.ONDBLCLICK:
				if (target != node.mCheck) {
					node.toggle();
				}
				break;
			case Event.ONCLICK:
				if (target == node.mToggle) {
					node.toggle();
				} else if (target == node.mCheck) {
					for (TreePanelListenerAdapter l : new ArrayList<TreePanelListenerAdapter>(mListeners)) {
						l.onCheckChange(node, node.mCheck.isChecked());
					}
				} else {
					select(node);
					EventObject e = new EventObject(event);
					node.fireClick(e);
					for (TreePanelListenerAdapter l : new ArrayList<TreePanelListenerAdapter>(mListeners)) {
						l.onClick(node, e);
					}
				}
				break;
			default:
		}
	}
}
