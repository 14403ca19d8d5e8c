/* Stand-in for GWT-Ext: tree node drag data, built on GWT widgets. */
package com.gwtext.client.widgets.tree;

import com.gwtext.client.dd.DragData;

/** The data of a tree node being dragged. */
public class TreeDragData extends DragData {

	protected TreeNode mNode;

	public TreeDragData(TreeNode node) {
		mNode = node;
	}

	/** The dragged node. */
	public TreeNode getTreeNode() {
		return mNode;
	}
}
