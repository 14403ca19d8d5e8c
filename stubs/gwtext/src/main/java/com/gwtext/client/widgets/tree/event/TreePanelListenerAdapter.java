/* Stand-in for GWT-Ext: tree panel listener, built on GWT widgets. */
package com.gwtext.client.widgets.tree.event;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.tree.TreeNode;

/** Receives clicks and check changes of the nodes of a tree; override the callbacks needed. */
public class TreePanelListenerAdapter {

	/** Called when a node's text or icon is clicked. */
	public void onClick(TreeNode node, EventObject e) {
	}

	/** Called when the user ticks or unticks a node's check box. */
	public void onCheckChange(TreeNode node, boolean checked) {
	}
}
