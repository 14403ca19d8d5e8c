/* Stand-in for GWT-Ext: a tree node, built on GWT widgets. */
package com.gwtext.client.data;

import java.util.ArrayList;
import java.util.List;

/** A node with a parent and ordered children. */
public class Node {

	protected Node mParent;
	protected List<Node> mChildren = new ArrayList<Node>();

	/** Appends a child, taking it from its former parent. */
	public void appendChild(Node child) {
		child.remove();
		child.mParent = this;
		mChildren.add(child);
	}

	/** Removes this node from its parent. */
	public void remove() {
		if (mParent != null) {
			mParent.mChildren.remove(this);
			mParent = null;
		}
	}

	/** The children, in order. */
	public Node[] getChildNodes() {
		return mChildren.toArray(new Node[0]);
	}
}
